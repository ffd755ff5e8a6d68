/*
 * A FrameLayout that inflates the expanded text box layout and wires its click handlers. host
 * stays null until setActivity is called.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lordalix.hinotes.R;

/**
 * view 容器
 */
public class TextBoxView extends FrameLayout {
    public BaseActivity host;

    public TextBoxView(Context context) {
        super(context);
        initViews();
    }

    public TextBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(TextBoxView.this.getContext()).inflate(R.layout.layout_expand_textbox, this, true);
        // Both constructors run this, so the whole box and its close button get their listeners
        // whether the view is built from code or from XML.
        setOnClickListener(new ViewClickListener(0));

        findViewById(R.id.close).setOnClickListener(new ClickActionListener(this, 8));
    }

    public void setActivity(BaseActivity activity) {
        host = activity;
    }
}
