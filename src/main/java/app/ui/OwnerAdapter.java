/*
 * Forwards page-selected and page-state-changed events, with their int values, to static accessors
 * on the ControllerHost owner.
 */
package app.ui;

public class OwnerAdapter extends MultiRoleDispatcher {
    public final ControllerHost owner;

    public OwnerAdapter(ControllerHost owner) {
        // Passes the owner and the fixed value 17 to the superclass, and also keeps the owner here
        // for the two forwarding methods.
        super(owner, 17);
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int i) {
        ControllerHost.access$1001(owner, i);
    }

    @Override
    public final void onPageStateChanged(int i) {
        ControllerHost.access$1101(owner, i);
    }
}
