/*
 * Checks that CrashHandler is the process's default uncaught-exception handler. It then calls the
 * private handleException by reflection with an exception that has a cause, and reads error.txt
 * from the external cache directory. The handler must return true, and the file must hold the
 * version name together with both the outer exception and its cause.
 */
package com.lordalix.hinotes.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application installs the crash handler, which writes the app version and the whole stack trace
 * to error.txt in the external cache. (Its last step, ending the process, is left out here.)
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsWrittenToTheErrorFile() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), handler);

        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        // Passing a nested cause checks that the whole chain is written, not only the top
        // exception's line.
        assertTrue((Boolean) handle.invoke(handler, new IllegalStateException("pen lost", new IOException("socket closed"))));

        Application app = RuntimeEnvironment.getApplication();
        String log = new String(Files.readAllBytes(new File(app.getExternalCacheDir(), "error.txt").toPath()), "UTF-8");
        assertTrue(log.contains("versionName=1.0"));
        assertTrue(log.contains("java.lang.IllegalStateException: pen lost"));
        assertTrue(log.contains("java.io.IOException: socket closed"));
    }
}
