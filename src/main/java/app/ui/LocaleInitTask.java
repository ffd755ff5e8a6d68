/*
 * Runnable whose action code selects one of three start-up jobs. Action 0, from API 33 on, moves a
 * saved locale tag into the platform's per-app locale setting on its first run, then sets
 * AppLocaleDelegate.localeChecked. Action 1 creates a fresh single-worker executor and runs a new
 * task with action 2 on it. Any other action calls Analytics.initialize with a DirectExecutor and
 * the default callback.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleInitTask implements Runnable
{
    public final Context context;
    /**
     * 0 runs the locale step, 1 hands off to a background thread, any other value initializes
     * Analytics.
     */
    public final int action;
    
    public LocaleInitTask(final Context context, final int action) {
        this.action = action;
        this.context = context;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                if (Build.VERSION.SDK_INT >= 33) {
                    final Context context = this.context;
                    final ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // State 1 is PackageManager's enabled state; the component is enabled at the
                    // end of this block, so later runs skip it.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        final int sdk_INT = Build.VERSION.SDK_INT;
                        AppLocalesState appLocalesState;
                        if (sdk_INT >= 33) {
                            final AppLocalesState appLocalesState2 = null;
                            // Walks weak references to live delegates, skipping cleared ones and
                            // those with no context; the first usable context supplies the
                            // "locale" system service.
                            final DelegateSetIterator iterator = new DelegateSetIterator(AppLocaleDelegate.activeDelegates);
                            LocaleList applicationLocales;
                            Object systemService;
                            while (true) {
                                systemService = appLocalesState2;
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                final AppLocaleDelegate appLocaleDelegate = (AppLocaleDelegate)((WeakReference)iterator.next()).get();
                                if (appLocaleDelegate == null) {
                                    continue;
                                }
                                final Context legacySystemContext = ((DelegateHolder)appLocaleDelegate).context;
                                if (legacySystemContext == null) {
                                    continue;
                                }
                                systemService = legacySystemContext.getSystemService("locale");
                                break;
                            }
                            // With no usable delegate context, the current app locales are taken
                            // as empty.
                            if (systemService != null) {
                                applicationLocales = LocaleManagerHelper.getApplicationLocales2(systemService);
                                appLocalesState = new AppLocalesState(new LocaleListWrapper(applicationLocales));
                            }
                            else {
                                appLocalesState = AppLocalesState.EMPTY;
                            }
                        }
                        else {
                            final AppLocalesState appLocalesState3 = AppLocaleDelegate.pendingLocales;
                            appLocalesState = appLocalesState3;
                            if (appLocalesState3 == null) {
                                appLocalesState = AppLocalesState.EMPTY;
                            }
                        }
                        // The saved tag is applied only when no per-app locales are set, so an
                        // existing platform choice is not overwritten.
                        if (appLocalesState.locales.list.isEmpty()) {
                            final String savedLocaleTag = PageRenderer.getSavedLocaleTag(context);
                            final Object systemService2 = context.getSystemService("locale");
                            if (systemService2 != null) {
                                LocaleManagerHelper.setApplicationLocales2(systemService2, LocaleListParser.parse(savedLocaleTag));
                            }
                        }
                        // Flag 1 is DONT_KILL_APP, so enabling the component does not stop the
                        // running process.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set after every action 0 run, including below API 33 and when the component was
                // already enabled.
                AppLocaleDelegate.localeChecked = true;
                return;
            }
            case 1: {
                // With zero core threads and zero keep-alive, the single worker exits as soon as
                // the queued task finishes.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new LocaleInitTask(this.context, 2));
                return;
            }
            default: {
                final DirectExecutor directExecutor = new DirectExecutor();
                final DeviceCallback defaultCallback = Analytics.defaultCallback;
                Analytics.initialize(this.context, directExecutor, defaultCallback, false);
                return;
            }
        }
    }
}
