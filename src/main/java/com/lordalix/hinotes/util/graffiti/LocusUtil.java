/*
 * Keeps an undo/redo history of canvas edits as an ordered list of file paths, each file holding
 * one serialized LocusBeen of type add, edit or delete. Recording methods drop entries after the
 * cursor, write a new record file and move the cursor onto it. previous reads the record at the
 * cursor and reverses it on the caller's element list, and next replays the record after it.
 * Rebuilt paths and text boxes take the attached GraffitiView's config, so a view must be set
 * before undo or redo. Every change sets hadUpdate and updateTime and reports the cursor and last
 * index to the listener.
 */
package com.lordalix.hinotes.util.graffiti;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.LocusBeen;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SerializeUtils;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.itf.OnLocusChangeListener;
import com.lordalix.hinotes.widget.path.ActionPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:撤销和还原的轨迹路径
 * 三种类型： 增加 ，  删除， 修改
 */
public class LocusUtil {

    //添加元素
    public final static int ACTION_TYPE_ADD_ELEMENT = 1;
    //修改元素
    public final static int ACTION_TYPE_EDIT_ELEMENT = 2;
    //删除元素
    public final static int ACTION_TYPE_DEL_ELEMENT = 3;
    /**
     * Source of the GrConfig given to every path and text box rebuilt in previous and next.
     */
    private GraffitiView mGraffitiView;
    private OnLocusChangeListener onLocusChangeListener;
    /**
     * Set only through the setters. clear() empties these lists in place and then drops the
     * reference, so the list the caller passed to the setter is emptied too.
     */
    private List<Object> beforePhotoBeens;
    private List<Object> afterPhotoBeens;

    /**
     * Set to true by every recording, undo and redo call; only setHadUpdate resets it.
     */
    boolean hadUpdate;
    /**
     * Time in milliseconds of the last history change, 0 until the first one.
     */
    long updateTime = 0;

    /**
     * Record file paths, oldest first; entry i holds the i-th recorded action.
     */
    private List<String> mLocusPaths = new ArrayList<>();                 // 记录所有路径

    /**
     * Index of the last applied record: -1 when there is nothing to undo, size - 1 when nothing is
     * left to redo. Example: 3 records with one undone gives 1.
     */
    private int mCurrentLocusPosition = -1;                             // 当前路径轨迹


    public LocusUtil(GraffitiView graffitiView) {
        mGraffitiView = graffitiView;
    }

    /**
     * 添加 一个元素
     * @param dataList
     */
    public void addElement(List<Object> dataList) {
        hadUpdate = true;
        updateTime = System.currentTimeMillis();

        // Discards redo entries past the cursor before recording. Example: 5 paths with the cursor
        // at 2 removes indices 4 and 3, leaving 3. Only the list entries go; the files are not
        // deleted here.
        while (mCurrentLocusPosition < mLocusPaths.size() - 1 && mLocusPaths.size() - 1 >= 0) {
            mLocusPaths.remove(mLocusPaths.size() - 1);
        }

        // Stores copies, so later changes to the live canvas objects do not alter the saved
        // record.
        List<Object> locusBeens = objectToNoteElements(dataList);

        // Names the record after the current time in milliseconds, inside the folder given by
        // CacheUtil.getLocusPath.
        String path = CacheUtil.getLocusPath(MyApplication.getInstance()) + "locus_" + System.currentTimeMillis() + ".txt";
        mLocusPaths.add(path);
        // The new record becomes the last applied one, so there is nothing left to redo.
        mCurrentLocusPosition = mLocusPaths.size() - 1;

        if (onLocusChangeListener != null) {
            onLocusChangeListener.onLocusChange(mCurrentLocusPosition, mLocusPaths.size() - 1);
        }
        LocusBeen been = new LocusBeen();
        been.setType(ACTION_TYPE_ADD_ELEMENT);
        // An add stores only afterData; previous uses its size to decide how many items to take
        // off the end of the list.
        been.setAfterData(locusBeens);

        // Written after the listener call, so the listener already sees the new position before
        // the file exists.
        byte[] byteS = SerializeUtils.serialize(been);
        CacheUtil.saveByteToFile(path, byteS);
    }

    /**
     * 添加一个元素
     * @param data
     */
    public void addElement(Object data) {
        hadUpdate = true;
        updateTime = System.currentTimeMillis();

        while (mCurrentLocusPosition < mLocusPaths.size() - 1 && mLocusPaths.size() - 1 >= 0) {
            mLocusPaths.remove(mLocusPaths.size() - 1);
        }

        // Wraps the single element so it goes through the same copy step as the list version.
        List<Object> dataList = new ArrayList<>();
        dataList.add(data);
        List<Object> locusBeens = objectToNoteElements(dataList);

        String path = CacheUtil.getLocusPath(MyApplication.getInstance()) + "locus_" + System.currentTimeMillis() + ".txt";
        mLocusPaths.add(path);
        mCurrentLocusPosition = mLocusPaths.size() - 1;

        if (onLocusChangeListener != null) {
            onLocusChangeListener.onLocusChange(mCurrentLocusPosition, mLocusPaths.size() - 1);
        }
        LocusBeen been = new LocusBeen();
        been.setType(ACTION_TYPE_ADD_ELEMENT);
        been.setAfterData(locusBeens);

        byte[] byteS = SerializeUtils.serialize(been);
        CacheUtil.saveByteToFile(path, byteS);
    }

    /**
     * 删除一个元素
     * @param dataList
     */
    public void delElement(List<Object> dataList) {
        hadUpdate = true;
        updateTime = System.currentTimeMillis();

        while (mCurrentLocusPosition < mLocusPaths.size() - 1 && mLocusPaths.size() - 1 >= 0) {
            mLocusPaths.remove(mLocusPaths.size() - 1);
        }

        List<Object> locusBeens = objectToNoteElements(dataList);

        String path = CacheUtil.getLocusPath(MyApplication.getInstance()) + "locus_" + System.currentTimeMillis() + ".txt";
        mLocusPaths.add(path);
        mCurrentLocusPosition = mLocusPaths.size() - 1;

        if (onLocusChangeListener != null) {
            onLocusChangeListener.onLocusChange(mCurrentLocusPosition, mLocusPaths.size() - 1);
        }
        LocusBeen been = new LocusBeen();
        been.setType(ACTION_TYPE_DEL_ELEMENT);
        // A delete keeps only beforeData, whose saved indices previous uses to reinsert the items.
        been.setBeforeData(locusBeens);

        byte[] byteS = SerializeUtils.serialize(been);
        CacheUtil.saveByteToFile(path, byteS);

    }

    /**
     * 编辑一个元素
     * @param before
     * @param after
     */
    public void editElement(List<Object> before, List<Object> after){
        hadUpdate = true;
        updateTime = System.currentTimeMillis();

        while (mCurrentLocusPosition < mLocusPaths.size() - 1 && mLocusPaths.size() - 1 >= 0) {
            mLocusPaths.remove(mLocusPaths.size() - 1);
        }

        String path = CacheUtil.getLocusPath(MyApplication.getInstance()) + "locus_" + System.currentTimeMillis() + ".txt";
        mLocusPaths.add(path);
        mCurrentLocusPosition = mLocusPaths.size() - 1;
        if (onLocusChangeListener != null) {
            onLocusChangeListener.onLocusChange(mCurrentLocusPosition, mLocusPaths.size() - 1);
        }
        LocusBeen been = new LocusBeen();
        been.setType(ACTION_TYPE_EDIT_ELEMENT);
        // Stored as passed, without going through objectToNoteElements; previous and next act only
        // on PathData, PhotoBeen and TextBeen entries in these lists, so entries of other types
        // are skipped on undo and redo.
        been.setAfterData(after);
        been.setBeforeData(before);

        byte[] byteS = SerializeUtils.serialize(been);
        CacheUtil.saveByteToFile(path, byteS);
    }

    /**
     * 将list<object> 转换成list<NoteElement>
     * @param preElements
     * @return
     */
    public List<Object> objectToNoteElements(List<Object> preElements) {
        // Null input gives an empty list, so the record is still written with no items.
        if (preElements == null) return new ArrayList<>();

        List<Object> noteElements = new ArrayList<>();
        // Keeps input order; objects of any type not matched below are left out of the result.
        for (Object data : preElements) {
            if (data instanceof ActionPath) {
                // A live ActionPath is stored as a copy of its PathData; previous and next wrap it
                // in a new ActionPath again.
                noteElements.add(((ActionPath) data).getNativePathData().copy());
            } else if (data instanceof PhotoBeen) {
                // Copied without its bitmap and with lasso selection cleared, so a restored photo
                // does not come back selected.
                PhotoBeen photoBeen = ((PhotoBeen) data).copyWithoutBitmap();
                photoBeen.setLasso(false);
                noteElements.add(photoBeen);
            } else if (data instanceof PathData) {
                noteElements.add(((PathData) data).copy());
            } else if (data instanceof TextBeen) {
                noteElements.add(((TextBeen) data).copy());
            } else if (data instanceof TextBox) {
                // A TextBox is reduced to a copy of its TextBeen; undo and redo build a new
                // TextBox from it.
                noteElements.add(((TextBox) data).getTextBeen().copy());
            }
        }
        return noteElements;
    }

    /**
     * 撤销
     *
     * @param acceptDatas 当前画布上的内容
     */
    public void previous(List<Object> acceptDatas) {
        // A cursor below 0 means there is nothing left to undo.
        if (mCurrentLocusPosition < 0) {
            return;
        }
        hadUpdate = true;
        updateTime = System.currentTimeMillis();

        // Reads the record of the action currently applied.
        LocusBeen locusBeen = (LocusBeen) SerializeUtils.serializeToObject(new File(mLocusPaths.get(mCurrentLocusPosition)));

        // A record that cannot be read back cannot be reversed, so the whole history is dropped.
        if (locusBeen == null) {
            clearAll();
            return;
        }

        switch (locusBeen.getType()) {
            case ACTION_TYPE_ADD_ELEMENT:
                // Added items sit at the end of the list, since next appends them there, so undo
                // removes the last N. Example: 7 items and a record of 2 removes positions 6 and
                // 5. If the list runs out, clearAll runs for each remaining count.
                int len = locusBeen.getAfterData().size();
                for (int i = 0; i < len; i++) {
                    if (acceptDatas.size() > 0)
                        acceptDatas.remove(acceptDatas.size() - 1);
                    else clearAll();
                }
                break;
            case ACTION_TYPE_EDIT_ELEMENT:
                // Puts each saved before-state back at its stored index, replacing the current
                // item; an index past the end drops the whole history.
                for (Object data : locusBeen.getBeforeData()) {
                    if (data instanceof PathData) {
                        PathData path = (PathData) data;

                        ActionPath actionPath = new ActionPath(path);
                        actionPath.setGrConfig(mGraffitiView.getConfig());

                        if (acceptDatas.size() > path.getIndex()) {
                            acceptDatas.remove(path.getIndex());
                            acceptDatas.add(path.getIndex(), actionPath);
                        } else {
                            clearAll();
                        }

                    } else if (data instanceof PhotoBeen) {
                        PhotoBeen photoBeen = (PhotoBeen) data;
                        // Restored photos are forced visible.
                        photoBeen.setShow(true);

                        if (acceptDatas.size() > photoBeen.index) {
                            acceptDatas.remove(photoBeen.index);
                            acceptDatas.add(photoBeen.index, photoBeen);
                        } else {
                            clearAll();
                        }
                    } else if (data instanceof TextBeen) {
                        TextBeen textBeen = (TextBeen) data;
                        TextBox box = new TextBox(textBeen);
                        // Rebuilt as a finished box: out of edit mode and marked as already added.
                        box.setEdit(false);
                        box.setHadAdd(true);
                        box.setGrConfig(mGraffitiView.getConfig());

                        if (acceptDatas.size() > textBeen.index) {
                            acceptDatas.remove(textBeen.index);
                            acceptDatas.add(textBeen.index, box);
                        } else {
                            clearAll();
                        }
                    }
                }
                break;
            case ACTION_TYPE_DEL_ELEMENT:

                List<Object> locusBeens = locusBeen.getBeforeData();
                // Walks the deleted items from last to first, inserting each at its saved index;
                // an index equal to the list size is allowed and appends.
                for (int i = locusBeens.size() - 1; i >= 0; i--) {
                    Object data = locusBeens.get(i);
                    if (data instanceof PathData) {
                        PathData path = (PathData) data;

                        ActionPath actionPath = new ActionPath(path);
                        actionPath.setGrConfig(mGraffitiView.getConfig());
                        if (acceptDatas.size() >= path.getIndex()) {
                            acceptDatas.add(path.getIndex(), actionPath);
                        } else {
                            clearAll();
                        }
                    } else if (data instanceof PhotoBeen) {
                        PhotoBeen photoBeen = (PhotoBeen) data;
                        if (acceptDatas.size() >= photoBeen.index) {
                            acceptDatas.add(photoBeen.index, photoBeen);
                        } else {
                            clearAll();
                        }
                    } else if (data instanceof TextBeen) {
                        TextBeen textBeen = (TextBeen) data;
                        if (acceptDatas.size() >= textBeen.index) {
                            TextBox box = new TextBox(textBeen);
                            box.setGrConfig(mGraffitiView.getConfig());
                            acceptDatas.add(textBeen.index, box);
                        } else {
                            clearAll();
                        }
                    }
                }
                break;
        }
        // Also runs after clearAll inside the switch, taking the cursor from -1 to -2; next treats
        // any value below -1 as nothing to redo.
        mCurrentLocusPosition--;
        if (onLocusChangeListener != null) {
            onLocusChangeListener.onLocusChange(mCurrentLocusPosition, mLocusPaths.size() - 1);
        }
    }

    /**
     * 还原
     *
     * @param acceptDatas 当前画布上的内容
     */
    public void next(List<Object> acceptDatas) {
        // Nothing to redo when the cursor is on the last record or below -1.
        if (mCurrentLocusPosition >= mLocusPaths.size() - 1 || mCurrentLocusPosition < -1) {
            return;
        }

        hadUpdate = true;
        updateTime = System.currentTimeMillis();

        int preLocusPosition = mCurrentLocusPosition + 1;

        // After the guard preLocusPosition is at least 0; the clamp keeps the lookup in range.
        LocusBeen locusBeen = (LocusBeen) SerializeUtils.serializeToObject(new File(mLocusPaths.get(preLocusPosition < 0 ? 0 : preLocusPosition)));
        if (locusBeen == null) {
            clearAll();
            return;
        }
        switch (locusBeen.getType()) {
            case ACTION_TYPE_ADD_ELEMENT:
                List<Object> locusBeens = locusBeen.getAfterData();
                // Replayed adds are appended in stored order, matching the end-of-list removal in
                // previous.
                for (Object data : locusBeens) {
                    if (data instanceof PathData) {
                        PathData path = (PathData) data;

                        ActionPath actionPath = new ActionPath(path);
                        actionPath.setGrConfig(mGraffitiView.getConfig());

                        acceptDatas.add(actionPath);
                    } else if (data instanceof PhotoBeen) {
                        acceptDatas.add((PhotoBeen) data);
                    } else if (data instanceof TextBeen) {
                        TextBox box = new TextBox((TextBeen) data);
                        box.setGrConfig(mGraffitiView.getConfig());
                        acceptDatas.add(box);
                    }
                }
                break;
            case ACTION_TYPE_EDIT_ELEMENT:

                // Applies the after-state at each stored index; unlike previous, an out-of-range
                // index is skipped silently instead of clearing the history.
                for (Object data : locusBeen.getAfterData()) {
                    if (data instanceof PathData) {
                        PathData path = (PathData) data;
                        ActionPath actionPath = new ActionPath(path);
                        actionPath.setGrConfig(mGraffitiView.getConfig());

                        if (acceptDatas.size() > path.getIndex()) {
                            acceptDatas.remove(path.getIndex());
                            acceptDatas.add(path.getIndex(), actionPath);
                        }
                    } else if (data instanceof PhotoBeen) {
                        PhotoBeen photoBeen = (PhotoBeen) data;
                        photoBeen.setShow(true);

                        if (acceptDatas.size() > photoBeen.index) {
                            acceptDatas.remove(photoBeen.index);
                            acceptDatas.add(photoBeen.index, photoBeen);
                        }
                    } else if (data instanceof TextBeen) {
                        TextBeen textBeen = (TextBeen) data;
                        TextBox box = new TextBox(textBeen);
                        box.setEdit(false);
                        box.setHadAdd(true);
                        box.setGrConfig(mGraffitiView.getConfig());

                        if (acceptDatas.size() > textBeen.index) {
                            acceptDatas.remove(textBeen.index);
                            acceptDatas.add(textBeen.index, box);
                        }
                    }
                }
                break;
            case ACTION_TYPE_DEL_ELEMENT:
                // Removes items by their saved indices in stored order, skipping any index past
                // the end of the list.
                for (int i = 0; i < locusBeen.getBeforeData().size(); i++) {
                    Object data = locusBeen.getBeforeData().get(i);
                    if (data instanceof PathData) {
                        PathData path = (PathData) data;
                        if (acceptDatas.size() > path.getIndex()) {
                            acceptDatas.remove(path.getIndex());
                        }
                    } else if (data instanceof PhotoBeen) {
                        PhotoBeen photoBeen = (PhotoBeen) data;
                        if (acceptDatas.size() > photoBeen.index) {
                            acceptDatas.remove(photoBeen.index);
                        }
                    } else if (data instanceof TextBeen) {
                        TextBeen textBeen = (TextBeen) data;
                        if (acceptDatas.size() > textBeen.index) {
                            acceptDatas.remove(textBeen.index);
                        }
                    }
                }
                break;
        }
        // Advances only after the record was applied; the listener gets the new cursor and the
        // last index.
        mCurrentLocusPosition++;
        if (onLocusChangeListener != null) {
            onLocusChangeListener.onLocusChange(mCurrentLocusPosition, mLocusPaths.size() - 1);
        }
    }

    public List<Object> getBeforePhotoBeens() {
        return beforePhotoBeens;
    }

    public void setBeforePhotoBeens(List<Object> beforePhotoBeens) {
        this.beforePhotoBeens = beforePhotoBeens;
    }

    public GraffitiView getGraffitiView() {
        return mGraffitiView;
    }

    public void setGraffitiView(GraffitiView graffitiView) {
        // A null view also empties the before and after photo lists.
        if (graffitiView == null) {
            clear();
        }
        mGraffitiView = graffitiView;
    }

    public List<Object> getAfterPhotoBeens() {
        return afterPhotoBeens;
    }

    public void setAfterPhotoBeens(List<Object> afterPhotoBeens) {
        this.afterPhotoBeens = afterPhotoBeens;
    }

    /**
     * Empties the before/after photo lists in place and then drops them; the path history is left
     * as is.
     */
    public void clear() {
        if (beforePhotoBeens != null) {
            beforePhotoBeens.clear();
            beforePhotoBeens = null;
        }
        if (afterPhotoBeens != null) {
            afterPhotoBeens.clear();
            afterPhotoBeens = null;
        }
    }

    /**
     * Resets the history to empty with the cursor at -1; the record files on disk stay, only their
     * paths are forgotten.
     */
    public void clearAll() {
        clear();
        mLocusPaths.clear();
        mCurrentLocusPosition = -1;
    }

    /**
     * Description:设置 LocusChangeListener
     */
    public void setOnLocusChangeListener(OnLocusChangeListener locusChangeListener) {
        onLocusChangeListener = locusChangeListener;
    }

    /**
     * Returns the live list, so changes made by the caller alter the history directly.
     */
    public List<String> getLocusPaths() {
        return mLocusPaths;
    }

    public int getCurrentLocusPosition() {
        return mCurrentLocusPosition;
    }

    public boolean isHadUpdate() {
        return hadUpdate;
    }

    public void setHadUpdate(boolean hadUpdate) {
        this.hadUpdate = hadUpdate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The value is taken as given; previous and next index mLocusPaths with it.
     */
    public void setCurrentLocusPosition(int mCurrentLocusPosition) {
        this.mCurrentLocusPosition = mCurrentLocusPosition;
    }
}
