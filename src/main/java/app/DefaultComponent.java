/*
 * A concrete BaseComponent that adds nothing of its own; it only passes its owner to the
 * superclass constructor.
 */
package app;

public class DefaultComponent extends BaseComponent {
   public DefaultComponent(ComponentOwner owner) {
      super(owner);
   }
}
