/*
 * Reads item elements from a state list XML into parallel arrays of state specs and size changes.
 * inflate walks the direct children of the current element. For each item it reads widthChange as
 * a pixel or percent SizeChange and builds a state set from the item's other attributes. It then
 * appends both at the same index, growing the arrays as needed. The first item, or any item with
 * no states, becomes defaultItem. stateSpecs and items must already be non-null before inflate
 * runs, since their length is read and their contents copied.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;

import com.google.android.material.R;
import com.google.android.material.shape.StateListSizeChange$SizeChangeType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class StateListSizeChangeParser {
    public StateValue defaultItem;
    public StateValue[] items;
    /**
     * Number of filled slots in stateSpecs and items; the arrays themselves may be longer.
     */
    public int stateCount;
    public int[][] stateSpecs;

    public final void inflate(Context context, XmlResourceParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        TypedArray obtainAttributes;
        // Items are accepted only at this depth, one level below the element the parser is on.
        int depth = xmlPullParser.getDepth() + 1;
        while (true) {
            int next = xmlPullParser.next();
            // 1 is END_DOCUMENT; an END_TAG (3) shallower than the item depth means the enclosing
            // element has closed.
            if (next != 1) {
                int depth2 = xmlPullParser.getDepth();
                if (depth2 < depth && next == 3) {
                    return;
                }
                // 2 is START_TAG; tags nested deeper than the item level, and tags not named item,
                // are read past unused.
                if (next == 2 && depth2 <= depth && xmlPullParser.getName().equals("item")) {
                    Resources resources = context.getResources();
                    SizeChange sizeChange = null;
                    // With no theme the attributes are read straight from resources; with one they
                    // are styled through the theme.
                    if (theme == null) {
                        obtainAttributes = resources.obtainAttributes(attributeSet, R.styleable.StateListSizeChange);
                    } else {
                        obtainAttributes = theme.obtainStyledAttributes(attributeSet, R.styleable.StateListSizeChange, 0, 0);
                    }
                    TypedValue peekValue = obtainAttributes.peekValue(R.styleable.StateListSizeChange_widthChange);
                    if (peekValue != null) {
                        int type = peekValue.type;
                        // Type 5 is TYPE_DIMENSION, converted to whole pixels; type 6 is
                        // TYPE_FRACTION, read with base 1 so 50% gives 0.5. Any other type, or a
                        // missing value, leaves sizeChange null.
                        if (type == 5) {
                            sizeChange = new SizeChange(StateListSizeChange$SizeChangeType.PIXELS, (float) TypedValue.complexToDimensionPixelSize(peekValue.data, obtainAttributes.getResources().getDisplayMetrics()));
                        } else if (type == 6) {
                            sizeChange = new SizeChange(StateListSizeChange$SizeChangeType.PERCENT, peekValue.getFraction(1.0f, 1.0f));
                        }
                    }
                    // Recycled right after the single value is read, so the TypedArray must not be
                    // touched again.
                    obtainAttributes.recycle();
                    int attributeCount = attributeSet.getAttributeCount();
                    int[] stateSet = new int[attributeCount];
                    int count = 0;
                    // Every attribute except widthChange becomes a state: its resource id when
                    // true, the negated id when false, so state_pressed="false" stores minus that
                    // id.
                    for (int index = 0; index < attributeCount; index++) {
                        int attributeNameResource = attributeSet.getAttributeNameResource(index);
                        if (attributeNameResource != R.attr.widthChange) {
                            int nextCount = count + 1;
                            if (!attributeSet.getAttributeBooleanValue(index, false)) {
                                attributeNameResource = -attributeNameResource;
                            }
                            stateSet[count] = attributeNameResource;
                            count = nextCount;
                        }
                    }
                    // Cuts the array down to the count actually filled.
                    int[] trimStateSet = StateSet.trimStateSet(stateSet, count);
                    StateValue item = new StateValue(7, false);
                    item.value = sizeChange;
                    int currentCount = this.stateCount;
                    // The first item or an item with no states becomes the fallback, so a later
                    // empty item replaces an earlier default.
                    if (currentCount == 0 || trimStateSet.length == 0) {
                        this.defaultItem = item;
                    }
                    // When full, both arrays grow together by 10 slots so they keep the same
                    // length; a capacity of 0 with count 0 grows to 10.
                    if (currentCount >= this.stateSpecs.length) {
                        int newSize = currentCount + 10;
                        int[][] newSpecs = new int[newSize][];
                        System.arraycopy(this.stateSpecs, 0, newSpecs, 0, currentCount);
                        this.stateSpecs = newSpecs;
                        StateValue[] newItems = new StateValue[newSize];
                        System.arraycopy(this.items, 0, newItems, 0, currentCount);
                        this.items = newItems;
                    }
                    int[][] specs = this.stateSpecs;
                    int position = this.stateCount;
                    // The spec and the item share one index, so stateSpecs[i] always pairs with
                    // items[i].
                    specs[position] = trimStateSet;
                    this.items[position] = item;
                    this.stateCount = position + 1;
                }
            } else {
                return;
            }
        }
    }
}
