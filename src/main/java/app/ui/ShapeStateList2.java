/*
 * Resolves a Material shape for a view state from ordered state specs, and can read those specs
 * from a selector xml resource. fromXml checks the resource type and skips to the root tag. For a
 * selector it hands the parser to parseItems, which adds one spec and shape per item to a builder
 * whose fields the constructor takes. getShapeForState picks the first matching spec and lays any
 * per-corner state lists, resolved against the same state, over it. resolveBaseShape does the same
 * with each corner list's default, and toBuilder copies the arrays so a builder can change them
 * without touching this instance.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import com.google.android.material.R;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A shape appearance that depends on the view state: each state spec in {@link #stateSpecs}
 * maps to one {@link ShapeAppearanceModel} in {@link #stateShapes}, optionally with per-corner
 * overrides. The states can be read from a {@code <selector>} xml resource of {@code <item>} entries.
 */
public final class ShapeStateList2 implements ShapeAppearanceProvider {

    /**
     * Parallel to stateShapes: entry i is the spec for shape i, with positive ids required set and
     * negative ids required unset; only the first stateCount entries are read, as the array may be
     * longer.
     */
    public final int[][] stateSpecs;

    /**
     * Shape used when no spec matches, before corner overrides are laid over it.
     */
    public final ShapeAppearanceModel baseShape;

    /**
     * Number of filled entries in stateSpecs and stateShapes; lookups never read past it.
     */
    public final int stateCount;

    public final ShapeAppearanceModel[] stateShapes;

    /**
     * Optional per-corner state lists; a non-null one replaces that corner in every resolved
     * shape, while null keeps the corner of the chosen shape.
     */
    public final ShapeStateList topLeftCorner;
    public final ShapeStateList topRightCorner;
    public final ShapeStateList bottomLeftCorner;
    public final ShapeStateList bottomRightCorner;

    /**
     * Creates the list from the given builder; use {@link #fromXml(Context, TypedArray, int)}
     * to read it from xml.
     */
    public ShapeStateList2(ShapeStateListBuilder builder) {
        // Takes the builder's arrays and corner lists by reference, so they are shared with the
        // builder, not copied.
        this.stateCount = builder.stateCount;
        this.baseShape = builder.baseShape;
        this.stateSpecs = builder.stateSpecs;
        this.stateShapes = builder.stateShapes;
        this.topLeftCorner = builder.topLeftCorner;
        this.topRightCorner = builder.topRightCorner;
        this.bottomLeftCorner = builder.bottomLeftCorner;
        this.bottomRightCorner = builder.bottomRightCorner;
    }

    /**
     * Parse the item entries list in a selector
     */
    public static void parseItems(
            ShapeStateListBuilder builder,
            Context context,
            XmlResourceParser parser,
            AttributeSet attributeSet,
            Resources.Theme theme)

            throws IOException, XmlPullParserException {
        int type;
        int depth;
        // Items are direct children of the current tag, one level deeper. Example: with the
        // selector at depth 1, innerDepth is 2, so item tags at depth 2 are read, tags nested at
        // depth 3 are skipped, and the selector's end tag at depth 1 stops the loop.
        int innerDepth = parser.getDepth() + 1;

        // Runs until the document ends or an end tag shallower than the items closes the enclosing
        // tag; end tags of items and of anything inside them keep it going.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth
                || type != XmlPullParser.END_TAG)) {

            if (type == XmlPullParser.START_TAG
                    && depth <= innerDepth
                    && parser.getName().equals("item")) {
                Resources res = context.getResources();
                // With a theme the attributes are resolved through it, so theme attribute
                // references in an item work; without one only plain resource values are read.
                TypedArray a =
                        theme == null
                                ? res.obtainAttributes(
                                attributeSet, R.styleable.MaterialShape)
                                : theme.obtainStyledAttributes(
                                attributeSet,
                                R.styleable.MaterialShape,
                                0,
                                0);

                // Missing appearance or overlay attributes read as 0, which is passed to fromStyle
                // as is.
                int shapeAppearanceResId =
                        a.getResourceId(
                                R.styleable
                                        .MaterialShape_shapeAppearance,
                                0);
                int shapeAppearanceOverlayResId =
                        a.getResourceId(
                                R.styleable
                                        .MaterialShape_shapeAppearanceOverlay,
                                0);

                ShapeAppearanceModel shape =
                        ShapeAppearanceModel.fromStyle(
                                context, shapeAppearanceResId, shapeAppearanceOverlayResId)
                                .build();
                // Recycled only after both ids are read, since the typed array must not be used
                // afterwards.
                a.recycle();

                // Sized to the attribute count as an upper bound; the two shape attributes are
                // left out below, so the trim shrinks it. Example: an item with state_pressed
                // true, state_enabled false and a shapeAppearance has three attributes and ends as
                // the two-entry set of pressed and minus enabled.
                int[] stateSet = new int[attributeSet.getAttributeCount()];
                int numberOfAttributes = 0;
                for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
                    int attr = attributeSet.getAttributeNameResource(i);

                    if (attr != R.attr.shapeAppearance
                            && attr != R.attr.shapeAppearanceOverlay) {
                        // every other attribute is a state, negative when set to false
                        stateSet[numberOfAttributes++] =
                                attributeSet.getAttributeBooleanValue(i, false)
                                        ? attr
                                        : -attr;
                    }
                }

                stateSet = StateSet.trimStateSet(stateSet, numberOfAttributes);
                // Items are added in document order, which becomes the match order in
                // getShapeForState.
                builder.addState(stateSet, shape);
            }
        }
    }


    /**
     * Create a {@link ShapeStateList2} from a xml data defined in a selector tag
     */
    public static ShapeStateList2 fromXml(
            Context context,
            TypedArray arr,
            int index) {

        // A missing or non-reference value gives 0 and so null, and a resource of any type other
        // than xml also ends in null.
        int resourceId = arr.getResourceId(index, 0);
        if (resourceId != 0) {
            Resources resources = context.getResources();
            String typeName = resources.getResourceTypeName(resourceId);
            if (Objects.equals(typeName, "xml")) {
                ShapeStateListBuilder builder = new ShapeStateListBuilder();
                builder.reset();
                // The parser is closed on every path, including the caught failures.
                try (XmlResourceParser parser =
                             context.getResources().getXml(resourceId)) {
                    AttributeSet attrs = Xml.asAttributeSet(parser);

                    int type;
                    // Advances past anything before the root start tag; reaching the end of the
                    // document first means the file has no root element.
                    while ((type = parser.next()) != XmlPullParser.START_TAG
                            && type != XmlPullParser.END_DOCUMENT) {
                        // Empty loop
                    }
                    if (type != XmlPullParser.START_TAG) {
                        throw new XmlPullParserException("No start tag found");
                    }
                    // the root tag
                    String type2 = parser.getName();
                    if (type2.equals("selector")) {
                        parseItems(builder, context, parser, attrs, context.getTheme());
                    }
                } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
                    // A parse, io or missing-resource failure discards the items added so far, so
                    // the result is built from an emptied builder rather than from a partial list;
                    // a root other than selector likewise adds no items.
                    builder.reset();
                }
                return builder.build();
            }
        }
        return null;
    }

    /**
     * Returns the default shape
     */
    @Override
    public ShapeAppearanceModel getDefaultShape() {
        return resolveBaseShape();
    }

    /**
     * Returns the shape of the first state spec that matches the given state, falling back to
     * the first spec that matches the wildcard state, with the corner overrides applied.
     */
    @Override
    public ShapeAppearanceModel getShapeForState(final int[] enabledState) {
        // -1 means no spec has matched yet. Specs are tried in stored order and the first match
        // wins, so a broad spec placed early hides narrower ones after it.
        int matchingState = -1;
        for (int i = 0; i < stateCount; i++) {
            int[] stateSet = stateSpecs[i];
            if (StateSet.stateSetMatches(stateSet, enabledState)) {
                matchingState = i;
                break;
            }
        }

        if (matchingState < 0) {
            // fall back to anything that matches the default state
            final int[] defaultState = StateSet.WILD_CARD;
            for (int i = 0; i < stateCount; i++) {
                int[] stateSet = stateSpecs[i];
                if (StateSet.stateSetMatches(stateSet, defaultState)) {
                    matchingState = i;
                    break;
                }
            }
            // With no specs at all, or none that fits the empty state, the base shape with corner
            // defaults is used.
            if (matchingState < 0) {
                return getDefaultShape();
            }
        }

        ShapeAppearanceModel[] shapeStates = stateShapes;
        ShapeStateList topLeftCorner = this.topLeftCorner;
        ShapeStateList topRightCorner = this.topRightCorner;
        ShapeStateList bottomLeftCorner = this.bottomLeftCorner;
        ShapeStateList bottomRightCorner = this.bottomRightCorner;
        // Corner lists are resolved against the same enabledState as the whole shape. Example:
        // with only topLeftCorner set, the result is the matched shape with its top-left corner
        // taken from that list and the other three kept.
        if (topLeftCorner != null || topRightCorner != null || bottomLeftCorner != null || bottomRightCorner != null) {
            ShapeAppearanceBuilder bld = shapeStates[matchingState].toBuilder();
            if (topLeftCorner != null) {
                bld.topLeftCorner = topLeftCorner.getShapeForState(enabledState);
            }
            if (topRightCorner != null) {
                bld.topRightCorner = topRightCorner.getShapeForState(enabledState);
            }
            if (bottomLeftCorner != null) {
                bld.bottomLeftCorner = bottomLeftCorner.getShapeForState(enabledState);
            }
            if (bottomRightCorner != null) {
                bld.bottomRightCorner = bottomRightCorner.getShapeForState(enabledState);
            }
            return bld.build();
        } else {
            return shapeStates[matchingState];
        }
    }

    @Override
    public boolean isStateful() {
        // Example: one state and no corner lists give false; one state with a top-left list of
        // size 2 gives true, since that corner still changes with state.
        return stateCount > 1
                || (topLeftCorner != null && topLeftCorner.size > 1)
                || (topRightCorner != null && topRightCorner.size > 1)
                || (bottomLeftCorner != null && bottomLeftCorner.size > 1)
                || (bottomRightCorner != null && bottomRightCorner.size > 1);
    }

    @Override
    public ShapeAppearanceModel withCornerSize(final float cornerSize) {
        // Works on the state-independent base shape with corner defaults, not on the shape of any
        // state.
        return resolveBaseShape().withCornerSize(cornerSize);
    }

    @Override
    public ShapeAppearanceModel withEdgeTreatment(RelativeCornerSize cornerSize) {
        // The relative size goes to the same withCornerSize call, so this also sets the corner
        // size on the resolved base shape.
        return resolveBaseShape().withCornerSize(cornerSize);
    }

    /**
     * Same overlay as getShapeForState, but each corner list gives its defaultShape, so the result
     * does not depend on state; with no corner lists the stored baseShape itself is returned.
     */
    public ShapeAppearanceModel resolveBaseShape() {
        ShapeAppearanceModel baseShape = this.baseShape;
        ShapeStateList topLeftCorner = this.topLeftCorner;
        ShapeStateList topRightCorner = this.topRightCorner;
        ShapeStateList bottomLeftCorner = this.bottomLeftCorner;
        ShapeStateList bottomRightCorner = this.bottomRightCorner;
        if (topLeftCorner != null || topRightCorner != null || bottomLeftCorner != null || bottomRightCorner != null) {
            ShapeAppearanceBuilder bld = baseShape.toBuilder();
            if (topLeftCorner != null) {
                bld.topLeftCorner = topLeftCorner.defaultShape;
            }
            if (topRightCorner != null) {
                bld.topRightCorner = topRightCorner.defaultShape;
            }
            if (bottomLeftCorner != null) {
                bld.bottomLeftCorner = bottomLeftCorner.defaultShape;
            }
            if (bottomRightCorner != null) {
                bld.bottomRightCorner = bottomRightCorner.defaultShape;
            }
            return bld.build();
        } else {
            return baseShape;
        }
    }

    public ShapeStateListBuilder toBuilder() {
        ShapeStateListBuilder builder = new ShapeStateListBuilder();
        int stateCount = builder.stateCount = this.stateCount;
        builder.baseShape = this.baseShape;
        // New arrays keep the old lengths, so spare capacity past stateCount carries over. Only
        // the first stateCount references are copied, and the inner spec arrays, baseShape and
        // corner lists stay shared.
        int[][] stateSpecs = builder.stateSpecs = new int[this.stateSpecs.length][];
        builder.stateShapes = new ShapeAppearanceModel[this.stateShapes.length];
        System.arraycopy(this.stateSpecs, 0, stateSpecs, 0, stateCount);
        System.arraycopy(this.stateShapes, 0, builder.stateShapes, 0, builder.stateCount);
        builder.topLeftCorner = topLeftCorner;
        builder.topRightCorner = topRightCorner;
        builder.bottomLeftCorner = bottomLeftCorner;
        builder.bottomRightCorner = bottomRightCorner;
        return builder;
    }
}
