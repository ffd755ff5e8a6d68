/*
 * Single-method factory contract for obtaining a DOM Load and Save LSSerializer.
 */
package app.ui;

import org.w3c.dom.ls.LSSerializer;

public interface SerializerFactory {
    LSSerializer createLSSerializer();
}
