/*
 * Binds a list of RecordBeen entries into note record rows for a RecyclerView, showing a numbered
 * title and a duration plus start-time line for each. How a row is highlighted depends on mode: in
 * mode 1 it follows each record's select flag, in mode 2 it follows selectedPosition, and other
 * modes leave the colours as they are. setSelectedPosition and recoverSwipe close any open swipe
 * on rows and then rebind every row, so the highlight follows the new selection.
 */
package app.ui;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NoteRecordAdapter extends RecyclerView.Adapter {
    public BaseActivity context;
    /**
     * Holds RecordBeen items and is cast to List<RecordBeen> when read; an item's position is its
     * adapter position.
     */
    public List records;
    public NoteEditCallbacks leftSwipeListener;
    /**
     * 1 styles rows by each record's select flag, 2 highlights only the row at selectedPosition,
     * and any other value skips the styling.
     */
    public int mode;
    public NoteEditCallbacks rightSwipeListener;
    /**
     * Set to -1 when nothing is selected; otherwise holds the id of the record at
     * selectedPosition.
     */
    public int selectedId;
    public int selectedPosition;
    public cn.we.swipe.helper.WeSwipe swipeState;
    public long timestamp;

    /**
     * Walks records in order and returns a new list of those flagged as selected, which is empty
     * when none are.
     */
    public final ArrayList getSelectedRecords() {
        ArrayList output = new ArrayList();
        for (RecordBeen record : (List<RecordBeen>) this.records) {
            if (record.isSelect()) {
                output.add(record);
            }
        }
        return output;
    }

    @Override
    public final int getItemCount() {
        return this.records.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PageViewHolder2 pageHolder = (PageViewHolder2) holder;
        final RecordBeen record = (RecordBeen) this.records.get(position);
        TextView titleView = pageHolder.titleText;
        TouchFadeView container = pageHolder.thumbnailsView;
        TextView timeView = pageHolder.subtitleText;
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(this.context.getString(R.string.record_title_prefix));
        // Rows are numbered from the record id plus one, so id 0 shows as the prefix followed by
        // 1.
        titleBuilder.append(record.getId() + 1);
        titleView.setText(titleBuilder.toString());
        // Reads the 24-hour value of the start time; for example, 14:05 gives 14, which is not
        // below 12, so the row is marked as afternoon.
        boolean isMorning = Integer.parseInt(DateUtil.format("HH", new Date(record.getBeginTime()))) < 12;
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(DateUtil.formatMillis2Second(record.getDuration()));
        timeBuilder.append("  ");
        // The morning or afternoon marker is written into the date pattern, and the 12-hour hh
        // field then prints 14:05 as 02:05.
        timeBuilder.append(DateUtil.format("yyyy/MM/dd " + (isMorning ? "上午 " : "下午 ") + "hh:mm", new Date(record.getBeginTime())));
        timeView.setText(timeBuilder.toString());
        // Swaps the two markers for am and pm, giving for example "2024/03/01 pm 02:05".
        timeView.setText(timeView.getText().toString().replace("上午", "am"));
        timeView.setText(timeView.getText().toString().replace("下午", "pm"));
        pageHolder.coverLayout.setOnClickListener(new ClickHandler2(this, position, pageHolder, 3));
        pageHolder.cardView.setOnClickListener(new ClickHandler(6, this, record));
        container.setOnClickListener(new ItemClickListener(this, record, position, pageHolder, 4));
        // Every branch restyles both text colours and the background, because reused view holders
        // would otherwise keep the look of a previous row.
        int i = this.mode;
        if (i != 1) {
            if (i == 2) {
                if (this.selectedPosition == position) {
                    // Binding the selected row also updates selectedId, so the id follows
                    // whichever record is at that position when it is bound.
                    this.selectedId = record.getId();
                    container.setBackgroundResource(R.drawable.bg_record_playing);
                    timeView.setTextColor(Color.parseColor("#3783F5"));
                    titleView.setTextColor(Color.parseColor("#3783F5"));
                    return;
                }
                container.setBackgroundResource(R.drawable.bg_record_idle);
                timeView.setTextColor(Color.parseColor("#59606A"));
                titleView.setTextColor(Color.parseColor("#59606A"));
                return;
            }
            return;
        }
        if (record.isSelect()) {
            container.setBackgroundResource(R.drawable.bg_record_selected);
            timeView.setTextColor(Color.parseColor("#3783F5"));
            titleView.setTextColor(Color.parseColor("#3783F5"));
            return;
        }
        container.setBackgroundResource(R.drawable.bg_record_normal);
        timeView.setTextColor(Color.parseColor("#59606A"));
        titleView.setTextColor(Color.parseColor("#59606A"));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_note_record, parent, false);
        return new PageViewHolder2(this, itemView);
    }

    // Closes a slid-open item before refreshing, so a rebound row never keeps a stale offset.
    public final void recoverSwipe() {
        cn.we.swipe.helper.WeSwipe swipeState = this.swipeState;
        if (swipeState != null) {
            swipeState.recoverAll();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Passing -1 clears the selection; any other value must be a valid index, since records.get
     * throws outside the list's range.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        if (position == -1) {
            this.selectedId = -1;
        } else {
            this.selectedId = ((RecordBeen) this.records.get(position)).getId();
        }
        // Refreshes every row so that both the old and the new selected rows are rebound with the
        // right colours.
        recoverSwipe();
    }
}
