/*
 * Declares indexed read access to an attribute list: a count, then a name, qualified name, type,
 * URI and value for each index.
 */
package app.ui;

public interface AttributeSet2 {
    int getLength();

    String getLocalName(int i);

    String getQName(int i);

    String getType(int i);

    String getURI(int i);

    String getValue(int i);
}
