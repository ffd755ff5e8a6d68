/*
 * Indexed access to a counted sequence of FeatureChecker items.
 */
package app.ui;

public interface ItemSource {
   int getLength();

   FeatureChecker item(int position);
}
