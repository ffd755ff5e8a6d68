/*
 * Turns a series of bitmaps into an H.264 MP4 in the app cache. init sets up a MediaCodec encoder
 * and a MediaMuxer. Each drawframe copies one frame rectangle into argb, converts it to YUV 4:2:0
 * in an encoder input buffer and queues it with a time taken from its index. drain moves encoded
 * output into the muxer, whose track is added only once the encoder reports its output format.
 * drainEnd sends end of stream, waits for the last output and releases both; after that, or after
 * a failed init, drawframe and drainEnd do nothing.
 */
package com.lordalix.hinotes.util.video;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.lordalix.hinotes.MyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes bitmaps into an H.264 MP4 file (30 frames per second). Each frame is the rectangle of
 * the given size at the given offset in the bitmap; parts outside the bitmap are white.
 * Use: init, drawframe for each frame with increasing index, drainEnd, then getOutputVideoPath.
 */
public class ImageToVideoUtil {

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Frames per second; it goes into the format and also turns a frame index into microseconds.
     */
    private static final int FRAME_RATE = 30;
    /**
     * Every dequeue waits at most 10 ms, since the value is in microseconds.
     */
    private static final long TIMEOUT_US = 10000;

    private MediaCodec encoder;
    private MediaMuxer muxer;
    /**
     * Stays -1 until drain sees the output format and adds the track.
     */
    private int trackIndex = -1;
    /**
     * Samples are written, and muxer.stop is called, only while this is true.
     */
    private boolean muxerStarted;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private int width;
    private int height;
    private int left;
    private int top;
    /**
     * One ARGB int per output pixel, row-major with stride width, reused for every frame.
     */
    private int[] argb;
    /**
     * drainEnd times the end-of-stream marker one frame after this.
     */
    private long lastPts;
    private String outputVideoPath;

    public void init(int width, int height) {
        init(width, height, 0, 0);
    }

    /**
     * @throws RuntimeException when the encoder cannot be set up for this size
     */
    public void init(int width, int height, int left, int top) {
        // 编码器要求宽高为偶数
        this.width = width & ~1;
        // Clearing the low bit rounds odd sizes down, e.g. 641x481 becomes 640x480; a size of 1
        // becomes 0 and is refused below.
        this.height = height & ~1;
        this.left = left;
        this.top = top;
        if (this.width <= 0 || this.height <= 0) {
            throw new IllegalArgumentException("video size " + width + "x" + height);
        }
        this.argb = new int[this.width * this.height];
        // The output goes to a video folder in the cache dir, with the current time in
        // milliseconds in the file name.
        File dir = new File(MyApplication.getInstance().getCacheDir(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        outputVideoPath = new File(dir, "note_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, this.width, this.height);
        // The flexible YUV 4:2:0 format lets the codec expose its input as an Image, whose plane
        // strides drawframe reads.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        // Bits per second: 1280x720 gives 3,686,400, while 320x240 gives 307,200, so the 500,000
        // floor applies.
        format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(this.width * this.height * 4, 500000));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // The muxer is made last; if any step throws, release frees what already exists and
            // the failure is rethrown as IllegalStateException.
            muxer = new MediaMuxer(outputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            release();
            throw new IllegalStateException("video encoder init failed", e);
        }
    }

    /**
     * 写入一帧
     *
     * @param index frame number, sets the frame's time (index / 30 s)
     */
    public void drawframe(Bitmap bitmap, int index) {
        // A null bitmap is dropped as well, so its index leaves a gap in the timeline.
        if (encoder == null || bitmap == null) {
            return;
        }
        readPixels(bitmap);
        int inputIndex;
        // Draining output while no input buffer is free is what lets the codec go on encoding and
        // hand one back.
        while ((inputIndex = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drain(false);
        }
        Image image = encoder.getInputImage(inputIndex);
        if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            // Planes 0, 1 and 2 are Y, U and V. Their strides come from the codec, so a pixel
            // stride of 2 in an interleaved layout is filled by the same loop.
            fillPlanes(planes[0].getBuffer(), planes[0].getRowStride(), planes[0].getPixelStride(),
                    planes[1].getBuffer(), planes[1].getRowStride(), planes[1].getPixelStride(),
                    planes[2].getBuffer(), planes[2].getRowStride(), planes[2].getPixelStride());
        } else {
            // The codec offers no Image view of the buffer: the frame goes in as planar YUV 4:2:0.
            ByteBuffer buffer = encoder.getInputBuffer(inputIndex);
            // For 640x480, Y fills bytes 0 to 307199, U starts at 307200 and V at 384000; each
            // chroma plane is a quarter of the luma.
            int lumaSize = width * height;
            fillPlanes(buffer, width, 1, slice(buffer, lumaSize), width / 2, 1,
                    slice(buffer, lumaSize + lumaSize / 4), width / 2, 1);
        }
        // Time in microseconds from the index, e.g. index 45 gives 1,500,000, i.e. 1.5 s.
        lastPts = index * 1000000L / FRAME_RATE;
        // The size is a full 4:2:0 frame, width*height*3/2, e.g. 460,800 bytes at 640x480.
        encoder.queueInputBuffer(inputIndex, 0, width * height * 3 / 2, lastPts, 0);
        drain(false);
    }

    /**
     * 结束编码并写完文件
     */
    public void drainEnd() {
        if (encoder == null) {
            return;
        }
        try {
            int inputIndex;
            while ((inputIndex = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drain(false);
            }
            // An empty buffer flagged end of stream, timed one frame (33,333 µs) after the last
            // frame.
            encoder.queueInputBuffer(inputIndex, 0, 0, lastPts + 1000000L / FRAME_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // Waits for the encoder to return the end-of-stream flag, so every frame reaches the
            // muxer before release stops it.
            drain(true);
        } finally {
            // In finally, so the codec and muxer are released even when draining throws.
            release();
        }
    }

    public String getOutputVideoPath() {
        // Set by init; the file is a finished MP4 only after drainEnd has stopped the muxer.
        return outputVideoPath;
    }

    /** Copies the frame rectangle, blended over white, into argb. */
    private void readPixels(Bitmap bitmap) {
        // Starting from all white covers the parts of the rectangle that lie outside the bitmap.
        java.util.Arrays.fill(argb, 0xFFFFFFFF);
        int srcLeft = Math.max(0, left);
        int srcTop = Math.max(0, top);
        // Clips the rectangle to the bitmap, e.g. left -10 and width 100 on a 50 px wide bitmap
        // read columns 0 to 49.
        int srcRight = Math.min(bitmap.getWidth(), left + width);
        int srcBottom = Math.min(bitmap.getHeight(), top + height);
        if (srcRight <= srcLeft || srcBottom <= srcTop) {
            return;
        }
        // Where the clipped area starts inside argb. In that example the offset is 10, so columns
        // 0-9 and 60-99 stay white.
        int offset = (srcTop - top) * width + (srcLeft - left);
        bitmap.getPixels(argb, offset, width, srcLeft, srcTop, srcRight - srcLeft, srcBottom - srcTop);
    }

    private static ByteBuffer slice(ByteBuffer buffer, int offset) {
        // duplicate leaves the original buffer's position untouched. slice then makes index 0 the
        // plane's first byte, which the absolute puts in fillPlanes rely on.
        ByteBuffer rest = buffer.duplicate();
        rest.position(offset);
        return rest.slice();
    }

    private void fillPlanes(ByteBuffer yBuffer, int yRowStride, int yPixelStride,
                            ByteBuffer uBuffer, int uRowStride, int uPixelStride,
                            ByteBuffer vBuffer, int vRowStride, int vPixelStride) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = argb[y * width + x];
                int a = (color >>> 24) & 0xFF;
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                if (a < 255) {
                    // 透明像素叠加在白底上
                    r = (r * a + 255 * (255 - a)) / 255;
                    // E.g. red 0 at alpha 128 becomes (0 + 255*127)/255 = 127; a fully transparent
                    // pixel turns white.
                    g = (g * a + 255 * (255 - a)) / 255;
                    b = (b * a + 255 * (255 - a)) / 255;
                }
                // Integer BT.601 conversion to limited range: white gives luma 235 with U and V at
                // 128, and black gives luma 16.
                int luma = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yBuffer.put(y * yRowStride + x * yPixelStride, (byte) clamp(luma));
                // Chroma is taken from the top-left pixel of each 2x2 block, not averaged.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    uBuffer.put((y / 2) * uRowStride + (x / 2) * uPixelStride, (byte) clamp(u));
                    vBuffer.put((y / 2) * vRowStride + (x / 2) * vPixelStride, (byte) clamp(v));
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    private void drain(boolean endOfStream) {
        while (true) {
            int outputIndex = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Mid-stream, no ready output returns to the caller; at end of stream the loop
                // keeps polling until the flag arrives.
                if (!endOfStream) {
                    return;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The single track is added, and the muxer started, the first time the format is
                // known. Output arriving before that is released unwritten.
                if (!muxerStarted) {
                    trackIndex = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (outputIndex >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(outputIndex);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // 配置数据已包含在输出格式中
                    bufferInfo.size = 0;
                }
                // Empty buffers, codec config data and anything before the muxer starts are not
                // written.
                if (bufferInfo.size > 0 && muxerStarted && data != null) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                // Every dequeued buffer is handed back, written or not, so the codec can reuse it.
                encoder.releaseOutputBuffer(outputIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void release() {
        if (encoder != null) {
            try {
                // stop can throw when the codec is in an error state; release still follows.
                encoder.stop();
            } catch (RuntimeException ignored) {
            }
            encoder.release();
            // Nulling it is what makes drawframe and drainEnd no-ops afterwards.
            encoder = null;
        }
        if (muxer != null) {
            try {
                // MediaMuxer.stop is only valid after start, hence the flag.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (RuntimeException ignored) {
            }
            muxer.release();
            muxer = null;
            muxerStarted = false;
        }
    }
}
