package app.ui;

import androidx.recyclerview.widget.Oo;

/**
 * Keeps one pooled InfoRecord per ViewHolder in layoutInfos, with flag bits: 4 means pre-layout
 * info is held and 8 means post-layout info is held. A record is reset and returned to
 * InfoRecord's pool once popInfo has taken both infos or removeViewInfo drops the holder.
 */
public final class ViewInfoStore {

    // 每个ViewHolder在Layout前后的状态记录
    public final InfoMap layoutInfos = new InfoMap(0);
    // 记录的ViewHolder
    public final DrawableCache viewHolders = new DrawableCache();
    // 存入该ViewHolder在Layout后的状态信息
    public final void addPostInfo(Oo holder, ItemPositionRecorder info) {
        InfoRecord record = (InfoRecord) layoutInfos.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            layoutInfos.put(holder, record);
        }
        record.postInfo = info;
        // 8: Layout后的标记
        record.flags |= 8;
    }

    public final void clearAppearedFlag(Oo viewHolder) {
        InfoRecord record = (InfoRecord) layoutInfos.get(viewHolder);
        if (record == null) {
            return;
        }
        // 1: 在预布局中出现的标记
        record.flags &= ~1;
    }

    /**
     * Scans from the end and marks only the first matching entry with Checks.EMPTY, setting
     * changed only when the value actually differed.
     */
    public final void removeViewInfo(Oo vh) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            if (vh == viewHolders.get(i)) {
                if (Checks.EMPTY != viewHolders.values[i]) {
                    viewHolders.values[i] = Checks.EMPTY;
                    viewHolders.changed = true;
                }
                break;
            }
        }
        InfoRecord record = (InfoRecord) layoutInfos.remove(vh);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            InfoRecord.pool.release(record);
        }
    }

    public final ItemPositionRecorder popInfo(Oo vh, int flag) {
        int index = layoutInfos.indexOfKey(vh);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = (InfoRecord) layoutInfos.valueAt(index);
        // Returns null when there is no record or the flag bit is not set. For example, with flags
        // 12, popping 4 leaves 8 and keeps the record; popping 8 then leaves 0, so the record is
        // removed and recycled.
        if (record != null && (record.flags & flag) != 0) {
            record.flags &= ~flag;
            final ItemPositionRecorder info;
            if (flag == 4) {
                info = record.preInfo;
            } else if (flag == 8) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }

            // 0xc: Layout前与Layout后的标记都已取出
            if ((record.flags & 0xc) == 0) {
                layoutInfos.removeAt(index);
                // Fields are cleared before release so that a later obtain gets no stale infos.
                record.flags = 0;
                record.preInfo = null;
                record.postInfo = null;
                InfoRecord.pool.release(record);
            }
            return info;
        }
        return null;
    }

}
