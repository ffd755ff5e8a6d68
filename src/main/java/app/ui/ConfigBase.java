/*
 * Abstract AbstractHolder subtype that declares no members of its own.
 */
package app.ui;

public abstract class ConfigBase extends AbstractHolder {}
