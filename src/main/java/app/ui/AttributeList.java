/*
 * Indexed read access to name and value pairs, with getLength giving the count.
 */
package app.ui;

public interface AttributeList
{
    int getLength();
    
    String getName(final int index);
    
    String getValue(final int index);
}
