/*
 * Un-hides the list selection on the holder's list view whenever an item is selected. Position -1,
 * AdapterView's invalid position, is skipped, as is a null list view; clearing the selection does
 * nothing.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener
  implements AdapterView.OnItemSelectedListener{
  public final
  PopupHolder holder;

  public
  SpinnerSelectionListener(
    PopupHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public void onItemSelected(
    AdapterView<?> parent,
    View view,
    int position,
    long id)
  {
    if ((position != -1)
    && (holder.listView != null))
    {
      holder.listView.setListSelectionHidden(false);
    }
  }

  @Override
  public void onNothingSelected(
    AdapterView<?> parent) {
  }
}
