/*
 * Card that shows a circular progress bar, a percent label and a task label, inflated from
 * view_task_progress. Both constructors run initViews. It sets a dpToPx(20) corner radius and an
 * elevation of 5, binds the children and resets them through recovery. recovery can be called
 * again later to clear the card for reuse.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import com.lordalix.hinotes.R;

public class TaskProgressView extends CardView {
    CircularProgressView mProgressBar;
    TextView mProgressText;
    TextView mTaskText;

    public TaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        setRadius(DensityUtil.dpToPx(20));
        setCardElevation(5.0f);
        LayoutInflater.from(getContext()).inflate(R.layout.view_task_progress, this, true);
        this.mProgressBar = (CircularProgressView) findViewById(R.id.task_progress_bar);
        this.mProgressText = (TextView) findViewById(R.id.task_progress_text);
        this.mTaskText = (TextView) findViewById(R.id.task_progress_task);
        // A tap on the bar goes to a kind-1 ClickActionListener.
        this.mProgressBar.setOnClickListener(new ClickActionListener(this, 1));
        recovery();
    }

    public void recovery() {
        this.mProgressBar.setProgress(0);
        this.mProgressBar.setTargetProgress(0);
        this.mProgressText.setText("0%");
        this.mTaskText.setText("");
    }

    /**
     * Only the bar's target progress is set, and its current value is left to the bar; the label
     * shows the raw number, so 42 becomes "42%", and 150 becomes "150%" because nothing clamps it.
     */
    public void setProgress(int progress) {
        this.mProgressBar.setTargetProgress(progress);
        this.mProgressText.setText(progress + "%");
        this.mProgressBar.invalidate();
    }

    public void setTask(String text) {
        this.mTaskText.setText(text);
    }

    public TaskProgressView(Context context) {
        super(context, null);
        initViews();
    }
}
