/*
 * Holds one note's pages and recordings together with counters and ids, and is Serializable so the
 * whole object, lists included, can be written out. The two add methods create pages with ids from
 * maxPageId and settings read through SPUtil, logging the colour and page code to Analytics. copy
 * duplicates it element by element, and the calculate methods derive total play time, the playable
 * recording files and a cover image path from the lists.
 */
package com.lordalix.hinotes.been;

import app.ui.Analytics;

import android.graphics.Color;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteData implements Serializable {

    private static final long serialVersionUID = 10003L;

    /**
     * The id the next added page receives; it only grows here, so page ids stay unique unless
     * setMaxPageId lowers it.
     */
    int maxPageId;
    int maxRecordId;
    int targetId;
    int targetDirId;
    int cp;

    List<PageInfo> pageInfos;
    List<RecordBeen> records;
    long currentPlayTime;
    private final String TAG = getClass().getSimpleName();

    public PageInfo addPageInfo(int index) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.id = maxPageId;
        // -1 appends; any other index inserts there, and ArrayList throws when it is negative or
        // past the list size.
        if (index == -1) {
            pageInfos.add(pageInfo);
        } else {
            pageInfos.add(index, pageInfo);
        }
        maxPageId += 1;


        int defaultPage = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);
        // The page code defaults to 2. When its sign does not match the landscape flag it is
        // flipped by XOR with all ones, i.e. bitwise NOT, so landscape turns 2 into -3, portrait
        // turns -3 back into 2, and a matching code is kept.
        boolean atomBg = SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false);

        // 横屏用负的页面代码（按位取反），竖屏用非负的
        pageInfo.setPage((atomBg ? defaultPage >= 0 : defaultPage < 0) ? defaultPage ^ 0xffffffff : defaultPage);

        // 处理一下默认背景 白色 - 米黄 - 淡蓝 - 淡绿 - 黑色
        pageInfo.setPageBgColor(SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, -1));
        // Only the five listed colours are logged under page_color; any other stored colour logs
        // nothing, while the page code is logged in every case.
        if (pageInfo.pageBgColor == -1) {
            Analytics.logEvent("page_color", "白");
        } else if (pageInfo.pageBgColor == Color.parseColor("#333333")) {
            Analytics.logEvent("page_color","黑");
        } else if (pageInfo.pageBgColor == Color.parseColor("#F7F6E9")) {
            Analytics.logEvent("page_color","米黄");
        } else if (pageInfo.pageBgColor == Color.parseColor("#CEE5C9")) {
            Analytics.logEvent("page_color","淡绿");
        } else if (pageInfo.pageBgColor == Color.parseColor("#DAF0FB")) {
            Analytics.logEvent("page_color","淡蓝");
        }
        //页面分辨率使用情况
        Analytics.logEvent("pageRes", PageInfo.takeNameByCodeInChinese(pageInfo.page));

        return pageInfo;
    }

    public PageInfo addPageInfoIgnoreOrientation(int index) {

        PageInfo pageInfo = new PageInfo();
        pageInfo.id = maxPageId;
        if (index == -1) {
            pageInfos.add(pageInfo);
        } else {
            pageInfos.add(index, pageInfo);
        }
        maxPageId += 1;

        // Stores the preference code as is, so its sign is not matched to the landscape setting;
        // otherwise this works like addPageInfo.
        pageInfo.setPage(SPUtil.getInt(SPKey.DEFAULT_PAGE, 2));

        // 处理一下默认背景 白色 - 米黄 - 淡蓝 - 淡绿 - 黑色
        pageInfo.setPageBgColor(SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, -1));
        if (pageInfo.pageBgColor == -1) {
            Analytics.logEvent("page_color", "白");
        } else if (pageInfo.pageBgColor == Color.parseColor("#333333")) {
            Analytics.logEvent("page_color","黑");
        } else if (pageInfo.pageBgColor == Color.parseColor("#F7F6E9")) {
            Analytics.logEvent("page_color","米黄");
        } else if (pageInfo.pageBgColor == Color.parseColor("#CEE5C9")) {
            Analytics.logEvent("page_color","淡绿");
        } else if (pageInfo.pageBgColor == Color.parseColor("#DAF0FB")) {
            Analytics.logEvent("page_color","淡蓝");
        }
        //页面分辨率使用情况
        Analytics.logEvent("pageRes", PageInfo.takeNameByCodeInChinese(pageInfo.page));

        return pageInfo;
    }


    public int getCp() {
        return cp;
    }

    public long getCurrentPlayTime() {
        return currentPlayTime;
    }

    public int getMaxPageId() {
        return maxPageId;
    }

    public int getMaxRecordId() {
        return maxRecordId;
    }

    public List<PageInfo> getPageInfos() {
        return pageInfos;
    }

    public List<RecordBeen> getRecords() {
        return records;
    }

    public int getTargetDirId() {
        return targetDirId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }

    public void setCurrentPlayTime(long currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    public void setMaxPageId(int maxPageId) {
        this.maxPageId = maxPageId;
    }

    public void setMaxRecordId(int maxRecordId) {
        this.maxRecordId = maxRecordId;
    }

    public void setPageInfos(List<PageInfo> pageInfos) {
        this.pageInfos = pageInfos;
    }

    public void setRecords(List<RecordBeen> records) {
        this.records = records;
    }

    public void setTargetDirId(int targetDirId) {
        this.targetDirId = targetDirId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }


    public NoteData() {
        pageInfos = new ArrayList<>();
        records = new ArrayList<>();
    }

    /**
     * 计算copy对象
     */
    public NoteData copy() {
        // New lists hold each element's copy(), so adding or removing pages or records on one
        // NoteData leaves the other's lists unchanged; all six scalar fields are carried over.
        NoteData noteData = new NoteData();
        List<PageInfo> pageInfos = new ArrayList<>();
        List<RecordBeen> records = new ArrayList<>();
        for (PageInfo pageInfo : this.pageInfos) {
            pageInfos.add(pageInfo.copy());
        }
        noteData.setPageInfos(pageInfos);

        for (RecordBeen recordBeen : this.records) {
            records.add(recordBeen.copy());
        }
        noteData.setRecords(records);

        noteData.setCurrentPlayTime(this.currentPlayTime);

        noteData.setMaxPageId(this.maxPageId);

        noteData.setMaxRecordId(this.maxRecordId);

        noteData.setTargetId(this.targetId);

        noteData.setCp(this.cp);

        noteData.setTargetDirId(this.targetDirId);
        return noteData;
    }

    /**
     * 计算最大播放进度（所有录音时长之和）
     */
    public long calculateMaxProgress() {
        // Sums every record's duration in a long; an empty list gives 0.
        long result = 0;
        for (int i = 0; i < this.records.size(); i++) {
            result += this.records.get(i).duration;
        }
        return result;
    }


    /**
     * 计算播放列表
     */
    public List<File> calculateRecordsArray() {
        List<File> files = new ArrayList<>();
        List<RecordBeen> errorRecord = new ArrayList<>();
        // Also prunes records: each record whose fp file does not exist is removed after the loop,
        // so the list is not changed while it is being iterated. Three records with the second
        // file missing return two files and leave two records, so calculateMaxProgress then omits
        // that duration.
        for (int i = 0; i < this.records.size(); i++) {
            File file = new File(records.get(i).fp);
            if (file.exists()) {
                files.add(file);
            } else {
                errorRecord.add(records.get(i));
            }
        }

        if (errorRecord.size() > 0) {
            for (RecordBeen recordBeen : errorRecord) {
                records.remove(recordBeen);
            }
        }
        return files;
    }

    /**
     * 计算页面封面
     */
    public String calculatePageCoverPath(int page, int noteId) {
        // pageInfos must not be empty. With no file path on the first page, the cover is the
        // cached preview page_<noteId>_<id of the page at index page>.png, e.g. note 7 with page
        // id 3 gives page_7_3.png; otherwise the first page's path is returned and page is not
        // used.
        if (this.pageInfos.get(0).getFilePath() == null || this.pageInfos.get(0).getFilePath().equals("")) {
            // 页面预览地址
            return CacheUtil.getCachePreview(MyApplication.getInstance(), noteId) + "page_" + noteId +
                    "_" + this.pageInfos.get(page).getId() + ".png";
        } else {
            // 直接取第一页的文件路径作为封面
            return this.pageInfos.get(0).getFilePath();
        }
    }

}
