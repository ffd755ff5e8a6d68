/*
 * Presenter base bound to an activity that adds a public item list, which starts as null.
 */
package app.ui;

import java.util.ArrayList;

public class ItemListHolder extends BasePresenter2 {
  public ArrayList items;

  public ItemListHolder(BaseActivity activity) {
    super(activity);
  }
}
