/*
 * Maps view state sets to corner-size providers, the way a state list maps states to colors.
 * inflate reads each item child of the XML element. It takes the item's cornerSize as the provider
 * and every other attribute as a state, negated when the attribute is false. addState appends each
 * pair to two parallel arrays that grow as needed. getShapeForState checks entries in insertion
 * order, so earlier items win, and falls back first to a wildcard match and then to defaultShape.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import com.google.android.material.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class ShapeStateList {
    /**
     * stateSpecs and shapes are parallel arrays. Index i of each belongs to the same entry, and
     * only the first size slots are in use.
     */
    public int[][] stateSpecs = new int[10][];
    public RectValueProvider defaultShape;
    public int size;
    public RectValueProvider[] shapes = new RectValueProvider[10];
    public static ShapeStateList ofDefault(RectValueProvider rectValueProvider) {
        ShapeStateList shapeState = new ShapeStateList();
        shapeState.addState(StateSet.WILD_CARD, rectValueProvider);
        return shapeState;
    }

    public final void addState(int[] stateSpec, RectValueProvider rectValueProvider) {
        int i = this.size;
        // The first entry added, and any entry with an empty spec, becomes defaultShape. A later
        // empty spec replaces an earlier default.
        if (i == 0 || stateSpec.length == 0) {
            this.defaultShape = rectValueProvider;
        }
        if (i >= this.stateSpecs.length) {
            // The arrays grow by 10 slots, copying only the used entries. For example, adding the
            // 11th entry (size 10) makes arrays of length 20.
            int newCapacity = i + 10;
            int[][] newSpecs = new int[newCapacity][];
            System.arraycopy(this.stateSpecs, 0, newSpecs, 0, i);
            this.stateSpecs = newSpecs;
            RectValueProvider[] newShapes = new RectValueProvider[newCapacity];
            System.arraycopy(this.shapes, 0, newShapes, 0, i);
            this.shapes = newShapes;
        }
        int[][] specs = this.stateSpecs;
        int index = this.size;
        specs[index] = stateSpec;
        this.shapes[index] = rectValueProvider;
        this.size = index + 1;
    }

    public final RectValueProvider getShapeForState(int[] state) {
        int i = 0;
        int wildcardIndex = -1;
        while (true) {
            int count = this.size;
            if (i >= count) {
                i = -1;
                break;
            } else if (StateSet.stateSetMatches(this.stateSpecs[i], state)) {
                break;
            } else {
                i++;
            }
        }
        // 没有匹配的状态时回退到通配状态
        if (i < 0) {
            int[] wildCard = StateSet.WILD_CARD;
            int j = 0;
            while (true) {
                if (j >= this.size) {
                    break;
                } else if (StateSet.stateSetMatches(this.stateSpecs[j], wildCard)) {
                    wildcardIndex = j;
                    break;
                } else {
                    j++;
                }
            }
            i = wildcardIndex;
        }
        if (i < 0) {
            // This is reached when neither scan finds an entry, for example when the list is
            // empty. If nothing was ever added, the value returned is null.
            return this.defaultShape;
        }
        return this.shapes[i];
    }

    public final void inflate(Context context, XmlResourceParser parser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        int state;
        // Only item tags at this depth (one below the element being inflated) or shallower are
        // read. The loop ends at END_DOCUMENT (1), or at an END_TAG (3) shallower than depth,
        // which closes the parent element.
        int depth = parser.getDepth() + 1;
        while (true) {
            int next = parser.next();
            if (next != 1) {
                int currentDepth = parser.getDepth();
                if (currentDepth >= depth || next != 3) {
                    if (next == 2 && currentDepth <= depth) {
                        if (parser.getName().equals("item")) {
                            Resources resources = context.getResources();
                            // With a theme, the attributes are resolved as styled attributes;
                            // without one, the raw resource attributes are read. A missing
                            // cornerSize gives an absolute size of 0.
                            TypedArray typedArray = theme == null ? resources.obtainAttributes(attributeSet, R.styleable.ShapeAppearance) : theme.obtainStyledAttributes(attributeSet, R.styleable.ShapeAppearance, 0, 0);
                            RectValueProvider cornerSizeProvider = ShapeAppearanceModel.getCornerSize(typedArray, R.styleable.ShapeAppearance_cornerSize, new AbsoluteCornerSize(0.0f));
                            typedArray.recycle();
                            int attributeCount = attributeSet.getAttributeCount();
                            int[] states = new int[attributeCount];
                            int count = 0;
                            for (int index = 0; index < attributeCount; index++) {
                                int attributeNameResource = attributeSet.getAttributeNameResource(index);
                                if (attributeNameResource != R.attr.cornerSize) {
                                    // 属性值为 false 时记为负值
                                    if (attributeSet.getAttributeBooleanValue(index, false)) {
                                        state = attributeNameResource;
                                    } else {
                                        state = -attributeNameResource;
                                    }
                                    int nextCount = count + 1;
                                    states[count] = state;
                                    count = nextCount;
                                }
                            }
                            // trimStateSet shortens the array to the count slots actually filled,
                            // dropping the slot reserved for cornerSize.
                            addState(StateSet.trimStateSet(states, count), cornerSizeProvider);
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }
}
