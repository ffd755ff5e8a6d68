/*
 * Builds a popup whose layout depends on a language string resource, wires four pick buttons (and,
 * in the default layout, a toggle) to a shared click dispatcher, and reports picks to an
 * ActionCallback. Clicks come back through ClickDispatcher type 4, which calls onClick here. The
 * pick buttons map to indices 0 to 3, and the toggle slides the scroll view one way or the other.
 * Remaining setup is posted to the content view's queue.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LanguageDialog extends ActivityPopupWindow implements View.OnClickListener {
    /**
     * Receives the picked index; it may stay null, in which case picks are ignored.
     */
    public ActionCallback itemListener;

    /**
     * Set only when the default layout is used and left null for the zh, zh-r, ko and th layout,
     * so the toggle branch of onClick depends on the default layout.
     */
    public FrameLayout toggleContainer;
    public ImageView toggleIcon;
    public SlidingLayout scrollView;

    public View header;

    public LanguageDialog(BaseActivity ctx) {
        super(ctx);

        // Without a live activity, the constructor returns before any layout is set, leaving every
        // view field null.
        if(this.activity == null || this.activity.isFinishing()) {
            return;
        }

        String locale = this.activity.getResources().getString(R.string.key_KEY_LANGUAGE);

        boolean needSwitch = false;
        // Only these four values choose the narrower layout; any other value gets the default
        // layout with the toggle.
        switch (locale) {
            case "zh":
            case "zh-r":
            case "ko":
            case "th":
                needSwitch = true;
                break;
        }

        if (needSwitch) {
            setContentLayout(R.layout.layout_language);
            // The narrower popup is 265 dp wide against 313 dp for the default layout; both are 42
            // dp high.
            setSizeDp(265, 42);
        } else {
            setContentLayout(R.layout.layout_language_default);
            setSizeDp(313, 42);
            toggleContainer = getContentView().findViewById(R.id.toggleContainer);
            toggleIcon = getContentView().findViewById(R.id.toggleIcon);
            toggleContainer.setOnClickListener(new ClickDispatcher(this, 4));
        }

        header = getContentView().findViewById(R.id.header);
        scrollView = getContentView().findViewById(R.id.scrollView);

        getContentView().findViewById(R.id.greenPick).setOnClickListener(new ClickDispatcher(this, 4));
        getContentView().findViewById(R.id.orangePick).setOnClickListener(new ClickDispatcher(this, 4));
        getContentView().findViewById(R.id.bluePick).setOnClickListener(new ClickDispatcher(this, 4));
        getContentView().findViewById(R.id.grayPick).setOnClickListener(new ClickDispatcher(this, 4));

        // Runs LayoutRunnable2 later from the view's message queue rather than inside the
        // constructor.
        getContentView().post(new LayoutRunnable2(this, 2));
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Each colour pick forwards a fixed index (green 0, orange 1, blue 2, gray 3), with null
        // for the other two arguments.
        if (id == R.id.greenPick) {
            if (this.itemListener != null) {
                this.itemListener.onItemClick(0, null, null);
            }
        } else if (id == R.id.orangePick) {
            if (this.itemListener != null) {
                this.itemListener.onItemClick(1, null, null);
            }
        } else if (id == R.id.bluePick) {
            if (this.itemListener != null) {
                this.itemListener.onItemClick(2, null, null);
            }
        } else if (id == R.id.grayPick) {
            if (this.itemListener != null) {
                this.itemListener.onItemClick(3, null, null);
            }
        } else if (id == R.id.toggleContainer) {
            // The scroll view's left position decides the direction: at 0, it is scrolled left and
            // the toggle gets the left-hand drawables; otherwise, it is scrolled right and gets
            // the right-hand drawables.
            if (this.scrollView.getLeft() == 0) {
                this.scrollView.scrollToLeft();
                this.toggleContainer.setBackgroundResource(R.drawable.svg_switch_left);
                this.toggleIcon.setImageResource(R.drawable.svg_round_left);
            } else {
                this.scrollView.scrollToRight();
                this.toggleContainer.setBackgroundResource(R.drawable.svg_switch_right);
                this.toggleIcon.setImageResource(R.drawable.svg_round_right);
            }
        }

    }
}
