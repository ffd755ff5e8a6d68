package app.ui;

/**
 * Gives read and write access to an item's CollapsibleActionView2 data.
 */
public interface ItemDataHolder {
    CollapsibleActionView2 getItemData();

    void setItemData(CollapsibleActionView2 collapsibleActionView2);
}
