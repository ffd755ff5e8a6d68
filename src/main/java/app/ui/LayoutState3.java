package app.ui;

/**
 * Mutable holder for the values of one layout pass: space available, current position, item and
 * layout direction, start and end lines, and flags.
 */
public final class LayoutState3 {
    public boolean infinite;
    public int available;
    public boolean recycle;
    public int currentPosition;
    public int itemDirection;
    public int layoutDirection;
    public int endLine;
    public int startLine;
    public boolean stopInFocusable;

    /**
     * The output omits infinite, recycle and stopInFocusable; StringUtil.appendIntAndChar adds
     * endLine and the closing '}'.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LayoutState{mAvailable=");
        sb.append(this.available);
        sb.append(", mCurrentPosition=");
        sb.append(this.currentPosition);
        sb.append(", mItemDirection=");
        sb.append(this.itemDirection);
        sb.append(", mLayoutDirection=");
        sb.append(this.layoutDirection);
        sb.append(", mStartLine=");
        sb.append(this.startLine);
        sb.append(", mEndLine=");
        return StringUtil.appendIntAndChar(sb, this.endLine, '}');
    }
}
