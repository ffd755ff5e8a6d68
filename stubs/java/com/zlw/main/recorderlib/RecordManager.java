// Stand-in for ZlwAudioRecorder's RecordManager (com.zlw.main.recorderlib, not served by any
// registry here): a singleton that records from the microphone into the configured directory.
// The app asks for MP3 only; the platform has no MP3 encoder, so it records AAC in an ADTS stream
// (MediaRecorder, OutputFormat.AAC_ADTS) into a file named *.mp3: like MP3, ADTS files can be
// joined byte by byte and MediaPlayer plays them.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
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
        if (state == RecordHelper.RecordState.RECORDING) {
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
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Every recording is AAC in an ADTS stream whatever format the config names, so a file
            // with the .mp3 extension holds AAC; ZlwAudioRecorder itself encodes real MP3 data
            // through LAME for its MP3 format.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(config.getSampleRate());
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(128000);
            recorder.setOutputFile(currentFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            currentFile.delete();
            notifyError("record start failed: " + e);
            return;
        }
        mediaRecorder = recorder;
        setState(RecordHelper.RecordState.RECORDING);
    }

    /** Stops the running recording; the file is reported to the result listener. */
    public synchronized void stop() {
        if (state != RecordHelper.RecordState.RECORDING) {
            log("stop ignored, state " + state);
            return;
        }
        setState(RecordHelper.RecordState.STOP);
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Thrown when nothing was recorded; the file is unusable.
            ok = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        setState(RecordHelper.RecordState.FINISH);
        final File file = currentFile;
        final RecordResultListener listener = resultListener;
        if (ok && file.length() > 0) {
            if (listener != null) {
                mainHandler.post(() -> listener.onResult(file));
            }
        } else {
            file.delete();
            notifyError("recording produced no data");
        }
        state = RecordHelper.RecordState.IDLE;
    }

    private File recordDir() {
        String dir = config.getRecordDir();
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        File ext = context.getExternalFilesDir(null);
        return new File(ext != null ? ext : context.getFilesDir(), "Record");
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
