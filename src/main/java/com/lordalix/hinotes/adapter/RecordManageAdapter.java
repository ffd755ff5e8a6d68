/*
 * Lists audio recordings in swipeable cards and switches between a play mode and a multi-select
 * mode, held in status. In play mode the round button starts or stops playback through
 * onPlayListener, while mPlayPosition and mPlayId track which row is highlighted as playing. In
 * select mode the card and the button toggle each RecordBeen's flag, which getCheckData reads
 * back. A tap on the slide layout goes to onDeleteListener in either mode. Every redraw goes
 * through the proxy adapter's proxyNotifyDataSetChanged.
 */
package com.lordalix.hinotes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordManageAdapter extends WeSwipeProxyAdapter<RecordManageAdapter.ViewHolder> {

    Context context;
    List<RecordBeen> data;

    OnItemClickListener onDeleteListener;

    /**
     * The row shown as playing, or -1 for none.
     */
    int mPlayPosition = -1;

    /**
     * STATUS_SELECT makes taps toggle selection. STATUS_SAP, the starting mode, makes the button
     * play or pause.
     */
    public static final int STATUS_SELECT = 1;
    public static final int STATUS_SAP = 2;

    int status = STATUS_SAP;

    public RecordManageAdapter(Context context, List<RecordBeen> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_manage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RecordBeen recordBeen = data.get(position);
        // Record names are 1-based from the record id, so id 0 shows the record label followed by
        // 1.
        holder.mRecordNameText.setText(context.getString(R.string.record) + (recordBeen.getId() + 1));
        String morning = "上午 ";
        // The hour is read in 24-hour form to pick the morning (上午) or afternoon (下午) marker,
        // because the printed time uses the 12-hour hh pattern.
        if (Integer.parseInt(DateUtil.format("HH", new Date(recordBeen.getBeginTime()))) < 12) {
            morning = "上午 ";
        } else {
            morning = "下午 ";
        }
        holder.mDetailText.setText(DateUtil.formatMillis2Second(recordBeen.getDuration()) + "  " + DateUtil.format("yyyy/MM/dd " + morning + "hh:mm", new Date(recordBeen.getBeginTime())));
        // The markers are then replaced with "am" or "pm", so a recording started at 14:05 shows
        // "pm 02:05" after the duration and date.
        holder.mDetailText.setText(holder.mDetailText.getText().toString().replace("上午", "am"));
        holder.mDetailText.setText(holder.mDetailText.getText().toString().replace("下午", "pm"));

        holder.mSlideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fires regardless of status.
                if (onDeleteListener != null) {
                    onDeleteListener.onItemClick(position, data.get(position), holder);
                }
            }
        });

        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside select mode a tap on the card does nothing.
                if (status == STATUS_SELECT) {
                    recordBeen.setSelect(!recordBeen.isSelect());
                    proxyNotifyDataSetChanged();
                }
            }
        });

        holder.sapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status == STATUS_SELECT) {
                    recordBeen.setSelect(!recordBeen.isSelect());
                    proxyNotifyDataSetChanged();
                } else {
                    // The listener is called before the play position changes, so it still sees
                    // the old mPlayPosition and mPlayId.
                    if (onPlayListener != null) {
                        onPlayListener.onItemClick(position, recordBeen, holder);
                    }
                    // Tapping the playing row again clears both markers. Tapping another row moves
                    // the highlight, and that row's id is stored when it is rebound.
                    if (mPlayPosition == position) {
                        mPlayPosition = -1;
                        mPlayId = -1;
                    } else {
                        mPlayPosition = position;
                    }
                    proxyNotifyDataSetChanged();
                }
            }
        });
        switch (status) {
            case STATUS_SAP:
                // mPlayId is filled here during binding, so it follows mPlayPosition only once
                // that row has been bound.
                if (mPlayPosition == position) {
                    mPlayId = recordBeen.getId();
                    holder.sapBtn.setBackgroundResource(R.drawable.icon_pause);
                    // Playing rows and selected rows use the highlight text colour; all other rows
                    // use the plain one.
                    holder.mDetailText.setTextColor(Color.parseColor("#3783F5"));
                    holder.mRecordNameText.setTextColor(Color.parseColor("#3783F5"));
                } else {
                    holder.sapBtn.setBackgroundResource(R.drawable.icon_play);
                    holder.mDetailText.setTextColor(Color.parseColor("#59606A"));
                    holder.mRecordNameText.setTextColor(Color.parseColor("#59606A"));
                }
                break;
            case STATUS_SELECT:
                if (recordBeen.isSelect()) {
                    holder.sapBtn.setBackgroundResource(R.drawable.icon_select);
                    holder.mDetailText.setTextColor(Color.parseColor("#3783F5"));
                    holder.mRecordNameText.setTextColor(Color.parseColor("#3783F5"));

                } else {
                    holder.sapBtn.setBackgroundResource(R.drawable.icon_unselect);
                    holder.mDetailText.setTextColor(Color.parseColor("#59606A"));
                    holder.mRecordNameText.setTextColor(Color.parseColor("#59606A"));
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {

        CardView mContentLayout;//内容布局
        TextView mRecordNameText;

        FrameLayout mSlideLayout;
        TextView mDetailText;

        SimpleImageButton sapBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            mContentLayout = itemView.findViewById(R.id.content_layout);
            mSlideLayout = itemView.findViewById(R.id.slide_layout);
            mRecordNameText = itemView.findViewById(R.id.record_name);
            mDetailText = itemView.findViewById(R.id.detail_text);
            sapBtn = itemView.findViewById(R.id.sap_btn);
        }

        @Override
        public float getSwipeWidth() {
            // The swipe distance is 54 dp, converted by DimeUtil for this context.
            return DimeUtil.getDpSize(context, 54);
        }

        @Override
        public View needSwipeLayout() {
            return mContentLayout;

        }

        @Override
        public View onScreenView() {
            return mContentLayout;

        }
    }

    public List<RecordBeen> getData() {
        return data;
    }

    public void setData(List<RecordBeen> data) {
        this.data = data;
    }

    public void setOnDeleteListener(OnItemClickListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Switching mode always clears every selection flag before redrawing.
     */
    public void setStatus(int status) {
        this.status = status;
        noneSelect();
        proxyNotifyDataSetChanged();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Flags set here are shown only in select mode; in play mode the button shows play state
     * instead.
     */
    public void allSelect() {
        for (RecordBeen recordBeen : data) {
            recordBeen.setSelect(true);
        }
        proxyNotifyDataSetChanged();
    }

    public void noneSelect() {
        for (RecordBeen recordBeen : data) {
            recordBeen.setSelect(false);
        }
        proxyNotifyDataSetChanged();
    }

    /**
     * A position other than -1 must be a valid index into data, because the id is read from that
     * entry at once.
     */
    public void setPlayPosition(int playPosition) {
        this.mPlayPosition = playPosition;
        if (playPosition == -1) {
            mPlayId = -1;
        } else {
            mPlayId = data.get(playPosition).getId();
        }
        proxyNotifyDataSetChanged();
    }

    /**
     * The id of the playing record, or -1 when none. It is set with mPlayPosition and again when
     * the playing row is bound.
     */
    int mPlayId = -1;

    public int getPlayId() {
        return mPlayId;
    }

    //获取选中的数据
    public List<RecordBeen> getCheckData() {
        // A new list of the flagged records, in list order.
        List<RecordBeen> res = new ArrayList<>();
        for (RecordBeen recordBeen : data) {
            if (recordBeen.isSelect()) {
                res.add(recordBeen);
            }
        }
        return res;
    }

    OnItemClickListener onPlayListener;

    public void setOnPlayListener(OnItemClickListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }
}
