/*
 * Records audio to an MP3 file through the RecordManager singleton. The constructor points that
 * manager at the page's record directory and installs state and result listeners. startRecord
 * starts capture, stamps beginTime and runs a thread that posts a message every 100 ms, so the
 * handler can report elapsed time. stopRecord stores the result listener and stops capture. When
 * the manager delivers the file, a temporary MediaPlayer reads its duration, and a RecordBeen with
 * start time, duration and path is handed to the listener.
 */
package com.lordalix.hinotes.util.record;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;

/**
 * 操作录制声音工具类。用于生成mp3单文件
 */

public class RecordUtil {
    /**
     * Wall-clock milliseconds when startRecord ran; the base for both the elapsed-time ticks and
     * the fallback duration.
     */
    long beginTime = 0;
    /**
     * Set only when the manager reports FINISH.
     */
    long endTime = 0;
    private OnRecordResultListener onRecordResultListener;
    private OnRecordTimeChangeListener onRecordTimeChangeListener;
    //监听改变时间变化
    Handler handler;
    /**
     * Keeps the ticker thread looping; stopRecord clears it, ending the thread after its current
     * sleep.
     */
    public boolean isRecording = false;

    /**
     * RecordManager is a singleton, so each new instance reconfigures it and replaces its
     * listeners; the last instance constructed receives the callbacks.
     */
    public RecordUtil(int pageId){
        //初始化录音管理器
        RecordManager.getInstance().init(MyApplication.getInstance(), false);
        //可以动态修改录音参数
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig()
                .setSampleRate(44100));
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig()
                .setEncodingConfig(3));
        // Recordings land in a directory that CacheUtil picks from the page id.
        RecordManager.getInstance().changeRecordDir(CacheUtil.getRecordPath(MyApplication.getInstance(),pageId));
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);

        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                switch (state) {
                    case IDLE:
                        break;
                    case RECORDING:

                        break;
                    case STOP:
                        break;
                    case FINISH:
                        // Recorded so it can serve as a fallback if reading the file's duration
                        // fails.
                        endTime = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
            }
        });
        RecordManager.getInstance().setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // The result is dropped unless stopRecord has already stored a listener.
                if(onRecordResultListener != null){
                    RecordBeen recordBeen = new RecordBeen();
                    recordBeen.setBeginTime(beginTime);
                    try {
                        // A throwaway player reads the duration in milliseconds from the file and
                        // is released right away.
                        MediaPlayer player = new MediaPlayer();
                        player.setDataSource(result.getAbsolutePath());
                        player.prepare();
                        recordBeen.setDuration(player.getDuration());
                        player.release();
                    } catch (IOException e) {
                        // Fallback to the wall-clock span: a start at 1000 and FINISH at 4500
                        // gives 3500 ms.
                        recordBeen.setDuration(endTime - beginTime);
                        e.printStackTrace();
                    }
                    recordBeen.setFp(result.getAbsolutePath());
                    onRecordResultListener.onRecordResult(recordBeen);
                }
            }

            @Override
            public void onError(String error) {
                Log.d("debug", "RecordUtil onError s=" + error);
            }
        });



        // Created without a Looper argument, so it binds to the constructing thread's looper; the
        // constructor must run on a thread that has one, and elapsed-time callbacks run there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(onRecordTimeChangeListener != null){
                    onRecordTimeChangeListener.onRecordTimeChange(System.currentTimeMillis() - beginTime);
                }
            }
        };


    }



    /**
     * 开始录制
     */
    public void startRecord(OnRecordTimeChangeListener onRecordTimeChangeListener){
        this.onRecordTimeChangeListener = onRecordTimeChangeListener;
        RecordManager.getInstance().start();

        beginTime = System.currentTimeMillis();
        isRecording = true;
        // The ticker sends about ten messages per second, and each makes the handler report now
        // minus beginTime, for example 2500 ms into the recording.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording){
                    try {
                        Thread.currentThread().sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Sent after the sleep, so the first tick arrives about 100 ms in, and one
                    // more tick can follow stopRecord.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();


    }

    /**
     * 停止录制
     */
    public void stopRecord(OnRecordResultListener onRecordResultListener){
        // Stored before stop so the listener is in place when the manager delivers the file.
        this.onRecordResultListener = onRecordResultListener;
        RecordManager.getInstance().stop();
        isRecording = false;

    }
}
