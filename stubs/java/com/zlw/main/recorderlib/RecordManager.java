// Stand-in for ZlwAudioRecorder's RecordManager (com.zlw.main.recorderlib, not served by any
// registry here): a singleton that records from the microphone into the configured directory.
// MP3: the platform has no MP3 encoder, so the MP3 format records AAC in an ADTS stream
// (MediaRecorder, OutputFormat.AAC_ADTS) into a file named *.mp3; like MP3, ADTS files can be
// joined byte by byte and MediaPlayer plays them. WAV and PCM record 16/8-bit PCM with AudioRecord
// (WAV with a RIFF header).
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shared recorder; listeners are called on the main thread. */
public class RecordManager {
    private static final String TAG = "RecordManager";
    private static volatile RecordManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application context;
    private boolean showLog;
    private RecordConfig config = new RecordConfig();
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private volatile RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;

    private MediaRecorder mediaRecorder;
    private AudioRecord audioRecord;
    private Thread pcmThread;
    private volatile boolean pcmRunning;
    private File currentFile;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, boolean showLog) {
        this.context = application;
        this.showLog = showLog;
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        if (recordConfig != null) {
            this.config = recordConfig;
        }
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    /** Starts a new recording; ignored while one is running. */
    public synchronized void start() {
        if (state == RecordHelper.RecordState.RECORDING || state == RecordHelper.RecordState.STOP) {
            log("start ignored, state " + state);
            return;
        }
        File dir = recordDir();
        if (!dir.exists() && !dir.mkdirs()) {
            notifyError("cannot create record dir " + dir);
            return;
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date())
                + config.getFormat().getExtension();
        currentFile = new File(dir, name);
        try {
            if (config.getFormat() == RecordConfig.RecordFormat.MP3) {
                startMediaRecorder(currentFile);
            } else {
                startAudioRecord(currentFile, config.getFormat() == RecordConfig.RecordFormat.WAV);
            }
        } catch (Exception e) {
            releaseAll();
            currentFile.delete();
            setState(RecordHelper.RecordState.IDLE);
            notifyError("record start failed: " + e);
            return;
        }
        setState(RecordHelper.RecordState.RECORDING);
    }

    /** Stops the running recording; the file is reported to the result listener. */
    public synchronized void stop() {
        if (state != RecordHelper.RecordState.RECORDING) {
            log("stop ignored, state " + state);
            return;
        }
        setState(RecordHelper.RecordState.STOP);
        if (mediaRecorder != null) {
            boolean ok = true;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Thrown when nothing was recorded; the file is unusable.
                ok = false;
            }
            mediaRecorder.release();
            mediaRecorder = null;
            finish(ok ? currentFile : null);
        } else if (pcmThread != null) {
            // The PCM thread writes the header and calls finish() when it ends.
            pcmRunning = false;
        }
    }

    private void startMediaRecorder(File file) throws IOException {
        MediaRecorder recorder = new MediaRecorder();
        mediaRecorder = recorder;
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(config.getSampleRate());
        recorder.setAudioChannels(config.getChannelCount());
        recorder.setAudioEncodingBitRate(128000);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
    }

    private void startAudioRecord(final File file, final boolean wav) throws IOException {
        final int sampleRate = config.getSampleRate();
        final int channels = config.getChannelCount();
        final int bits = config.getRealEncoding();
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, config.getChannelConfig(), config.getEncodingConfig());
        if (minBuffer <= 0) {
            throw new IOException("unsupported audio settings");
        }
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                config.getChannelConfig(), config.getEncodingConfig(), minBuffer * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("AudioRecord not initialized");
        }
        audioRecord = record;
        final OutputStream out = new FileOutputStream(file);
        if (wav) {
            out.write(new byte[44]); // header, filled in when the recording ends
        }
        final byte[] buffer = new byte[minBuffer];
        record.startRecording();
        pcmRunning = true;
        pcmThread = new Thread(() -> {
            long dataLength = 0;
            boolean ok = true;
            try {
                while (pcmRunning) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        dataLength += read;
                    } else if (read < 0) {
                        ok = false;
                        break;
                    }
                }
            } catch (IOException e) {
                ok = false;
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                record.stop();
                record.release();
            }
            if (ok && wav) {
                try {
                    writeWavHeader(file, dataLength, sampleRate, channels, bits);
                } catch (IOException e) {
                    ok = false;
                }
            }
            synchronized (RecordManager.this) {
                audioRecord = null;
                pcmThread = null;
                finish(ok ? file : null);
            }
        }, "RecordManager-pcm");
        pcmThread.start();
    }

    private static void writeWavHeader(File file, long dataLength, int sampleRate, int channels, int bits)
            throws IOException {
        int byteRate = sampleRate * channels * bits / 8;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putIntLE(h, 4, (int) (dataLength + 36));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putIntLE(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = (byte) channels;
        putIntLE(h, 24, sampleRate);
        putIntLE(h, 28, byteRate);
        h[32] = (byte) (channels * bits / 8);
        h[34] = (byte) bits;
        putAscii(h, 36, "data");
        putIntLE(h, 40, (int) dataLength);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.write(h);
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putIntLE(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private void finish(final File file) {
        setState(RecordHelper.RecordState.FINISH);
        final RecordResultListener listener = resultListener;
        if (file != null && file.length() > 0) {
            if (listener != null) {
                mainHandler.post(() -> listener.onResult(file));
            }
        } else {
            if (file != null) {
                file.delete();
            }
            notifyError("recording produced no data");
        }
        state = RecordHelper.RecordState.IDLE;
    }

    private void releaseAll() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        pcmRunning = false;
        pcmThread = null;
    }

    private File recordDir() {
        String dir = config.getRecordDir();
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        if (context != null) {
            File ext = context.getExternalFilesDir(null);
            return new File(ext != null ? ext : context.getFilesDir(), "Record");
        }
        return new File(System.getProperty("java.io.tmpdir"), "Record");
    }

    private void setState(final RecordHelper.RecordState newState) {
        state = newState;
        log("state " + newState);
        final RecordStateListener listener = stateListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onStateChange(newState));
        }
    }

    private void notifyError(final String error) {
        Log.e(TAG, error);
        final RecordStateListener s = stateListener;
        final RecordResultListener r = resultListener;
        mainHandler.post(() -> {
            if (s != null) {
                s.onError(error);
            }
            if (r != null) {
                r.onError(error);
            }
        });
    }

    private void log(String msg) {
        if (showLog) {
            Log.d(TAG, msg);
        }
    }
}
