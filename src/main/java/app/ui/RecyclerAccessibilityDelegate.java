/*
 * Routes accessibility callbacks for RecyclerView item views: a view that has its own delegate in
 * the weak map gets the call, and other views fall back to the platform delegate or the base
 * class. Actions and node info first consult the RecyclerView's layout manager, but only when it
 * has one and no adapter updates are pending. The map's weak keys let item views be collected
 * without being removed here.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class RecyclerAccessibilityDelegate extends BaseAccessibilityDelegate {
    public final RecyclerViewDelegate recyclerProxy;
    /**
     * Maps an item view to its BaseAccessibilityDelegate; a missing entry means the default path
     * for that view.
     */
    public final WeakHashMap delegates;

    public RecyclerAccessibilityDelegate(RecyclerViewDelegate recyclerProxy) {
        this.delegates = new WeakHashMap();
        this.recyclerProxy = recyclerProxy;
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        BaseAccessibilityDelegate repository = (BaseAccessibilityDelegate) this.delegates.get(host);
        if (repository != null) {
            return repository.dispatchPopulateAccessibilityEvent(host, event);
        }
        // Unlike most callbacks here, the fallback is platformDelegate rather than super.
        return platformDelegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View hCaptchaImageView, AccessibilityEvent event) {
        BaseAccessibilityDelegate repository = (BaseAccessibilityDelegate) this.delegates.get(host);
        if (repository != null) {
            return repository.onRequestSendAccessibilityEvent(host, hCaptchaImageView, event);
        }
        // Keyed on the parent host, not the child view that sent the event.
        return platformDelegate.onRequestSendAccessibilityEvent(host, hCaptchaImageView, event);
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        RecyclerView recyclerView = this.recyclerProxy.recyclerView;
        // If adapter updates are pending or there is no layout manager, super alone decides.
        // Otherwise the view's own delegate, or super when none is mapped, runs first; a true
        // result ends there, and only a false one lets the layout manager try the item action. For
        // example, a delegate returning false with a layout manager present yields that manager's
        // answer.
        return recyclerView.hasPendingAdapterUpdates() || recyclerView.getLayoutManager() == null ? super.performAccessibilityAction(host, action, args) : (((BaseAccessibilityDelegate)this.delegates.get(host)) == null ? super.performAccessibilityAction(host, action, args) : ((BaseAccessibilityDelegate)this.delegates.get(host)).performAccessibilityAction(host, action, args)) ? true : recyclerView.getLayoutManager().performAccessibilityActionForItem(host, action, args);
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        BaseAccessibilityDelegate repository = (BaseAccessibilityDelegate) this.delegates.get(host);
        if (repository != null) {
            repository.onInitializeAccessibilityEvent(host, event);
            return;
        }
        super.onInitializeAccessibilityEvent(host, event);
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final MultiRoleDispatcher getAccessibilityNodeProvider(View host) {
        BaseAccessibilityDelegate repository = (BaseAccessibilityDelegate) this.delegates.get(host);
        // The provider comes from the view's delegate if one is mapped, else from the base class.
        return repository != null ? repository.getAccessibilityNodeProvider(host) : super.getAccessibilityNodeProvider(host);
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        AccessibilityNodeInfo n = info.nodeInfo;
        RecyclerView recyclerView = this.recyclerProxy.recyclerView;
        // When the list is stable, the layout manager fills item info first, and a mapped delegate
        // then adds to it and returns; with no mapped delegate, or while updates are pending, the
        // raw node goes to platformDelegate instead.
        if (!recyclerView.hasPendingAdapterUpdates() && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onInitializeAccessibilityNodeInfoForItem(host, info);
            BaseAccessibilityDelegate repository = (BaseAccessibilityDelegate) this.delegates.get(host);
            if (repository != null) {
                repository.onInitializeAccessibilityNodeInfo(host, info);
                return;
            }
        }
        platformDelegate.onInitializeAccessibilityNodeInfo(host, n);
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        BaseAccessibilityDelegate repository = (BaseAccessibilityDelegate) this.delegates.get(host);
        if (repository != null) {
            repository.onPopulateAccessibilityEvent(host, event);
            return;
        }
        super.onPopulateAccessibilityEvent(host, event);
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final void sendAccessibilityEvent(View host, int changeType) {
        BaseAccessibilityDelegate repository = (BaseAccessibilityDelegate) this.delegates.get(host);
        if (repository != null) {
            repository.sendAccessibilityEvent(host, changeType);
            return;
        }
        // sendAccessibilityEvent and its unchecked form follow the same mapped-else-super pattern.
        super.sendAccessibilityEvent(host, changeType);
    }

    @Override  // app.ui.BaseAccessibilityDelegate
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        BaseAccessibilityDelegate repository = (BaseAccessibilityDelegate) this.delegates.get(host);
        if (repository != null) {
            repository.sendAccessibilityEventUnchecked(host, event);
            return;
        }
        super.sendAccessibilityEventUnchecked(host, event);
    }
}
