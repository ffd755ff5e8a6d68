/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns a crash into a
 * saved report before ending the process. init stores the Context and the previous default
 * handler, then registers this instance. uncaughtException calls handleException, which fills the
 * shared infos map with app version and Build fields, starts a LogUploadThread, and writes infos
 * plus the stack-trace chain to error.txt in the external cache directory. A null throwable goes
 * to the saved previous handler when one exists; otherwise the handler waits 20 seconds, finishes
 * activities through MultiRoleDispatcher and kills the process.
 */
package com.lordalix.hinotes.util;

import app.LogUploadThread;
import app.ui.MultiRoleDispatcher;
import app.ui.DelayedAction2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lordalix.hinotes.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static CrashHandler instance;
    /**
     * The handler that was in place before init; uncaughtException only delegates to it when
     * handleException returns false.
     */
    private UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    /**
     * Filled by collectDeviceInfo with versionName, versionCode and one entry per Build field;
     * later calls overwrite the same keys, and saveCatchInfo2File writes each entry as a key=value
     * line.
     */
    private Map<String, String> infos = new HashMap<String, String>();
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Private so that instances come only from getInstance.
     */
    private CrashHandler() {

    }

    /**
     * 返回处理器初始化时传入的Context
     */
    public static Context getContext(CrashHandler handler) {
        // Null until init has run, since init is the only place mContext is set.
        return handler.mContext;
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Must run before any crash, because handleException passes mContext to collectDeviceInfo,
     * which calls methods on it; the current default is read before replacement so it can still be
     * reached.
     */
    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so a real crash never reaches
        // the previous handler; a null throwable with no previous handler also takes the else
        // branch.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The 20-second pause gives the upload and DelayedAction2 threads started during
                // handling time to run before the process dies; an interrupt just ends the wait
                // early.
                Thread.sleep(20000);
            } catch (InterruptedException e) {
            }
            // Activities are finished before the process is killed and the VM exits with status 1.
            MultiRoleDispatcher.getInstance().finishActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 处理异常，包括错误日志记录
     *
     * @param ex
     * @return true = 已处理， false = 未处理
     */
    private boolean handleException(Throwable ex) {
        // Nothing is collected or written for a null throwable, which lets uncaughtException fall
        // back to the previous handler.
        if (ex == null) {
            return false;
        }

        // 收集信息
        collectDeviceInfo(mContext);

        // The upload thread is started before the report file is written, so the two proceed
        // concurrently.
        final Thread th = new LogUploadThread();
        th.start();

        // 保存日志
        saveCatchInfo2File(ex);

        // True for every non-null throwable, even if writing the file failed, because
        // saveCatchInfo2File swallows its errors and its result is not checked here.
        return true;
    }


    /**
     * Builds the report text from infos and the stack traces, writes it to error.txt and returns
     * that bare file name, or null if any step of the write throws.
     */
    private String saveCatchInfo2File(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> e : infos.entrySet()) {
            sb.append(e.getKey() + "=" + e.getValue() + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Walks the cause chain, printing each cause's trace in turn until getCause returns null.
        Throwable currentEx = ex.getCause();
        while (currentEx != null) {
            currentEx.printStackTrace(printWriter);
            currentEx = currentEx.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        try {
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            String modelFileName = "error.txt";
            // The directory comes from the application-wide instance, not from mContext.
            String path = MyApplication.getInstance().getExternalCacheDir()
                    + "/";
            File modelFile = new File(path, modelFileName);
            // FileOutputStream without an append flag replaces any earlier error.txt, so only the
            // latest crash report is kept.
            FileOutputStream fos = new FileOutputStream(path + modelFileName);
            fos.write(sb.toString().getBytes());
            // The same buffer written to the file is handed to DelayedAction2 on its own thread.
            new Thread(new DelayedAction2(this, sb)).start();
            fos.close();
            // Only the name is returned, not the full path in the cache directory.
            return modelFileName;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Shows a toast when the named file is missing; otherwise reads it line by line and logs each
     * line at info level under the tag "info".
     */
    private void sendCrashLog2PM(String fileName) {
        if (!new File(fileName).exists()) {
            Toast.makeText(mContext, "日志文件不存在！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileInputStream fis = null;
        BufferedReader reader = null;
        String s = null;
        try {
            fis = new FileInputStream(fileName);
            // The file's bytes are decoded as GBK, not the platform default charset.
            reader = new BufferedReader(new InputStreamReader(fis, "GBK"));
            while (true) {
                s = reader.readLine();
                if (s == null) {
                    break;
                }
                Log.i("info", s.toString());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Records the app's version name and code, then every field declared on android.os.Build, into
     * infos; any field that can't be read is skipped.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text "null" so the map never holds a
                // null value.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
        }
        // Reflection picks up Build's static fields without listing them, so the set of keys
        // depends on the platform version running.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // A field holding null makes toString throw, which the empty catch absorbs, so
                // that field is left out.
                infos.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
            }
        }
    }
}
