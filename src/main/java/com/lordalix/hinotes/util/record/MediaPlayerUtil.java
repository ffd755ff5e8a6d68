/*
 * Holds one shared MediaPlayer in a static field. prepare(path) swaps in a fresh player loaded
 * from a file path, and then play, pause and stop act on that same player.
 */
package com.lordalix.hinotes.util.record;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Media player的封装使用
 */

public class MediaPlayerUtil {

    /**
     * Only getInstance replaces this, so play, pause and stop need an earlier prepare or
     * getInstance call.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * 释放旧的mediaPlayer并创建新的实例
     */
    public static MediaPlayer getInstance() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // The old player is released before it is replaced, so each call returns a new, idle
            // player.
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }

        return mediaPlayer;
    }

    public static void stop() {
        mediaPlayer.stop();
    }

    public static void play() {
        mediaPlayer.start();
    }

    public static void pause() {
        mediaPlayer.pause();
    }

    public static void prepare(String path) {
        try {
            MediaPlayer player = getInstance();
            player.setDataSource(path);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
