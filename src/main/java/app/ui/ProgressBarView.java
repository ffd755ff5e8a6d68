/*
 * Horizontal playback progress bar with a blue track up to the thumb and grey after it. It draws
 * ticks where consecutive recordings meet, and a round thumb that gets a shadowed white halo while
 * pressed. setRecordData sums the recording durations into maxProgress. Dragging maps the touch x
 * to a clamped progress and reports it with fromUser true, while setCurrentProgress reports with
 * false only when changeProgressEnable is set. onDraw and onTouchEvent compute the track inset the
 * same way, so the two must change together.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordalix.hinotes.been.RecordBeen;

import java.util.Iterator;
import java.util.List;

public class ProgressBarView extends View {
   /**
    * Width in px (19 dp). Half of it plus 7 px insets each end of the track, so the thumb never
    * gets clipped at the edges.
    */
   private float barWidth;
   /**
    * Gates only the listener callback in setCurrentProgress; touch dragging ignores it.
    */
   private boolean changeProgressEnable;
   private long currentProgress;
   /**
    * True from ACTION_DOWN until UP or CANCEL; enables dragging and the halo.
    */
   private boolean isPress;
   /**
    * Denominator for all position math; starts at 1 so a fresh view never divides by zero.
    */
   private long maxProgress;
   private ProgressListener4 onProgressListener;
   /**
    * Recording durations that set maxProgress and place the ticks; null until setRecordData is
    * called.
    */
   List<RecordBeen> recordData;

   public ProgressBarView(Context context) {
      super(context);
      this.maxProgress = 1L;
      this.currentProgress = 0L;
      this.isPress = false;
      this.changeProgressEnable = true;
      this.getContext();
      this.barWidth = (float)DensityUtil.dpToPx(19);
   }

   public ProgressBarView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.maxProgress = 1L;
      this.currentProgress = 0L;
      this.isPress = false;
      this.changeProgressEnable = true;
      this.getContext();
      this.barWidth = (float)DensityUtil.dpToPx(19);
   }

   public long getCurrentProgress() {
      return this.currentProgress;
   }

   public long getMaxProgress() {
      return this.maxProgress;
   }

   public boolean isChangeProgressEnable() {
      return this.changeProgressEnable;
   }

   @Override
   public void onDraw(Canvas canvas) {
      Paint paint = MiscUtils.createAntiAliasPaint(true);
      paint.setColor(Color.parseColor("#3783F5"));
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeCap(Paint.Cap.ROUND);
      this.getContext();
      paint.setStrokeWidth((float)DensityUtil.dpToPx(4));
      // Example: with width 300 and barWidth 57, trackLength is 300 - 57 - 14 = 229 and startX is
      // 28.5 + 7 = 35.5. Progress 50 of 100 then puts the thumb at 0.5 * 229 + 35.5 = 150.
      float trackLength = (float)this.getWidth() - this.barWidth - 14.0F;
      float startX = this.barWidth / 2.0F + 7.0F;
      double ratio = (double)this.currentProgress / (double)this.maxProgress;
      // The thumb never goes past the end of the track
      float progressX = (float)((ratio > 1.0D ? 1.0D : ratio) * (double)trackLength + (double)startX);
      canvas.drawLine(startX, (float)(this.getHeight() / 2), progressX, (float)(this.getHeight() / 2), paint);
      paint.setColor(Color.parseColor("#E9E9EB"));
      canvas.drawLine(progressX, (float)(this.getHeight() / 2), startX + trackLength, (float)(this.getHeight() / 2), paint);
      List<RecordBeen> records = this.recordData;
      if (records != null) {
         // elapsed keeps a running sum, so each tick sits at a recording's cumulative end time.
         // For example, durations 30 and 70 put one tick 0.3 of the way along the track.
         long elapsed = 0L;

         // A tick at the end of every recording except the last one
         for(int i = 0; i < this.recordData.size() && i != this.recordData.size() - 1; ++i) {
            RecordBeen record = this.recordData.get(i);
            Paint markPaint = new Paint();
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeCap(Paint.Cap.ROUND);
            markPaint.setAntiAlias(true);
            this.getContext();
            markPaint.setStrokeWidth((float)DensityUtil.dpToPx(1));
            markPaint.setColor(Color.parseColor("#3783F5"));
            elapsed += record.getDuration();
            float markX = (float)((double)elapsed / (double)this.maxProgress * (double)trackLength + (double)startX);
            int centerY = this.getHeight() / 2;
            this.getContext();
            // The tick extends 2 dp above and 2 dp below the track's centre line.
            canvas.drawLine(markX, (float)(centerY - DensityUtil.dpToPx(2)), markX, (float)(this.getHeight() / 2 + DensityUtil.dpToPx(2)), markPaint);
         }
      }

      paint.setStyle(Paint.Style.FILL);
      // The 10 dp halo is drawn before the 4 dp thumb, so the blue thumb stays on top of it.
      if (this.isPress) {
         Paint haloPaint = new Paint();
         haloPaint.setAntiAlias(true);
         haloPaint.setColor(Color.WHITE);
         haloPaint.setShadowLayer(7.0F, 0.0F, 0.0F, Color.parseColor("#55272727"));
         float haloY = (float)(this.getHeight() / 2);
         this.getContext();
         canvas.drawCircle(progressX, haloY, (float)DensityUtil.dpToPx(10), haloPaint);
      }

      paint.setColor(Color.parseColor("#3783F5"));
      float thumbY = (float)(this.getHeight() / 2);
      this.getContext();
      canvas.drawCircle(progressX, thumbY, (float)DensityUtil.dpToPx(4), paint);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Always returns true, so the view keeps receiving the rest of the gesture after DOWN.
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         this.getWidth();
         this.isPress = true;
         ProgressListener4 listener = this.onProgressListener;
         if (listener != null) {
            listener.onStartTrackingTouch();
         }

         this.invalidate();
         break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         listener = this.onProgressListener;
         // A stop is reported only if a press was recorded, so a stray UP or CANCEL without a DOWN
         // stays silent.
         if (listener != null && this.isPress) {
            listener.onStopTrackingTouch();
         }

         this.isPress = false;
         this.invalidate();
         break;
      case MotionEvent.ACTION_MOVE:
         // Moves are ignored unless they follow a DOWN on this view.
         if (this.isPress) {
            float barWidth = this.barWidth;
            // This inverts the onDraw mapping. Using the earlier example, x = 150 gives (150 -
            // 35.5) / 229 = 0.5, which with max 100 becomes 50 after truncation.
            float ratio = (event.getX() - (barWidth / 2.0F + 7.0F)) / ((float)this.getWidth() - barWidth - 14.0F);
            this.currentProgress = (long)(ratio * (float)this.maxProgress);
            // Touches left of the track give a negative ratio and touches past its end give one
            // above 1; both are clamped into 0..maxProgress.
            if (this.currentProgress < 0L) {
               this.currentProgress = 0L;
            }

            if (this.currentProgress > this.maxProgress) {
               this.currentProgress = this.maxProgress;
            }

            listener = this.onProgressListener;
            if (listener != null) {
               listener.onProgress(this.currentProgress, true);
            }

            this.invalidate();
         }
      }

      return true;
   }

   public void setChangeProgressEnable(boolean changeProgressEnable) {
      this.changeProgressEnable = changeProgressEnable;
   }

   /**
    * postInvalidate lets this be called off the UI thread. The value is not clamped here; onDraw
    * caps the thumb at the track's end.
    */
   public void setCurrentProgress(long currentProgress) {
      this.currentProgress = currentProgress;
      this.postInvalidate();
      if (this.changeProgressEnable) {
         ProgressListener4 listener = this.onProgressListener;
         if (listener != null) {
            listener.onProgress(currentProgress, false);
         }
      }

   }

   /**
    * Does not redraw; the new maximum shows on the next invalidate.
    */
   public void setMaxProgress(long maxProgress) {
      this.maxProgress = maxProgress;
   }

   public void setOnProgressListener(ProgressListener4 onProgressListener) {
      this.onProgressListener = onProgressListener;
   }

   /**
    * recordData must be non-null because its iterator is taken at once.
    */
   public void setRecordData(List<RecordBeen> recordData) {
      this.recordData = recordData;
      this.maxProgress = 0L;
      Iterator<RecordBeen> iterator = recordData.iterator();

      long total;
      // total mirrors maxProgress after each step. It stays 0 for an empty list or all-zero
      // durations, and the check below then resets the maximum to 1.
      for(total = 0L; iterator.hasNext(); total = this.maxProgress) {
         this.maxProgress += iterator.next().getDuration();
      }

      if (total == 0L) {
         this.maxProgress = 1L;
      }

      this.invalidate();
   }
}
