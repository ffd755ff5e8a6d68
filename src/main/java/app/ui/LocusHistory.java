/*
 * Keeps a linear undo history of canvas edits as a list of cache file names, each file holding one
 * serialized LocusBeen step. addLocus, addElement, recordBefore and recordChange all follow one
 * pattern: mark the history modified, drop any redo steps past currentIndex, append a new
 * timestamped name, move currentIndex to it, notify the listener, then write the step to disk.
 * copyForSave turns live canvas objects into copies before they are stored. reset and clearCaches
 * empty the history and the cached path and point lists.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.LocusBeen;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SerializeUtils;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class LocusHistory
{

    /**
     * File names of recorded steps in order; the entry at currentIndex is the newest applied step,
     * and entries after it are redo steps.
     */
    public final java.util.ArrayList locusFiles = new ArrayList();
    /**
     * Index into locusFiles of the current step; -1 means no step applies, as after construction
     * or reset.
     */
    public int currentIndex = -1;
    /**
     * Wall-clock millis of the last recorded change; recordChange updates it only when the two
     * lists differ.
     */
    public long lastChangeTime = 0L;
    public LocusChangeListener listener;
    public GraffitiView canvasView;
    public ArrayList cachedPaths;
    public ArrayList cachedPoints;
    /**
     * Set by every recording method; nothing in this class clears it, reset included.
     */
    public boolean modified;

    public LocusHistory(GraffitiView view)
    {
        canvasView = view;
    }

    /**
     * Builds a storable list from live canvas items, keeping their order. A NotePath gives a copy
     * of its native PathData, a PhotoBeen gives a copy without its bitmap and with lasso cleared,
     * and a TextPictureRenderer gives a copy of its TextBeen. Items of any other type are dropped,
     * so three items with one unknown type yield two entries. A null list yields an empty list.
     */
    public static java.util.ArrayList copyForSave(java.util.List items)
    {
        if (items == null)
        {
            return new ArrayList();
        }
        java.util.ArrayList res = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext())
        {
            Object item = iterator.next();
            if (item instanceof NotePath)
            {
                PathData pathData = ((NotePath) item).getNativePathData();
                res.add(pathData.copy());
            }
            else if (item instanceof PhotoBeen)
            {
                PhotoBeen p = ((PhotoBeen) item).copyWithoutBitmap();
                // The stored photo must not come back lasso-selected when the step is replayed.
                p.setLasso(false);
                res.add(p);
            }
            else if (item instanceof PathData)
            {
                res.add(((PathData) item).copy());
            }
            else if (item instanceof TextBeen)
            {
                res.add(((TextBeen) item).copy());
            }
            else if (item instanceof TextPictureRenderer)
            {
                TextBeen originalData = ((TextPictureRenderer) item).text;
                res.add(originalData.copy());
            }
        }
        return res;
    }

    public final void addLocus(Object newItem)
    {
        modified = true;
        lastChangeTime = System.currentTimeMillis();
        // Drops redo steps past the current one so the new step becomes the end of a linear
        // history. With 5 names and currentIndex 2, entries 4 and 3 go and the new name lands at
        // index 3; with currentIndex -1 every entry goes. Only names leave the list; this code
        // deletes no file.
        while (currentIndex < locusFiles.size() - 1 && locusFiles.size() - 1 >= 0)
        {
            locusFiles.remove(locusFiles.size() - 1);
        }
        ArrayList<Object> afterData = new ArrayList<Object>();
        afterData.add(newItem);
        // The single item is wrapped in a list so that copyForSave applies the same per-type
        // copying used for batches.
        java.util.ArrayList afterDataCopy = copyForSave(afterData);
        StringBuilder _fname = new StringBuilder().append(CacheUtil.getLocusPath(MyApplication.getInstance())).append("locus_").append(System.currentTimeMillis()).append(".txt");
        String fname = _fname.toString();
        locusFiles.add(fname);
        currentIndex = locusFiles.size() - 1;
        if (listener != null)
        {
            // Both arguments are the same value here, because the new step is always the last one;
            // the listener is told before the file is written.
            listener.onLocusChange(currentIndex, locusFiles.size() - 1);
        }
        LocusBeen locusBeen = new LocusBeen();
        // Type 1 stores only after-data, with no before-data.
        locusBeen.setType(1);
        locusBeen.setAfterData(afterDataCopy);
        byte[] bytes = SerializeUtils.serialize(locusBeen);
        CacheUtil.saveByteToFile(fname, bytes);
    }

    /**
     * Like addLocus, but records several new elements (a paste) as one step.
     */
    public final void addElement(java.util.List newItems)
    {
        modified = true;
        lastChangeTime = System.currentTimeMillis();
        while (currentIndex < locusFiles.size() - 1 && locusFiles.size() - 1 >= 0)
        {
            locusFiles.remove(locusFiles.size() - 1);
        }
        // A null list still records a step, with an empty after-data list.
        java.util.ArrayList afterDataCopy = copyForSave(newItems);
        String fname = CacheUtil.getLocusPath(MyApplication.getInstance()) + "locus_" + System.currentTimeMillis() + ".txt";
        locusFiles.add(fname);
        currentIndex = locusFiles.size() - 1;
        if (listener != null)
        {
            listener.onLocusChange(currentIndex, locusFiles.size() - 1);
        }
        LocusBeen locusBeen = new LocusBeen();
        locusBeen.setType(1);
        locusBeen.setAfterData(afterDataCopy);
        CacheUtil.saveByteToFile(fname, SerializeUtils.serialize(locusBeen));
    }

    /**
     * Empties the history without notifying the listener and without touching modified or
     * lastChangeTime; step files already written stay where they are.
     */
    public final void reset()
    {
        clearCaches();
        locusFiles.clear();
        currentIndex = -1;
    }

    /**
     * Called by undo and redo when a record names an element index the page does not have; the
     * step is applied as far as possible and the mismatch is logged with the current step.
     */
    public final void reportIndexError()
    {
        // The element count is logged as -1 when no canvas is attached.
        LogUtil.log("LocusHistory", "locus record index out of range at step " + currentIndex
                + " of " + locusFiles.size() + ", elements: "
                + (canvasView != null ? canvasView.getElements().size() : -1));
    }

    /**
     * Each cache is emptied and then set to null, so a second call does nothing.
     */
    public final void clearCaches()
    {
        if (cachedPaths != null)
        {
            cachedPaths.clear();
            cachedPaths = null;
        }
        if (cachedPoints != null)
        {
            cachedPoints.clear();
            cachedPoints = null;
        }
    }

    /**
     * Records a type 3 step that holds only before-data, copied through copyForSave; a null list
     * stores an empty list.
     */
    public final void recordBefore(java.util.ArrayList items)
    {
        modified = true;
        lastChangeTime = System.currentTimeMillis();
        while (currentIndex < locusFiles.size() - 1 && locusFiles.size() - 1 >= 0)
        {
            locusFiles.remove(locusFiles.size() - 1);
        }
        java.util.ArrayList beforeDataCopy = copyForSave(items);
        StringBuilder _fname = new StringBuilder().append(CacheUtil.getLocusPath(MyApplication.getInstance())).append("locus_").append(System.currentTimeMillis()).append(".txt");
        String fname = _fname.toString();
        locusFiles.add(fname);
        currentIndex = locusFiles.size() - 1;
        if (listener != null)
        {
            listener.onLocusChange(currentIndex, locusFiles.size() - 1);
        }
        LocusBeen locusBeen = new LocusBeen();
        locusBeen.setType(3);
        locusBeen.setBeforeData(beforeDataCopy);
        byte[] bytes = SerializeUtils.serialize(locusBeen);
        CacheUtil.saveByteToFile(fname, bytes);
    }

    /**
     * Records a type 2 step holding both lists, but only when they differ. If either list is null,
     * or if every pair compares equal, nothing is recorded and modified is left as it was. Items
     * are compared pairwise by position, so the same items in a different order count as a change.
     */
    public final void recordChange(java.util.ArrayList beforeItems, java.util.ArrayList currentItems)
    {
        if (beforeItems != null && currentItems != null)
        {
            boolean isEquals;
            if (beforeItems == currentItems)
            {
                isEquals = true;
            }
            else if (beforeItems.size() != currentItems.size())
            {
                isEquals = false;
            }
            else
            {
                isEquals = true;
                for (int i = 0; i < beforeItems.size(); i++)
                {
                    Object begin = beforeItems.get(i);

                    Object after = currentItems.get(i);

                    boolean equals;

                    // The labeled block lets a failing point comparison leave both nested loops at
                    // once with equals already set to false.
                    label561:
                    {
                        if (begin instanceof PathData && after instanceof PathData)
                        {
                            Object alphaColor1 = begin;
                            Object alphaColor2 = after;
                            if (alphaColor1 != alphaColor2)
                            {
                                // Two PathData objects match only when mode, input mode, index,
                                // begin, duration, record id and extra all match and their point
                                // lists match point by point.
                                if (((PathData) alphaColor1).getMode() != ((PathData) alphaColor2).getMode()
                                        || ((PathData) alphaColor1).getInputMode() != ((PathData) alphaColor2).getInputMode()
                                        || ((PathData) alphaColor1).getIndex() != ((PathData) alphaColor2).getIndex()
                                        || ((PathData) alphaColor1).getBegin() != ((PathData) alphaColor2).getBegin()
                                        || ((PathData) alphaColor1).getDuration() != ((PathData) alphaColor2).getDuration()
                                        || ((PathData) alphaColor1).getRecordId() != ((PathData) alphaColor2).getRecordId()
                                        || !Objects.equals(((PathData) alphaColor1).getExtra(), ((PathData) alphaColor2).getExtra()))
                                {
                                    equals = false;
                                }
                                else
                                {
                                    List beginPoints = ((PathData) alphaColor1).getPoints();
                                    List endPoints = ((PathData) alphaColor2).getPoints();

                                    // The same list instance, including both being null, counts as
                                    // equal; otherwise a single null list or a size mismatch
                                    // counts as a difference.
                                    if (beginPoints == endPoints)
                                    {
                                        equals = true;
                                    }
                                    else if (beginPoints == null || endPoints == null || beginPoints.size() != endPoints.size())
                                    {
                                        equals = false;
                                    }
                                    else
                                    {
                                        for (int i1 = 0; i1 < beginPoints.size(); ++i1)
                                        {
                                            Point p1 = (Point) beginPoints.get(i1);
                                            Point p2 = (Point) endPoints.get(i1);

                                            if (p1 != p2)
                                            {
                                                if (p1 == null || p2 == null)
                                                {
                                                    equals = false;
                                                    break label561;
                                                }

                                                // All eight point attributes must match; two strokes
                                                // identical except for one point's press value count
                                                // as changed, so the step is recorded.
                                                if (p1.x != p2.x
                                                        || p1.y != p2.y
                                                        || p1.penWidth != p2.penWidth
                                                        || p1.press != p2.press
                                                        || p1.color != p2.color
                                                        || p1.alpha != p2.alpha
                                                        || p1.tilt != p2.tilt
                                                        || p1.degree != p2.degree)
                                                {

                                                    equals = false;
                                                    break label561;
                                                }
                                            }
                                        }

                                        equals = true;
                                    }
                                }
                            }
                            else
                            {
                                equals = true;
                            }
                        }
                        else
                        {
                            // Non-PathData pairs, and mixed pairs such as a PathData against a
                            // TextBeen, fall back to Objects.equals.
                            equals = Objects.equals(begin, after);
                        }
                    }

                    if (!equals)
                    {
                        isEquals = false;
                        break;
                    }
                }
            }
            if (!isEquals)
            {
                modified = true;
                lastChangeTime = System.currentTimeMillis();
                while (currentIndex < locusFiles.size() - 1 && locusFiles.size() - 1 >= 0)
                {
                    locusFiles.remove(locusFiles.size() - 1);
                }
                StringBuilder _fname = new StringBuilder().append(CacheUtil.getLocusPath(MyApplication.getInstance())).append("locus_").append(System.currentTimeMillis()).append(".txt");
                String fname = _fname.toString();
                locusFiles.add(fname);
                currentIndex = locusFiles.size() - 1;
                if (listener != null)
                {
                    listener.onLocusChange(currentIndex, locusFiles.size() - 1);
                }
                LocusBeen locusBeen = new LocusBeen();
                locusBeen.setType(2);
                // Unlike the other recording methods, these lists are stored as given, without
                // passing through copyForSave.
                locusBeen.setAfterData(currentItems);
                locusBeen.setBeforeData(beforeItems);
                try
                {
                    byte[] bytes = SerializeUtils.serialize(locusBeen);
                    CacheUtil.saveByteToFile(fname, bytes);
                }
                catch (Exception e)
                {
                    // If serializing or saving fails, the name stays in locusFiles and
                    // currentIndex still points at it.
                    e.printStackTrace();
                    modified = true;
                }
            }
        }
    }
}
