package app.ui;

/**
 * Obtains an LSSerializer without tying callers to an implementing class.
 */
public interface SerializerFactory {
    LSSerializer createLSSerializer();
}
