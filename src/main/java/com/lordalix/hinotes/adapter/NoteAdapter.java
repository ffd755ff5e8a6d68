/*
 * Backs a grid of notes and folders, holding each item in a MainNoteBeen wrapper that carries its
 * selection flag and cloud-drive state. Data arrives through the constructor or setData (notes
 * only), setNDData (notes and folders, with drive state worked out against the logged-in drive's
 * file list) or setMainNoteData (existing wrappers). onBindViewHolder fills thumbnail, cover,
 * name, time, selection mark and drive badge, and routes taps to the listeners set from outside.
 * Multi-select starts on a long press and ends through setSelectEnable(false); single-select mode
 * instead compares positions with selectPosition. setSynNote picks which note shows a spinning
 * sync badge.
 */
package com.lordalix.hinotes.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.activity.RcyActivity;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.DriveFile;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.presenter.MainPresenter;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {

    private final String TAG = getClass().getSimpleName();

    /**
     * Used as the context for inflating and for Glide, as the source of the presenter, and checked
     * for MainActivity or RcyActivity on long press.
     */
    BaseActivity context;

    OnItemClickListener onItemClickListener;
    OnItemClickListener onDriveStateClickLister;
    OnItemClickListener onNameTextClickListener;
    OnStatusChangeListener onStatusChangeListener;//多选时是否可用时回调
    /**
     * Rebuilt as a new list by every set*Data method, so references handed out by getData go stale
     * after a reset.
     */
    List<MainNoteBeen> data;
    /**
     * True while multi-select is on; read by both click listeners and by the select-mark branch of
     * onBindViewHolder.
     */
    boolean selectEnable;
    /**
     * Layout used for view types zero and above; res2 is used for negative view types.
     */
    int res;
    int res2;

    /**
     * 2 shows the creation time, 3 the update time, and any other value formats a time of 0.
     */
    int timeType = 3;

    boolean isSingleSelectMode = false;//单选模式
    int selectPosition = -1;//选择的位置--当为单选模式时使用
    int distanceWidth;//左右间距
    boolean longClickEnable = true;//长按事件是否可用
    NoteInfo mSynNote;//正在同步的笔记

    /**
     * Only notes can be passed here; folders need setNDData or setMainNoteData.
     */
    public NoteAdapter(@NonNull BaseActivity context, int res, int res2, @NonNull List<NoteInfo> data) {
        this.context = context;
        this.res = res;
        this.res2 = res2;
        initData(data);
    }

    @Override
    public int getItemViewType(int position) {
        // A folder item fails the NoteInfo cast and a note with no pages has nothing to read, so
        // both end up as type 0. Otherwise the first page's page value is the type, and a negative
        // value selects the res2 layout in onCreateViewHolder.
        try {
            NoteInfo info = (NoteInfo) data.get(position).getNdInfo();
            if (info.getNoteData().getPageInfos() == null || info.getNoteData().getPageInfos().isEmpty()) {
                return 0;
            }
            return info.getNoteData().getPageInfos().get(0).getPage();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType < 0) {
            view = LayoutInflater.from(context).inflate(res2, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(res, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MainNoteBeen mainNoteBeen = data.get(position);
        NDInfo info = mainNoteBeen.getNdInfo();
        boolean isNote = info instanceof NoteInfo;
        if (isNote) {
            holder.bgCard.setVisibility(View.VISIBLE);
            NoteInfo ndInfo = (NoteInfo) info;
            // An empty name is replaced with the unnamed-document text plus the note id and saved
            // through the activity's presenter, cast to MainPresenter. Because the name is then
            // non-empty, later binds skip this.
            if (ndInfo.getDesc().equals("")) {
                ndInfo.setDesc(context.getResources().getString(R.string.unnamed_document) + ndInfo.getId());
                MainPresenter presenter = (MainPresenter) context.getPresenter();
                presenter.saveNDInfo(ndInfo);
            }

            // The first page's small image and background colour stand in as the thumbnail. With
            // no pages the Glide request is cleared so a recycled holder does not keep another
            // note's image.
            if (ndInfo.getNoteData().getPageInfos().size() > 0) {
                Glide.with(context)
                        .load(ndInfo.getNoteData().getPageInfos().get(0).takePageSmallResources())
                        .into(holder.pageImg);
                holder.pageImg.setBackgroundColor(ndInfo.getNoteData().getPageInfos().get(0).getPageBgColor());
            } else {
                Glide.with(context).clear(holder.pageImg);
                holder.pageImg.setBackgroundColor(Color.TRANSPARENT);
            }

            // Any cover that fails to load falls back to the same transparent drawable used when
            // there is no cover.
            if (ndInfo.takeAbsoluteCoverPath() == null) {
                holder.coverImg.setImageResource(R.drawable.trans);
            } else {
                String coverFilePath = ndInfo.takeAbsoluteCoverPath();
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(coverFilePath);
                requestBuilder = requestBuilder.error(R.drawable.trans);
                requestBuilder.into(holder.coverImg);
            }

            // These layout params are changed in place, so each branch below must set the height
            // again for recycled views.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.coverImg.getLayoutParams();
            // With no custom cover, negative-type items get a fixed height that depends on which
            // landscape layout res2 is and on pad or phone, anchored to the bottom. Other res2
            // layouts keep their current height. The card corners are then squared.
            if (ndInfo.getCoverPath() == null || ndInfo.getCoverPath().equals("")) {
                if (getItemViewType(position) < 0) {
                    switch (res2) {
                        case R.layout.item_note_landscape:
                            params.height = DimeUtil.dip2px(context, BaseActivity.isPad() ? 102 : 80);
                            break;
                        case R.layout.item_s_note_landscape:
                            params.height = DimeUtil.dip2px(context, BaseActivity.isPad() ? 81 : 67);
                            break;
                    }
                    params.gravity = Gravity.BOTTOM;
                } else {
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                holder.bgCard.setRadius(0);
            } else {
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                holder.bgCard.setRadius(DimeUtil.getDpSize(context, BaseActivity.isPad() ? 1 : 1));
            }

            holder.showDescText.setText(ndInfo.getDesc());
            // The right margin is reset to 0 on every bind, whatever the grid layout params held
            // before.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.rightMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);

            //判断是不是离线绑定笔记
            long offlineId = SPUtil.getInt(SPKey.DEFAULT_SYN_NOTE_ID, -1);
            // SPUtil returns -1 when no note is stored, so the badge only shows for the note whose
            // id was saved under DEFAULT_SYN_NOTE_ID.
            if (offlineId == ndInfo.getId()) {
                holder.offlineBindImg.setVisibility(View.VISIBLE);
            } else {
                holder.offlineBindImg.setVisibility(View.GONE);
            }

        } else if (info instanceof DirInfo) {
            // Folders reuse the note layout: the page image is blanked, the folder icon changes
            // with isValid, and the card behind it is hidden but keeps its space.
            DirInfo dirInfo = (DirInfo) info;

            holder.pageImg.setBackgroundColor(Color.TRANSPARENT);
            Glide.with(context).load(R.drawable.trans).into(holder.pageImg);
            if (mainNoteBeen.isValid()) {
                Glide.with(context).load(R.drawable.icon_big_dir).into(holder.coverImg);
            } else {
                Glide.with(context).load(R.drawable.icon_big_dir_false).into(holder.coverImg);
            }
            holder.showDescText.setText(dirInfo.getName());
            holder.offlineBindImg.setVisibility(View.GONE);
            holder.bgCard.setVisibility(View.INVISIBLE);
        }


        long timeValue = 0;
        switch (timeType) {
            case 2:
                timeValue = info.getCreateTime();
                break;
            case 3:
                timeValue = info.getUpdateTime();
                break;
        }
        holder.timeText.setText(DateUtil.formatNoteDate(timeValue));

        // In single-select mode only notes get a mark, filled only at selectPosition. In
        // multi-select mode every item shows a mark that follows its own select flag.
        if (isSingleSelectMode) {
            if (isNote) {//是Note类型，笔记
                holder.selectImg.setVisibility(View.VISIBLE);
                if (position == selectPosition) {
                    holder.selectImg.setImageResource(R.drawable.icon_page_manage_select);
                } else {
                    holder.selectImg.setImageResource(R.drawable.icon_page_manage_unselect);
                }
            } else {
                holder.selectImg.setVisibility(View.GONE);
            }
        } else {
            if (selectEnable) {
                holder.selectImg.setVisibility(View.VISIBLE);
                if (mainNoteBeen.isSelect()) {
                    holder.selectImg.setImageResource(R.drawable.icon_page_manage_select);
                } else {
                    holder.selectImg.setImageResource(R.drawable.icon_page_manage_unselect);
                }
            } else {
                holder.selectImg.setVisibility(View.GONE);
            }
        }

        holder.coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-select the tap first flips this item's flag. indexOf finds the
                // wrapper's current index, while the listener still receives the position captured
                // at bind time.
                if (isSelectEnable()) {
                    mainNoteBeen.setSelect(!mainNoteBeen.isSelect());
                    notifyItemChanged(data.indexOf(mainNoteBeen));
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, info, holder);
                }
            }
        });
        holder.coverImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the event unconsumed when a selection is already running
                // or long press is turned off.
                if (isSelectEnable() || !longClickEnable) {
                    return false;
                }
                // Clears earlier selections and starts multi-select with only this item chosen.
                // selectEnable is set directly rather than through setSelectEnable, so the status
                // listener is called by hand below.
                setAllSelect(false);
                selectEnable = true;
                mainNoteBeen.setSelect(true);
                if (context instanceof MainActivity) {
                    ((MainActivity) context).showDelMenu();
                }
                if (context instanceof RcyActivity) {
                    ((RcyActivity) context).showEdView();
                }
                if (onStatusChangeListener != null) {
                    onStatusChangeListener.onStatusChange(true);
                }
                // Rebinds every row so the select marks appear on all items, not just this one.
                NoteAdapter.this.notifyDataSetChanged();
                return true;
            }
        });

        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNameTextClickListener != null) {
                    onNameTextClickListener.onItemClick(position, info, holder);
                }
            }
        });

        // State 1 shows the upload icon, 2 the download icon, and any other value hides the badge.
        // clearAnimation stops a spin left on a recycled view that last showed the syncing note.
        switch (mainNoteBeen.getDriveState()) {
            case 1:
                holder.driveStateBtn.clearAnimation();
                holder.driveStateBtn.setBackgroundResource(R.drawable.icon_drive_up);
                holder.driveStateBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.driveStateBtn.clearAnimation();
                holder.driveStateBtn.setBackgroundResource(R.drawable.icon_drive_down);
                holder.driveStateBtn.setVisibility(View.VISIBLE);
                break;
            default:
                holder.driveStateBtn.clearAnimation();
                holder.driveStateBtn.setVisibility(View.GONE);
                break;
        }

        //正在同步
        if (mSynNote != null
                && mainNoteBeen.getNdInfo() instanceof NoteInfo
                && ((NoteInfo) mainNoteBeen.getNdInfo()).getId() == mSynNote.getId()) {
            // The syncing note overrides the badge chosen above, spinning about the point (10dp,
            // 10dp) once per second with no end until a rebind clears it.
            holder.driveStateBtn.setBackgroundResource(R.drawable.icon_drive_syn);
            holder.driveStateBtn.setVisibility(View.VISIBLE);
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, DimeUtil.getDpSize(10), DimeUtil.getDpSize(10));
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            holder.driveStateBtn.startAnimation(rotateAnimation);
        }

        holder.driveStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDriveStateClickLister != null) {
                    // Unlike the other listeners, this one gets the wrapper, so the receiver can
                    // read the drive state.
                    onDriveStateClickLister.onItemClick(position, mainNoteBeen, holder);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnNameTextClickListener(OnItemClickListener onNameTextClickListener) {
        this.onNameTextClickListener = onNameTextClickListener;
    }

    public void setData(@NonNull List<NoteInfo> data) {
        initData(data);
    }

    /**
     * Each NDInfo is wrapped. Drive state is only computed for notes while a drive is logged in
     * and reports a file list. No notify is issued, so callers must refresh the view themselves.
     */
    public void setNDData(@NonNull List<NDInfo> data) {
        this.data = new ArrayList<>();
        for (NDInfo info : data) {
            MainNoteBeen been = new MainNoteBeen(info);
            if (MyApplication.getInstance().getDrive() != null && MyApplication.getInstance().getDrive().isLogin()) {
                if (info instanceof NoteInfo) {
                    if (MyApplication.getInstance().getDrive().getDriveNoteFiles() != null) {
                        for (DriveFile f : MyApplication.getInstance().getDrive().getDriveNoteFiles()) {
                            long createTime = info.getCreateTime();
                            // For the "baidu" drive the local create time is cut to whole seconds
                            // before matching, e.g. 12345 becomes 12000.
                            if (MyApplication.getInstance().getDrive().getDriveName().equals("baidu")) {
                                createTime = (createTime / 1000) * 1000;
                            }
                            if (f.getCreateTime() == createTime) {
                                // Equal update times give 0 (in sync), a newer drive copy gives 2
                                // (download), and a newer local copy gives 1 (upload). The first
                                // drive file with a matching create time decides.
                                if (f.getUpdateTime() == info.getUpdateTime()) {
                                    been.setDriveState(0);
                                } else if (f.getUpdateTime() > info.getUpdateTime()) {
                                    been.setDriveState(2);
                                } else {
                                    been.setDriveState(1);
                                }
                                break;
                            }
                        }
                        // Any state other than 0 or 2 left after the scan is forced to 1.
                        if (been.getDriveState() != 0 && been.getDriveState() != 2) {
                            been.setDriveState(1);
                        }
                    }
                }
            }
            this.data.add(been);
        }
    }

    /**
     * Uses the same matching as setNDData but keeps the caller's wrapper objects, so their
     * selection flags and earlier drive state carry over into the new list.
     */
    public void setMainNoteData(@NonNull List<MainNoteBeen> dirInfos) {
        this.data = new ArrayList<>();
        for (MainNoteBeen been : dirInfos) {
            NDInfo info = been.getNdInfo();
            if (info instanceof NoteInfo) {
                if (MyApplication.getInstance().getDrive() != null && MyApplication.getInstance().getDrive().isLogin()) {
                    if (MyApplication.getInstance().getDrive().getDriveNoteFiles() != null) {
                        for (DriveFile f : MyApplication.getInstance().getDrive().getDriveNoteFiles()) {
                            long createTime = info.getCreateTime();
                            if (MyApplication.getInstance().getDrive().getDriveName().equals("baidu")) {
                                createTime = (createTime / 1000) * 1000;
                            }
                            if (f.getCreateTime() == createTime) {
                                if (f.getUpdateTime() == info.getUpdateTime()) {
                                    been.setDriveState(0);
                                } else if (f.getUpdateTime() > info.getUpdateTime()) {
                                    been.setDriveState(2);
                                } else {
                                    been.setDriveState(1);
                                }
                                break;
                            }
                        }
                        if (been.getDriveState() != 0 && been.getDriveState() != 2) {
                            been.setDriveState(1);
                        }
                    }
                }
            }
            this.data.add(been);
        }

    }


    /**
     * Appends to the current list and notifies one insertion per note, without recomputing drive
     * state.
     */
    public void addData(@NonNull List<NoteInfo> data) {
        for (NoteInfo info : data) {
            this.data.add(new MainNoteBeen(info));
            notifyItemInserted(this.data.size() - 1);
        }
    }

    /**
     * Only changes the flags; the caller must refresh the view for the marks to update.
     */
    public void setAllSelect(boolean select) {
        for (MainNoteBeen mainNoteBeen : data) {
            mainNoteBeen.setSelect(select);
        }
    }


    /**
     * Returns a new list in display order; it holds the same wrappers as data, so changing one
     * changes the adapter's item.
     */
    public List<MainNoteBeen> getSelectData() {
        List<MainNoteBeen> selects = new ArrayList<>();
        for (MainNoteBeen note : data) {
            if (note.isSelect()) {
                selects.add(note);
            }
        }
        return selects;
    }

    public List<MainNoteBeen> getData() {
        return data;
    }

    /**
     * Wraps notes with a default wrapper state and no drive matching.
     */
    private void initData(List<NoteInfo> data) {
        this.data = new ArrayList<>();
        for (NoteInfo info : data) {
            this.data.add(new MainNoteBeen(info));
        }
    }

    public boolean isSelectEnable() {
        return selectEnable;
    }

    /**
     * Turning multi-select off clears every flag. The status listener is told in both directions,
     * but no rebind happens here.
     */
    public void setSelectEnable(boolean selectEnable) {
        this.selectEnable = selectEnable;
        if (!selectEnable) {
            for (MainNoteBeen noteBeen : data) {
                noteBeen.setSelect(false);
            }
        }
        if (onStatusChangeListener != null) {
            onStatusChangeListener.onStatusChange(selectEnable);
        }
    }

    /**
     * Takes effect on rows as they are next bound.
     */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }


    /**
     * Both res and res2 are inflated into this holder, so both layouts must supply every id below;
     * onBindViewHolder uses these views without null checks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImg;
        TextView timeText;
        ImageView selectImg;
        ImageView pageImg;
        TextView showDescText;
        CardView bgCard;
        LinearLayout nameLayout;
        ImageView offlineBindImg;
        SimpleImageButton driveStateBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            coverImg = itemView.findViewById(R.id.cover_img);
            timeText = itemView.findViewById(R.id.time_text);
            selectImg = itemView.findViewById(R.id.select_img);
            pageImg = itemView.findViewById(R.id.page_img);
            showDescText = itemView.findViewById(R.id.desc_show_text);
            bgCard = itemView.findViewById(R.id.bg_card);
            nameLayout = itemView.findViewById(R.id.name_layout);
            offlineBindImg = itemView.findViewById(R.id.offline_bind_img);
            driveStateBtn = itemView.findViewById(R.id.drive_state_img);
        }
    }

    //设置状态改变回调--多选事件是否可用时回调
    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    public boolean isRefreshable() {
        return isRefreshable;
    }

    public void setRefreshable(boolean refreshable) {
        isRefreshable = refreshable;
    }

    public boolean isSingleSelectMode() {
        return isSingleSelectMode;
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        isSingleSelectMode = singleSelectMode;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Compared with the adapter position during binding; -1 matches no item.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setDistanceWidth(int distanceWidth) {
        this.distanceWidth = distanceWidth;
    }

    boolean isRefreshable = false;

    public void setLongClickEnable(boolean longClickEnable) {
        this.longClickEnable = longClickEnable;
    }

    public void setOnDriveStateClickLister(OnItemClickListener onDriveStateClickLister) {
        this.onDriveStateClickLister = onDriveStateClickLister;
    }

    /**
     * Clearing the sync note rebinds everything so the spinner stops. Setting one resets that
     * note's drive state to 0 and rebinds, but only when the note is present in data.
     */
    public void setSynNote(NoteInfo synNote) {
        this.mSynNote = synNote;
        if (synNote == null) {
            notifyDataSetChanged();
        } else {
            for (MainNoteBeen been : data) {
                if (been.getNdInfo() instanceof NoteInfo) {
                    if (((NoteInfo) been.getNdInfo()).getId() == synNote.getId()) {
                        been.setDriveState(0);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called with true when multi-select starts and with the new flag whenever setSelectEnable
     * runs.
     */
    public interface OnStatusChangeListener {
        void onStatusChange(boolean allowMultiSelect);
    }
}
