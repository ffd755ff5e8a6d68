package app.ui;

import android.content.res.Resources;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lordalix.hinotes.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class SwipeHelperPopup extends ActivityPopupWindow {
    public final RecyclerView recyclerView;
    public final NoteRecordAdapter adapter;
    public final TouchFadeView cancelButton;
    public final TouchFadeView deleteButton;
    public final TextView titleView;

    public NoteEditCallbacks touchHelper;
    public boolean swipeEnabled = true;
    public boolean longPressEnabled = true;

    public SwipeHelperPopup(BaseActivity context) {
        super(context);

        // The content layout must be set first, because every findViewById below reads from the
        // content view.
        setContentLayout(R.layout.popup_record_manage);
        setSizePx(DensityUtil.dpToPx(280), -2f);

        recyclerView = getContentView().findViewById(R.id.record_recycler);
        cancelButton = getContentView().findViewById(R.id.module_back);
        deleteButton = getContentView().findViewById(R.id.record_delete);
        titleView = getContentView().findViewById(R.id.record_manage_title);

        getContentView().findViewById(R.id.record_delete).setOnClickListener(new ClickDispatcher(SwipeHelperPopup.this, 11));
        getContentView().findViewById(R.id.module_back).setOnClickListener(new ClickDispatcher(SwipeHelperPopup.this, 11));
        getContentView().findViewById(R.id.record_manage_title).setOnClickListener(new ClickDispatcher(SwipeHelperPopup.this, 11));

        ArrayList records = new ArrayList<>();
        NoteRecordAdapter recordAdapter = new NoteRecordAdapter();
        recordAdapter.timestamp = 100L;
        // Position and id start at -1, before any valid item index or record id; the list
        // starts empty.
        recordAdapter.selectedPosition = -1;
        recordAdapter.selectedId = -1;
        recordAdapter.mode = 2;
        recordAdapter.context = context;
        recordAdapter.records = records;
        adapter = recordAdapter;

        // The adapter is set before the swipe helper is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Items of the list slide open to reveal their actions; the adapter keeps the handle to
        // close an open item before it rebinds.
        adapter.swipeState = cn.we.swipe.helper.WeSwipe.attach(recyclerView);

        // A second attach listener for the popup's own handling, alongside the one the helper
        // registered.
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));

    }
}
