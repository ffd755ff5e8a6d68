/*
 * Forwards a click to a handler picked by the integer kind, casting the stored host and extra
 * Objects to the types that kind expects: kind 0 a ResourceListAdapter and ImageHolder, kind 1 a
 * DeviceConnectDialog and PageActionDialog, kind 2 a DirAdapter and HeaderViewHolder, and any
 * other kind a NoteRecordAdapter and PageViewHolder2. A mismatched pair fails with
 * ClassCastException only when the click arrives, not at construction.
 */
package app.ui;

import android.view.View;

public final class ClickHandler2 implements View.OnClickListener
{
       public final int  kind;
       public final int position   ;
       public final Object  extra ;
       public final Object  host  ;

    /**
       点击事件
     */
    @Override
    public final void onClick( View view )
    {
      switch (this.kind)
      {
        case 0:
          ResourceListAdapter listAdapter = (ResourceListAdapter) host;
          ItemClickListener4 clickListener = listAdapter.callback;
          // The item is fetched from the adapter's list at click time, so the stored position must
          // still be a valid index by then.
          if (clickListener != null)
              clickListener.onItemClick(  position  ,  listAdapter.items.get(position)  ,     (ImageHolder) extra    );
              break;
        case 1:
         DeviceConnectDialog dialog = (DeviceConnectDialog) host ;
         // Opens the note picker from the dialog's activity with the stored position as the last
         // argument, then dismisses the dialog held in extra.
         NoteSelectActivity.startNoteSelectActivityForResult
                           (
                            dialog  .activity       ,
                            dialog  .activity
                            .getString(  R.string.select_current_folder_as_root  ) ,
                            -1        ,
                            1         ,
                            0         ,
                            position
                           );
          ((PageActionDialog) extra).dismiss();
          break;
        case 2:
          DirAdapter dirAdapter = (DirAdapter)  host  ;
          RefreshItemListener mListener = dirAdapter.listener;
          if (mListener != null)
              mListener.onItemClick(this.position  ,  dirAdapter.items.get(position)  ,   (HeaderViewHolder) this.extra);
            break;
        default:
          NoteRecordAdapter recordAdapter = (NoteRecordAdapter) host;
          NoteEditCallbacks swipeListener = recordAdapter.rightSwipeListener;
          if( swipeListener != null )
          {
              swipeListener.onItemClick(
                     position,
                     recordAdapter.records.get( position ),
                     (PageViewHolder2) extra);
          }
      }
    }

    /**
     * Parameters come in the order host, position, holder, kind, unlike the order of the fields.
     */
    public ClickHandler2( Object ContextHost
                        , int    Position
                        , Object viewHolder
                        , int    Kind
                        )
     {
         this. kind = Kind;
         this. host = ContextHost;
         this. position = Position;
         this. extra = viewHolder;
     }
}
