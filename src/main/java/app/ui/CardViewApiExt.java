/*
 * Interface that adds no members of its own, so implementers carry only the CardViewApiBase
 * contract.
 */
package app.ui;

public interface CardViewApiExt extends CardViewApiBase {
}
