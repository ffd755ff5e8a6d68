/*
 * Static helpers for logging, string building and releasing resources. The string helpers append
 * their arguments in a fixed order and return the resulting text. closeResource picks a release
 * routine from the argument's runtime type and throws IllegalArgumentException when no branch
 * matches.
 */
package app.ui;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class Utils {
    public static void logError(String str, String str2, Throwable th) {
        // The message is the first string followed by the throwable's toString; the second string
        // is the log tag.
        Log.e(str2, new StringBuilder(str).append(th).toString());
    }

    public static String appendUmLogUrl(String str, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(str));
        return sb.toString();
    }

    public static void closeResource(AutoCloseable autoCloseable) throws Exception {
        // A null argument matches no branch and ends in the IllegalArgumentException below.
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The shared common pool is never shut down.
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean isTerminated = executorService.isTerminated();
            if (isTerminated) {
                return;
            }
            executorService.shutdown();
            boolean z = false;
            // Waits in day-long slices until termination. The first interrupt escalates to
            // shutdownNow, later interrupts are absorbed, and the interrupt flag is restored once
            // the loop ends.
            while (!isTerminated) {
                try {
                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException unused) {
                    if (!z) {
                        executorService.shutdownNow();
                        z = true;
                    }
                }
            }
            if (z) {
                Thread.currentThread().interrupt();
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String concatLong(String str, long j) {
        return new StringBuilder(str).append(j).toString();
    }

    /**
     * Argument order differs from the output order: concatInts(3, "a=", 4, ",b=") gives "a=3,b=4".
     */
    public static String concatInts(int i, String str, int i2, String str2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String appendThree(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static void putWithIntKey(int i, Hashtable hashtable, String str) {
        // The int key is boxed because Hashtable keys must be objects.
        hashtable.put(new Integer(i), str);
    }
}
