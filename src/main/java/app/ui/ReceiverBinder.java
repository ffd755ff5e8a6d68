/*
 * Serves two jobs through two Object fields whose meaning depends on the constructor: built with a
 * DelegateHolder, it registers a BroadcastReceiver for a filter the subclass supplies; built with
 * a Context, it wraps support menu items as framework MenuItems and caches one wrapper per item.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

public abstract class ReceiverBinder
{
    // Depending on the constructor: the wrapper cache or the DelegateHolder.
    public Object manager;
    // Depending on the constructor: the Context or the registered BroadcastReceiver.
    public Object receiver;
    /**
     * Wrap a SupportMenuItem as a framework MenuItem.
     *
     * @param supportMenuItem SupportMenuItem to wrap
     * @return MenuItem wrapping the supplied item
     */
    public MenuItem wrapMenuItem(final MenuItem supportMenuItem)
    {
        if (supportMenuItem instanceof SupportMenuItem)
        {
            final SupportMenuItem item = (SupportMenuItem) supportMenuItem;
            // The wrapper cache is created on first use.
            if(null == (InfoMap)this.manager)
            {
               this.manager = new InfoMap(0);
            }
            // A wrapper already cached for this item is returned, so repeated calls for one item
            // give the same MenuItem object.
            MenuItem wrapper = (MenuItem) ((InfoMap)this.manager).get(item);
            if (null == wrapper)
            {
                wrapper = new MenuItemWrapper((Context) receiver, item);
                ((InfoMap)this.manager).put(item, wrapper);
            }
            return wrapper;
        }
        // Items that are not a SupportMenuItem are returned unwrapped.
        return supportMenuItem;
    }

    public ReceiverBinder( DelegateHolder holder )
    {
        this.manager = holder;
    }

    public ReceiverBinder( Context context )
    {
        this.receiver = context;
    }

    public void register()
    {
               // Unregistering first keeps a repeated register() from adding a second
               // registration.
               unregister();
        final  IntentFilter filter = createIntentFilter();
        // With an empty filter nothing stays registered, since the previous receiver was already
        // removed above.
        if (filter.countActions() == 0) return;
        if (null == (BroadcastReceiver) this.receiver)
            this.receiver = new ChangeReceiver(  this  );
          ((DelegateHolder) this.manager).context   .registerReceiver((BroadcastReceiver) this.receiver, filter);
    }

    public abstract void onReceive();

    public abstract int getResultCode();

    public abstract IntentFilter  createIntentFilter();

    public void unregister()
    {
        if (null != (BroadcastReceiver) this.receiver )
        {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; that case is ignored and the field is still cleared.
            try
            {
                ((DelegateHolder) this.manager).context.unregisterReceiver((BroadcastReceiver) this.receiver);
            } catch (IllegalArgumentException e) { }
            this.receiver = null;
        }
    }
}
