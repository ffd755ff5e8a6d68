/*
 * A LinearLayout that inflates its toolbar content into itself from either constructor and keeps
 * the inner toolbar layout for callers. It also wires click listeners on the done tab and on the
 * toolbar itself.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lordalix.hinotes.R;

public class NoteToolbar extends LinearLayout {


    public LinearLayout contentLayout;

    public NoteToolbar(Context context) {
        super(context);
        initViews();
    }

    public NoteToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the inflated views become children of this layout. That
        // is why the findViewById lookups that follow must come after this call.
        inflater.inflate(R.layout.note_edit_toolbar, this,true);
        contentLayout = findViewById(R.id.toolbar_layout);
        findViewById(R.id.bottom_tab_done).setOnClickListener(new ClickActionListener(this,11));
        this.setOnClickListener(new ViewClickListener(2));
    }
}
