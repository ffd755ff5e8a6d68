package app.ui;

/**
 * Node exposing a target identifier and its data.
 */
public interface TargetData extends XmlNode {
    /** Returns the data. */
    String getData();

    /** Returns the target identifier. */
    String getTarget();
}
