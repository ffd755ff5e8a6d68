// Stand-in for ZlwAudioRecorder's RecordConfig (com.zlw.main.recorderlib, not served by any
// registry here): output format, sample rate, sample encoding and directory.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

import java.io.Serializable;

/** Recording settings; the setters return this so calls can be chained. */
public class RecordConfig implements Serializable {

    /** Output formats and their file extensions. */
    public enum RecordFormat {
        /**
         * Only MP3 is declared; the library's RecordFormat also has WAV and PCM.
         */
        MP3(".mp3");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.MP3;
    private int sampleRate = 16000;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    private String recordDir;

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    /** An AudioFormat.ENCODING_PCM_* value; the encoder of the MP3 format sets its own sample size. */
    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public RecordConfig setRecordDir(String recordDir) {
        this.recordDir = recordDir;
        return this;
    }
}
