/*
 * Base class for per-activity UI delegates: subclasses implement the abstract content, title,
 * menu, action-mode, window-feature, night-mode and lifecycle hooks, while the static fields hold
 * locale and night-mode state shared by all instances. Live delegates are kept as weak references
 * in activeDelegates under DELEGATES_LOCK, and removing one also prunes any that were collected.
 * The autoStoreLocales flag comes from manifest meta-data and is cached once it has been read.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class AppLocaleDelegate {
  public static final LocaleManagerHolder LOCALE_MANAGER = new LocaleManagerHolder(new ThreadOrMainExecutor(0));
  public static int nightMode = -100;
  public static AppLocalesState pendingLocales = null;
  public static AppLocalesState appLocales = null;
  public static Boolean autoStoreLocales = null;
  public static boolean localeChecked = false;
  /**
   * Holds WeakReference entries, so a delegate can be collected without being removed first;
   * removeDelegate reads and edits it only while holding DELEGATES_LOCK.
   */
  public static final DelegateRegistry activeDelegates = new DelegateRegistry(0);
  public static final Object DELEGATES_LOCK = new Object();
  public static final Object STATIC_LOCK = new Object();

  public static void removeDelegate(DelegateHolder delegate) {
    synchronized (DELEGATES_LOCK) {
      DelegateRegistry delegateRegistry = activeDelegates;
      delegateRegistry.getClass();
      EnumerationIterator delegateIterator = new EnumerationIterator(delegateRegistry);
      while (delegateIterator.hasNext()) {
        AppLocaleDelegate appLocaleDelegate = (AppLocaleDelegate) ((WeakReference) delegateIterator.next()).get();
        // Matches by reference, and entries whose referent was already collected go in the same
        // pass, so each removal also clears dead references.
        if (appLocaleDelegate == delegate || appLocaleDelegate == null) {
          delegateIterator.remove();
        }
      }
    }
  }

  public static boolean readAutoStoreLocales(Context context) {
    // Once a value is cached in the static field, later calls skip the PackageManager lookup.
    if (autoStoreLocales == null) {
      try {
        int flags = StyleService.DEFAULT_FLAGS;
        int bufferFlags = BufferDefaults.getBufferSize();
        ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(new ComponentName(context, StyleService.class), PackageManager.GET_META_DATA | bufferFlags);
        BaseBundle metaData = serviceInfo.metaData;
        if (metaData != null) {
          autoStoreLocales = metaData.getBoolean("autoStoreLocales");
        }
      } catch (PackageManager.NameNotFoundException exception) {
        Log.d("AppCompatDelegate", "Checking for metadata for AppLocalesMetadataHolderService : Service not found");
        // A missing service is cached as FALSE so the lookup is not repeated.
        autoStoreLocales = Boolean.FALSE;
      }
    }
    return autoStoreLocales;
  }

  public abstract void attachContentView(View contentView);

  public abstract ActionBarController createActionMode(ActionModeCallback callback);

  public abstract boolean hasWindowFeature(int feature);

  public abstract void invalidateMenu();

  public abstract void onCreate(Bundle savedInstanceState);

  public abstract void onDestroy();

  public abstract void onPostCreate();

  public abstract void onStop();

  public abstract void setContentView(View view, ViewGroup.LayoutParams params);

  public abstract void setLocalNightMode(int mode);

  public abstract void setTitle(CharSequence title);
}
