/*
 * Empty abstract class that declares no fields, methods or constructors.
 */
package app.ui;

public abstract class AbstractStub {
}
