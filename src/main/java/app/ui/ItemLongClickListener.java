package app.ui;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
   public final ColorAdapter adapter;

   public ItemLongClickListener(ColorAdapter adapter){
      this.adapter = adapter;
   }

   /**
    * Entering edit mode refreshes every item; an open colour panel of the picker on the second
    * holder is put away.
    */
   @Override
   public final boolean onLongClick(View view) {
      ColorAdapter colorAdapter = this.adapter;
      colorAdapter.editMode = true;
      colorAdapter.notifyDataSetChanged();
      ColorPickerCallbacks holder = colorAdapter.secondHolder;
      if (holder != null) {
         ColorPickerPanel picker = holder.picker;
         if (picker.adapter.editMode && picker.panelShown) {
            picker.refreshInput();
         }
      }

      // Returning false leaves the long click unconsumed.
      return false;
   }
}
