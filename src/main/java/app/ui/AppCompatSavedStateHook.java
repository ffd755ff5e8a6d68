package app.ui;

import androidx.activity.ComponentActivity;

public final class AppCompatSavedStateHook implements ActivityLifecycleCallback {
    public final ActivityBase owner;

    public AppCompatSavedStateHook(ActivityBase activityBase) {
        this.owner = activityBase;
    }

    @Override 
    public final void onContextAvailable(ComponentActivity componentActivity) {
        ActivityBase activityBase = this.owner;
        AppLocaleDelegate delegate = activityBase.getDelegate();
        delegate.onPostCreate();
        // Consuming the entry removes it from the registry; the returned state is handed to the delegate.
        delegate.onCreate(activityBase.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }
}
