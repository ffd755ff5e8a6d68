/*
 * Final subclass that adds nothing to AbstractHolderBase beyond its type.
 */
package app.ui;

public final class EmptyHolder extends AbstractHolderBase {
    
}
