package app.ui;

import android.content.res.Resources;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
        setContentLayout(2131493098);
        setSizePx(DensityUtil.dpToPx(280), -2f);

        recyclerView = getContentView().findViewById(2131297030);
        cancelButton = getContentView().findViewById(2131296421);
        deleteButton = getContentView().findViewById(2131297110);
        titleView = getContentView().findViewById(2131296510);

        getContentView().findViewById(2131297110).setOnClickListener(new ClickDispatcher(SwipeHelperPopup.this, 11));
        getContentView().findViewById(2131296421).setOnClickListener(new ClickDispatcher(SwipeHelperPopup.this, 11));
        getContentView().findViewById(2131296510).setOnClickListener(new ClickDispatcher(SwipeHelperPopup.this, 11));

        ArrayList records = new ArrayList<>();
        NoteRecordAdapter recordAdapter = new NoteRecordAdapter();
        recordAdapter.duration = 100L;
        // Both positions start at -1, before any valid item index; the list starts empty.
        recordAdapter.selectedPosition = -1;
        recordAdapter.swipedPosition = -1;
        recordAdapter.mode = 2;
        recordAdapter.activity = context;
        recordAdapter.items = records;
        adapter = recordAdapter;

        // The adapter is set before the swipe helper is attached, so the adapter check further
        // down finds one and records flag 0x10.
        recyclerView.setLayoutManager(new LinearLayoutManager());
        recyclerView.setAdapter(adapter);

        RecyclerView view = recyclerView;
        if (view == null) {
            throw new NullPointerException("WeSwipe : RecyclerView cannot be null !");
        }
        SwipeController swipeController = new SwipeController();
        swipeController.flags = 0;
        SwipeCallback swipeCallback = new SwipeCallback();
        swipeCallback.currentPosition = -1;
        SwipeTouchHelper helper = new SwipeTouchHelper(swipeCallback);
        swipeController.itemTouchHelper = helper;
        RecyclerView oldRecyclerView = helper.recyclerView;
        // Rebinding happens only when the target differs; a helper already bound to another
        // RecyclerView is detached from it first.
        if (oldRecyclerView != view) {
            SwipeItemTouchListener itemTouchListener = helper.itemTouchListener;
            if (oldRecyclerView != null) {
                // Detach from the previous RecyclerView and reset its item views
                oldRecyclerView.removeItemDecoration(helper);
                helper.recyclerView.removeOnItemTouchListener(itemTouchListener);
                helper.recyclerView.removeOnChildAttachStateChangeListener(helper);
                ArrayList recoverAnimations = helper.recoverAnimations;
                for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    RecyclerView.ViewHolder viewHolder = ((SwipeRecoverAnimation) recoverAnimations.get(0)).viewHolder;
                    View itemView = viewHolder.itemView;
                    int elevationTagKey = cn.we.swipe.helper.R.id.item_touch_helper_previous_elevation;
                    Object tag = itemView.getTag(elevationTagKey);
                    // Put back the elevation saved under the tag key, then clear the tag so a
                    // later attach does not reuse a stale value.
                    if (tag != null && tag instanceof Float) {
                        float floatValue = (Float) tag;
                        WeakHashMap animatorMap = ViewCompatUtil.animatorMap;
                        ElevationUtil.setElevation(itemView, floatValue);
                    }
                    itemView.setTag(elevationTagKey, null);
                    WeakHashMap animatorMap = ViewCompatUtil.animatorMap;
                    // Reset translation so items are not left shifted by an interrupted swipe.
                    itemView.setTranslationX(0.0F);
                    itemView.setTranslationY(0.0F);
                }
                recoverAnimations.clear();
                // The platform pools VelocityTracker objects; recycle it and drop the reference so
                // it is not used after recycling.
                VelocityTracker tracker = helper.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    helper.velocityTracker = null;
                }
            }
            // Attach to the new RecyclerView
            helper.recyclerView = view;
            Resources resources = view.getResources();
            // Velocity thresholds come from dimension resources, so they scale with screen
            // density.
            helper.swipeEscapeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity);
            helper.maxSwipeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_max_velocity);
            // Touch slop is scaled for the device through the RecyclerView's context.
            helper.slop = ViewConfiguration.get(helper.recyclerView.getContext()).getScaledTouchSlop();
            // Registers the helper as decoration, touch listener owner and attach listener; the
            // detach branch above removes these same three.
            helper.recyclerView.addItemDecoration(helper);
            helper.recyclerView.addOnItemTouchListener(itemTouchListener);
            helper.recyclerView.addOnChildAttachStateChangeListener(helper);
            helper.recyclerView.addOnScrollListener(new SwipeScrollListener(helper, 1));
        }
        // 0x10 is added only when an adapter is already set, 2 always; with the adapter set above,
        // flags become 0x12.
        if (view.getAdapter() != null) {
            swipeController.flags |= 0x10;
        }
        swipeController.flags |= 2;
        adapter.swipeController = swipeController;

        // A second attach listener for the popup's own handling, alongside the one the helper
        // registered.
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));

    }
}
