/*
 * Records a page background as a Picture. reMeasure stores the size, page rectangle, colour and
 * bitmap, and draw re-records them, filling the colour and drawing the bitmap stretched over the
 * rectangle.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;

import com.lordalix.hinotes.util.LogUtil;

public class Page extends Picture{
    PageRect mPageRect;
    Bitmap mPageBm;
    int w;
    int h;
    int bgColor;
    boolean isBegin=false;

    /**
     * Only stores values; draw must be called afterwards to re-record them.
     */
    public void reMeasure(PageRect pageRect,int width,int height,int bgColor,Bitmap pageBm){
        this.w=width;
        this.h=height;
        this.mPageRect=pageRect;
        this.mPageBm=pageBm;
        this.bgColor=bgColor;
        LogUtil.e("jsonjson",""+bgColor);

    }
    /**
     * Ends an open recording before starting a new one. Nothing is recorded when the rectangle is
     * null, and only the colour fill is recorded when the bitmap is null.
     */
    public void draw(Context context){
       synchronized (this){
           if (isBegin){
               endRecording();
           }
           if (mPageRect==null){
               return;
           }

           Canvas canvas=beginRecording(w,h);

           canvas.drawColor(bgColor);
           float width=mPageRect.right-mPageRect.left;
           float height=mPageRect.bottom-mPageRect.top;
           Paint paint=new Paint();
           paint.setAntiAlias(true);
           if (mPageBm==null){
               return;
           }
           Matrix matrix=new Matrix();
           // The scale maps the bitmap onto the rectangle. For example, a 400x600 bitmap in an
           // 800x1200 rectangle scales by 2 on both axes, then moves to the rectangle's top-left
           // corner.
           matrix.setScale(width/mPageBm.getWidth(),height/mPageBm.getHeight());
           matrix.postTranslate(mPageRect.left,mPageRect.top);
           canvas.drawBitmap(mPageBm,matrix,paint);
       }

    }

    @Override
    public Canvas beginRecording(int width, int height) {
        synchronized (this){
            isBegin=true;
            return super.beginRecording(width, height);
        }
    }
}
