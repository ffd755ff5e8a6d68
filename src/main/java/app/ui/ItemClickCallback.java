package app.ui;

/**
 * Item click of a list or grid adapter (position, item, extra); usable wherever an
 * ItemClickListener4 is expected.
 */
public interface ItemClickCallback extends ItemClickListener4 {
}
