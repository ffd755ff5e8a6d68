package app.ui;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
   public final ColorAdapter adapter;

   public ItemLongClickListener(ColorAdapter adapter){
      this.adapter = adapter;
   }

   /**
    * Entering edit mode refreshes every item; the picker on the second holder closes only once its
    * list adapter also shows edit mode.
    */
   @Override
   public final boolean onLongClick(View view) {
      ColorAdapter colorAdapter = this.adapter;
      colorAdapter.editMode = true;
      colorAdapter.notifyDataSetChanged();
      ColorPickerCallbacks holder = colorAdapter.secondHolder;
      if (holder != null) {
         ColorPickerPanel picker = holder.picker;
         if (picker.listAdapter.editMode && picker.ready) {
            picker.dismiss();
         }
      }

      // Returning false leaves the long click unconsumed.
      return false;
   }
}
