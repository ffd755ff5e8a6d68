/*
 * Shows a list of images in a RecyclerView, inflating one item_images layout per row. Binding does
 * no drawing itself; it posts an ActionRunnable of kind 6 carrying this adapter, the position and
 * the holder.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter
{
    public Context     context;
    public ArrayList   items ;


    @Override
    public final RecyclerView.ViewHolder  onCreateViewHolder( android.view.ViewGroup parent , int viewType )
    {
        Context ctx   = this.context;
        View    view  = LayoutInflater.from (ctx).inflate(R.layout.item_images,parent,false) ;
        ImageViewHolder terry   = new ImageViewHolder(view)            ;
            // The ImageView is looked up once here and kept on the holder, so binding does not
            // search the view tree again.
            terry.imageView  = (ImageView) view.findViewById(R.id.img1)  ;
 return     terry                                                                      ;
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder ciallo , final int position )
    {
RecyclerView.ViewHolder jack = ciallo;
ImageViewHolder jk   = (ImageViewHolder) jack;

   // Posting defers the work to the item view's message queue, so it runs after onBindViewHolder
   // has returned.
   jk.itemView
     .post(new ActionRunnable(  ImageAdapter  .this ,   position  ,  jk ,  6  ));
}

    @Override
    public final int getItemCount() {     return this.items.size();  }
}
