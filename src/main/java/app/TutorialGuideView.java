/*
 * Shows a tutorial overlay that steps through three cards and then hands over to a follow-up
 * guide. Construction inflates the layout and records the start time. Clicks on the action control
 * advance a step counter that swaps the icon, text and card position, while the close control or
 * the third step dismisses. Dismissal logs how long the overlay was shown and swaps this view in
 * its parent for a full-size FollowUpGuideView. setActivity should be called before dismissal,
 * because the stored activity is passed on to the next view.
 */
package app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class TutorialGuideView extends FrameLayout implements View.OnClickListener {
   public CardView card;
   public HostActivity activity;
   public TextView actionButton;
   public ImageView icon;
   public long startTime = 0L;
   /**
    * Counts presses of the action control; the values 1, 2 and 3 are the only ones acted on.
    */
   public int stepCount = 0;
   public TextView title;

   public TutorialGuideView(Context context) {
      super(context);
      this.initViews();
   }

   public TutorialGuideView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initViews();
   }

   public final void dismiss() {
      ViewGroup parent = (ViewGroup)this.getParent();
      // Integer division truncates, so 5999 ms is logged as 5 with the unit suffix appended.
      EventTracker.trackValue("cnn_gui_time", String.valueOf((System.currentTimeMillis() - this.startTime) / 1000L) + "秒");
      // Fires only above 5 whole seconds: 5999 ms gives 5 and is skipped, while 6000 ms gives 6
      // and is tracked.
      if ((System.currentTimeMillis() - this.startTime) / 1000L > 5L) {
         EventTracker.trackEvent("exposure_tutorial");
      }

      // replace this view with the next guide view, filling the parent
      if (parent != null) {
         // Without a parent, only the timing events are sent; no follow-up view is created.
         parent.removeView(this);
         FollowUpGuideView nextView = new FollowUpGuideView(this.getContext());
         nextView.setActivity(this.activity);
         parent.addView(nextView);
         // Assumes the parent hands out FrameLayout params when the child is added.
         LayoutParams params = (LayoutParams)nextView.getLayoutParams();
         // -1 is MATCH_PARENT, so the follow-up view fills the parent in both directions.
         params.width = -1;
         params.height = -1;
         nextView.setLayoutParams(params);
      }
   }

   public final void initViews() {
      // The visible time is measured from construction, not from attachment to a window.
      this.startTime = System.currentTimeMillis();
      View root = LayoutInflater.from(this.getContext()).inflate(2131493135, this, true);
      this.icon = (ImageView)root.findViewById(2131297125);
      this.title = (TextView)root.findViewById(2131296807);
      this.card = (CardView)root.findViewById(2131296995);
      this.actionButton = (TextView)root.findViewById(2131296854);
      root.findViewById(2131296450).setOnClickListener(this);
      root.findViewById(2131296854).setOnClickListener(this);
      // Registering on the root makes the whole overlay clickable, so background taps are
      // consumed. Its id matches neither handled control, so onClick ignores them.
      this.setOnClickListener(this);
   }

   @Override
   public final void onClick(View view) {
      int id = view.getId();
      // The close control skips the counter and goes straight to dismiss.
      if (id != 2131296450) {
         if (id != 2131296854) {
            return;
         }

         ++this.stepCount;
         LayoutParams params = (LayoutParams)this.card.getLayoutParams();
         int step = this.stepCount;
         if (step == 1) {
            this.icon.setImageResource(2131231197);
            this.title.setText(this.getContext().getString(2131821353));
            // Gravity 1 is CENTER_HORIZONTAL; the step-2 value of 5 is RIGHT.
            params.gravity = 1;
            this.card.setLayoutParams(params);
            return;
         }

         if (step == 2) {
            this.icon.setImageResource(2131231198);
            this.title.setText(this.getContext().getString(2131820784));
            params.gravity = 5;
            this.card.setLayoutParams(params);
            this.actionButton.setText(2131821488);
            return;
         }

         // Step 3 falls through to dismiss. Because the view is then removed, higher step values
         // are not reached through normal clicks.
         if (step != 3) {
            return;
         }
      }

      this.dismiss();
   }

   public void setActivity(HostActivity activity) {
      this.activity = activity;
   }
}
