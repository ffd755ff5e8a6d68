/*
 * Parses one custom-attribute element from layout XML into a typed value and stores it in a
 * caller-supplied map keyed by attribute or method name. readFromXml walks the element's styled
 * attributes, remembering the last name and last value-plus-type seen. A CustomAttribute is
 * created only when both exist, and setValue then routes the boxed value into the field matching
 * its type. The type must be assigned before setValue runs, because setValue switches on it.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import androidx.constraintlayout.widget.ConstraintAttribute;
import androidx.constraintlayout.widget.R;

import java.util.HashMap;

/**
 * Typed value of a custom attribute read from layout XML.
 */
public final class CustomAttribute {
    /**
     * Holds the value for BOOLEAN_TYPE only.
     */
    public boolean booleanValue;
    /**
     * Holds colour values for COLOR_TYPE and COLOR_DRAWABLE_TYPE.
     */
    public int intValue;
    /**
     * Holds INT_TYPE and REFERENCE_TYPE values, kept apart from the colour field above.
     */
    public int integerValue;
    /**
     * Shared by FLOAT_TYPE and DIMENSION_TYPE.
     */
    public float floatValue;
    public String stringValue;
    public ConstraintAttribute.AttributeType type;
    /**
     * True when the name came from methodName rather than attributeName.
     */
    public boolean usesMethod = false;

    public static void readFromXml(Context context, XmlResourceParser xmlResourceParser,
                                   HashMap<String , CustomAttribute> mCustom) {
        String attributeName = null;
        Object value = null;
        ConstraintAttribute.AttributeType attributeType = null;
        boolean useMethod = false;
        // Resolves the parser's current element against the CustomAttribute styleable; the array
        // must be recycled once reading ends.
        TypedArray ca = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser),
                R.styleable.CustomAttribute);
        int n = ca.getIndexCount();
        // Attributes are taken in index order and later ones overwrite earlier ones, so if several
        // value attributes appear, the last one fixes both value and type.
        for (int i = 0; i < n; i++) {
            int attr = ca.getIndex(i);

            if (attr == R.styleable.CustomAttribute_attributeName) {
                attributeName = ca.getString(attr);
                if (attributeName != null && attributeName.length() > 0) {
                    // Only the first letter is upper-cased, so "alpha" becomes "Alpha"; a
                    // methodName entry is kept exactly as written.
                    attributeName = Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1);
                }
            } else if (attr == R.styleable.CustomAttribute_methodName) {
                attributeName = ca.getString(attr);
                useMethod = true;
            } else if (attr == R.styleable.CustomAttribute_customBoolean) {
                value = ca.getBoolean(attr, false);
                attributeType = ConstraintAttribute.AttributeType.BOOLEAN_TYPE;
            } else if (attr == R.styleable.CustomAttribute_customColorValue) {
                value = ca.getColor(attr, 0);
                attributeType = ConstraintAttribute.AttributeType.COLOR_TYPE;
            } else if (attr == R.styleable.CustomAttribute_customColorDrawableValue) {
                value = ca.getColor(attr, 0);
                attributeType = ConstraintAttribute.AttributeType.COLOR_DRAWABLE_TYPE;
            } else if (attr == R.styleable.CustomAttribute_customPixelDimension) {
                // The dimension already resolved by getDimension is then treated as dp and
                // multiplied by display density, so 10 at density 2.0 becomes 20.0.
                value = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ca.getDimension(attr, 0),
                        context.getResources().getDisplayMetrics());
                attributeType = ConstraintAttribute.AttributeType.DIMENSION_TYPE;
            } else if (attr == R.styleable.CustomAttribute_customDimension) {
                value = ca.getDimension(attr, 0);
                attributeType = ConstraintAttribute.AttributeType.DIMENSION_TYPE;
            } else if (attr == R.styleable.CustomAttribute_customFloatValue) {
                // A missing float yields NaN rather than 0.
                value = ca.getFloat(attr, Float.NaN);
                attributeType = ConstraintAttribute.AttributeType.FLOAT_TYPE;
            } else if (attr == R.styleable.CustomAttribute_customIntegerValue) {
                value = ca.getInteger(attr, -1);
                attributeType = ConstraintAttribute.AttributeType.INT_TYPE;
            } else if (attr == R.styleable.CustomAttribute_customStringValue) {
                value = ca.getString(attr);
                attributeType = ConstraintAttribute.AttributeType.STRING_TYPE;
            } else if (attr == R.styleable.CustomAttribute_customReference) {
                int id = ca.getResourceId(attr, -1);
                // When the entry is not a resource reference, it falls back to a plain integer,
                // and -1 remains if neither is present.
                if (id == -1) {
                    id = ca.getInt(attr, -1);

                }
                value = id;
                attributeType = ConstraintAttribute.AttributeType.REFERENCE_TYPE;
            }
        }

        // A name with no value, or a value with no name, stores nothing; a repeated name replaces
        // the earlier map entry.
        if (attributeName != null && value != null) {
            CustomAttribute custom = new CustomAttribute();
            custom.type = attributeType;
            custom.usesMethod = useMethod;
            custom.setValue(value);
            mCustom.put(attributeName, custom);
        }

        // Recycling returns the array to the framework pool, so it must come after all reads.
        ca.recycle();
    }


    /**
     * Copies only the type from source, always resets usesMethod to false, and the value must box
     * to the Java type that type expects or the cast throws.
     */
    public CustomAttribute(CustomAttribute source, Object value) {
        this.usesMethod = false;
        this.type = source.type;
        setValue(value);
    }

    public CustomAttribute() {

    }

    public final void setValue(Object value) {
        // A null type throws NullPointerException here, and a null boxed Integer, Float or Boolean
        // fails on unboxing.
        switch (type) {
            case INT_TYPE:
            case REFERENCE_TYPE:
                integerValue = (Integer) value;
                break;
            case FLOAT_TYPE:
                floatValue = ((Float) value);
                break;
            case COLOR_DRAWABLE_TYPE:
            case COLOR_TYPE:
                intValue = (Integer) value;
                break;
            case STRING_TYPE:
                stringValue = (String) value;
                break;
            case BOOLEAN_TYPE:
                booleanValue = (Boolean) value;
                break;
            case DIMENSION_TYPE:
                floatValue = ((Float) value).floatValue();
        }
    }
}
