/*
 * Replaces the JVM's default uncaught-exception handler after each test with one that only prints
 * the stack trace.
 */
package app.ui;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Once a test ends, the app's CrashHandler stops being the JVM's handler for uncaught exceptions.
 * The app's background threads may outlive the test and fail on the files Robolectric deletes
 * behind it; on a device the process ends with the app, so such a late failure is printed here
 * instead of letting the handler exit the test JVM 20 s later, in the middle of another test.
 */
public class StaleThreadListener extends RunListener {
    @Override
    public void testFinished(Description description) {
        // This is set again after every test, as each test's app start installs its handler anew.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }
}
