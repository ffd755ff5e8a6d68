/*
 * Mutable record that pairs an old and a new RecyclerView view holder with from and to x/y
 * positions, and prints all six fields for logging.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class ChangeInfo {
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
    public RecyclerView.ViewHolder newHolder;
    public RecyclerView.ViewHolder oldHolder;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChangeInfo{oldHolder=");
        sb.append(this.oldHolder);
        sb.append(", newHolder=");
        sb.append(this.newHolder);
        sb.append(", fromX=");
        sb.append(this.fromX);
        sb.append(", fromY=");
        sb.append(this.fromY);
        sb.append(", toX=");
        sb.append(this.toX);
        sb.append(", toY=");
        // The last value and the closing brace go through MiscUtils.appendIntAndChar, and its
        // result becomes the string returned here.
        return MiscUtils.appendIntAndChar(sb, this.toY, '}');
    }
}
