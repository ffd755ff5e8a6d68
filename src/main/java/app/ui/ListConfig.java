/*
 * Binds note and folder cards into a RecyclerView grid. getItemViewType sends each card to the
 * folder or note layout, onCreateViewHolder inflates that layout and looks up its views once, and
 * onBindViewHolder fills the content, selection mark, drive icon and click handlers. Two selection
 * schemes share the adapter's state: singleSelect with selectedPosition, or selectMode with each
 * card's own select flag. Callers must set activity and both layout ids before the first bind,
 * because inflation and the Glide loads read them. setSelectMode and field writes never redraw, so
 * the caller must notify the adapter afterwards.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of NoteListFragment: one card per note or folder of the current folder, with
 * single or multiple selection. A tap on the card goes to dirRefreshListener, a tap on the name
 * to noteRefreshListener (rename) and a tap on the drive icon to validDirRefreshListener; a long
 * press starts multiple selection.
 */
public final class ListConfig extends RecyclerView.Adapter<ThumbnailViewHolder> {

    /**
     * View types: a card is TYPE_DIR only when its NDInfo is a DirInfo; every other card is
     * TYPE_NOTE.
     */
    private static final int TYPE_NOTE = 0;
    private static final int TYPE_DIR = 1;

    /**
     * Glide loads use it as their context, and startSelectMode checks its type to pick which host
     * bar to show. It must be set before any card binds.
     */
    public BaseActivity activity;
    /** Cards of the current folder; replaced as a whole by the fragment on each load. */
    public ArrayList<MainNoteBeen> items = new ArrayList<>();
    /**
     * Both layout ids must be set before onCreateViewHolder. A layout may omit any looked-up view,
     * which is why every bind step checks the holder field for null.
     */
    public int noteLayoutId;
    public int dirLayoutId;
    public int columnCount = 3;
    /** Single selection: only notes get a mark, and selectedPosition holds the marked card. */
    public boolean singleSelect;
    /**
     * -1 marks no card. The value is an adapter position, so it stays right only while items keeps
     * its order.
     */
    public int selectedPosition = -1;
    /** Multiple selection: every card gets a mark showing its own select flag. */
    public boolean selectMode;
    /** Whether the selection mark is shown at all. */
    public boolean showSelectBox = true;
    /** True once every card is selected; updated whenever the cards are bound. */
    public boolean allSelected;
    /** Note being synced with a drive; its drive icon spins. */
    public NoteInfo selectedNote;
    /**
     * Gets the position, the card's NDInfo and the holder. When this listener is null, a tap on
     * the name area does nothing.
     */
    public ItemClickListener4 noteRefreshListener;
    public ItemClickListener4 dirRefreshListener;
    /**
     * Unlike the name listener, this one gets the MainNoteBeen itself, so it can read the drive
     * state.
     */
    public ItemClickListener4 validDirRefreshListener;

    /**
     * Leaving multiple selection clears every select flag. Nothing is redrawn here.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Turning the mode on keeps any existing flags. Only leaving it clears them.
        if (!selectMode) {
            for (MainNoteBeen bean : items) {
                bean.setSelect(false);
            }
            // Reset here as well, because nothing is rebound that would recompute it.
            allSelected = false;
        }
    }

    /** The selected cards, in list order, as a new list. */
    public List<MainNoteBeen> getSelectedItems() {
        // Walks every card on each call, so it costs one pass over items.
        List<MainNoteBeen> selected = new ArrayList<>();
        for (MainNoteBeen bean : items) {
            if (bean.isSelect()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /**
     * The cards an action applies to: the selected ones, as a new list, so callers may remove
     * them from items while walking it.
     */
    public List<MainNoteBeen> getData() {
        // Returns the same result as getSelectedItems.
        return getSelectedItems();
    }

    @Override
    public int getItemCount() {
        // A null items list counts as no cards.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null NDInfo fails the instanceof test and so gets the note layout.
        return items.get(position).getNdInfo() instanceof DirInfo ? TYPE_DIR : TYPE_NOTE;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView reuses a holder only for the same view type, so a holder inflated from the
        // note layout never binds a folder.
        int layoutId = viewType == TYPE_DIR ? dirLayoutId : noteLayoutId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ThumbnailViewHolder holder = new ThumbnailViewHolder(view);
        // findViewById gives null for any id the chosen layout lacks. That null is why the bind
        // steps test each field.
        holder.thumbnail = view.findViewById(R.id.cover_img);
        holder.previewView = view.findViewById(R.id.page_img);
        holder.dateView = view.findViewById(R.id.time_text);
        holder.checkIcon = view.findViewById(R.id.select_img);
        holder.nameView = view.findViewById(R.id.desc_show_text);
        holder.cardView = view.findViewById(R.id.bg_card);
        holder.container = view.findViewById(R.id.name_layout);
        holder.iconView = view.findViewById(R.id.offline_bind_img);
        holder.actionView = view.findViewById(R.id.drive_state_img);
        return holder;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        MainNoteBeen bean = items.get(position);
        NDInfo info = bean.getNdInfo();
        // An NDInfo that is neither a note nor a folder gets only the date, the mark and the drive
        // icon.
        boolean isNote = info instanceof NoteInfo;
        if (isNote) {
            bindNote(holder, (NoteInfo) info);
        } else if (info instanceof DirInfo) {
            bindDir(holder, bean, (DirInfo) info);
        }
        if (holder.dateView != null) {
            holder.dateView.setText(DateUtil.formatNoteDate(info.getUpdateTime()));
        }
        bindSelectMark(holder, bean, position, isNote);
        bindDriveState(holder, bean);

        if (holder.thumbnail != null) {
            // Each bind installs new listeners that capture this position, bean and info. This
            // replaces the ones left on a recycled holder.
            holder.thumbnail.setOnClickListener(new ItemClickListener3(this, bean, position, info, holder));
            // Returns startSelectMode's result. When that is false the long press is not consumed,
            // so Android still delivers the normal tap on release.
            holder.thumbnail.setOnLongClickListener(v -> startSelectMode(bean));
        }
        if (holder.container != null) {
            holder.container.setOnClickListener(v -> {
                if (noteRefreshListener != null) {
                    noteRefreshListener.onItemClick(position, info, holder);
                }
            });
        }
        if (holder.actionView != null) {
            holder.actionView.setOnClickListener(v -> {
                if (validDirRefreshListener != null) {
                    validDirRefreshListener.onItemClick(position, bean, holder);
                }
            });
        }
        // Recomputed after every bind by walking all cards. For example, 3 cards with 2 selected
        // gives false, and an empty list always gives false.
        allSelected = !items.isEmpty() && getSelectedItems().size() == items.size();
    }

    private void bindNote(ThumbnailViewHolder holder, NoteInfo note) {
        // A note shows the card background, while bindDir makes it INVISIBLE. The setting is made
        // on every bind because holders are recycled.
        if (holder.cardView != null) {
            holder.cardView.setVisibility(View.VISIBLE);
        }
        // The preview is the first page's small image on that page's background colour. A note
        // with no pages gets a transparent preview instead.
        if (holder.previewView != null && note.getNoteData().getPageInfos().size() > 0) {
            PageInfo firstPage = note.getNoteData().getPageInfos().get(0);
            Glide.with(activity).load(firstPage.takePageSmallResources()).into(holder.previewView);
            holder.previewView.setBackgroundColor(firstPage.getPageBgColor());
        } else if (holder.previewView != null) {
            holder.previewView.setBackgroundColor(Color.TRANSPARENT);
            // Loading the transparent drawable through Glide replaces whatever request a recycled
            // view still had.
            Glide.with(activity).load(R.drawable.trans).into(holder.previewView);
        }
        if (holder.thumbnail != null) {
            String coverPath = note.takeAbsoluteCoverPath();
            // With no cover path the blank image is set directly. Otherwise Glide loads the path
            // and falls back to the blank image on error.
            if (coverPath == null) {
                holder.thumbnail.setImageResource(R.drawable.trans);
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(coverPath);
                requestBuilder.error(R.drawable.trans).into(holder.thumbnail);
            }
        }
        if (holder.nameView != null) {
            holder.nameView.setText(note.getDesc());
        }
        // The note bound to the pen for offline writing carries a mark.
        if (holder.iconView != null) {
            // Nothing stored reads as -1, which is compared with the note id.
            holder.iconView.setVisibility(SPUtil.getInt(SPKey.DEFAULT_SYN_NOTE_ID, -1) == note.getId() ? View.VISIBLE : View.GONE);
        }
    }

    private void bindDir(ThumbnailViewHolder holder, MainNoteBeen bean, DirInfo dir) {
        // Folders have no page preview, so a recycled view is cleared to transparent.
        if (holder.previewView != null) {
            holder.previewView.setBackgroundColor(Color.TRANSPARENT);
            Glide.with(activity).load(R.drawable.trans).into(holder.previewView);
        }
        // A folder that is no valid target (for example the moved folder itself) is greyed.
        if (holder.thumbnail != null) {
            // bean.isValid decides between the normal and the greyed folder icon.
            Glide.with(activity).load(bean.isValid() ? R.drawable.icon_big_dir : R.drawable.icon_big_dir_false).into(holder.thumbnail);
        }
        if (holder.nameView != null) {
            holder.nameView.setText(dir.getName());
        }
        if (holder.iconView != null) {
            // Folders never carry the offline-pen mark.
            holder.iconView.setVisibility(View.GONE);
        }
        if (holder.cardView != null) {
            holder.cardView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindSelectMark(ThumbnailViewHolder holder, MainNoteBeen bean, int position, boolean isNote) {
        if (holder.checkIcon == null) {
            return;
        }
        boolean visible;
        boolean checked;
        // Single selection takes precedence over selectMode, and folders never get a mark there.
        // Example: with selectedPosition 2, a note at position 2 shows the selected icon, other
        // notes the unselected icon, and folders nothing.
        if (singleSelect) {
            visible = isNote;
            checked = position == selectedPosition;
        } else {
            visible = selectMode;
            checked = bean.isSelect();
        }
        // showSelectBox off hides the mark in both modes. The select flags themselves are left as
        // they are.
        if (!visible || !showSelectBox) {
            holder.checkIcon.setVisibility(View.GONE);
            return;
        }
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.checkIcon.setImageResource(checked ? R.drawable.icon_page_manage_select : R.drawable.icon_page_manage_unselect);
    }

    private void bindDriveState(ThumbnailViewHolder holder, MainNoteBeen bean) {
        if (holder.actionView == null) {
            return;
        }
        // Drive state 1 waits for upload, 2 for download; anything else hides the icon.
        switch (bean.getDriveState()) {
            case 1:
                // Every branch clears the animation, which stops a spinner left on a holder that
                // last showed the synced note.
                holder.actionView.clearAnimation();
                holder.actionView.setBackgroundResource(R.drawable.icon_drive_up);
                holder.actionView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.actionView.clearAnimation();
                holder.actionView.setBackgroundResource(R.drawable.icon_drive_down);
                holder.actionView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.actionView.clearAnimation();
                holder.actionView.setVisibility(View.GONE);
                break;
        }
        // The note being synced shows a spinner whatever its drive state.
        if (selectedNote != null && bean.getNdInfo() instanceof NoteInfo
                && ((NoteInfo) bean.getNdInfo()).getId() == selectedNote.getId()) {
            // Overrides the icon chosen by the switch and makes the view visible, even in the
            // default case.
            holder.actionView.setBackgroundResource(R.drawable.icon_drive_syn);
            holder.actionView.setVisibility(View.VISIBLE);
            // Spins about a point 10 dp from the view's top-left on both axes. It makes one turn
            // per 1000 ms at even speed and repeats until a later bind clears it.
            float pivot = DensityUtil.dpToPx(10);
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, pivot, pivot);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            holder.actionView.startAnimation(rotateAnimation);
        }
    }

    /**
     * A long press outside selection starts multiple selection with only this card selected and
     * shows the host screen's edit bar.
     */
    private boolean startSelectMode(MainNoteBeen bean) {
        // Returning false leaves the long press unconsumed.
        if (selectMode || singleSelect) {
            return false;
        }
        // Clears every other card first, so exactly one card is selected when the mode starts.
        for (MainNoteBeen other : items) {
            other.setSelect(false);
        }
        selectMode = true;
        bean.setSelect(true);
        // Only these two host types get an edit bar; any other host just gets the marks.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showDelMenu();
        } else if (activity instanceof RecycleBinActivity) {
            ((RecycleBinActivity) activity).showEdView();
        }
        // A full redraw is needed because every card must now show its mark.
        notifyDataSetChanged();
        return true;
    }
}
