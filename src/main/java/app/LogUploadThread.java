package app;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.lordalix.hinotes.MyApplication;

/**
 * Started by CrashHandler while it handles an uncaught exception: tells the user on a looper of
 * its own (the main thread is the one that crashed) that the app is about to close.
 */
public class LogUploadThread extends Thread {

    @Override
    public void run() {
        Context context = MyApplication.getInstance();
        if (context == null) {
            return;
        }
        Looper.prepare();
        Toast.makeText(context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
