/*
 * Moves one page of a note into a separate holding note and back. deletePage asks the database
 * helper for a new note linked to the source note's id and puts it under parent directory -1. It
 * appends a page carrying the source page's number, background colour and its own copy of the
 * preview image, then copies the page contents and saves the note. recoverPage appends the first
 * page of such a holding note to the note its data names as target, copies the image across,
 * saves, and deletes the holding note.
 */
package com.lordalix.hinotes.util.cache;

import app.ui.EventPoster;

import android.content.Context;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;

public class DeletePageUtil {
    public static void deletePage(Context context, String toolName, NoteInfo noteInfo, PageInfo pageInfo) {
        NoteInfo noteInfo1 = MyApplication.getInstance().getDatabaseUtil().createTempNote(toolName, noteInfo.getId(),noteInfo.getPagesizetype());
        noteInfo1.setParentDirId(-1);
        PageInfo pageInfo1 = noteInfo1.getNoteData().addPageInfo(-1);
        pageInfo1.setPage(pageInfo.getPage());
        pageInfo1.setPageBgColor(pageInfo.getPageBgColor());
        // Example: note 7 with new page 3 gives page_7_3_<millis>.png in note 7's preview cache
        // folder, so the copy does not point at the original page's image file.
        String willCopy = CacheUtil.getCachePreview(context, noteInfo1.getId()) + "page_" + noteInfo1.getId() + "_" + pageInfo1.getId() + "_" + System.currentTimeMillis() + ".png";
        CacheUtil.copyFile(pageInfo.getFilePath(), willCopy);
        pageInfo1.setFilePath(willCopy);

        MyApplication.getInstance().getDatabaseUtil().copyPage(noteInfo, pageInfo, noteInfo1, pageInfo1, true);
        MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo1, false, true);
    }


    public static void recoverPage(Context context, NoteInfo tempNoteInfo) {
        NoteInfo originNoteInfo = MyApplication.getInstance().getDatabaseUtil().selectNoteById(tempNoteInfo.getNoteData().getTargetId());
        // The target note has already been looked up, but with no page to restore nothing changes
        // and the holding note is kept.
        if (tempNoteInfo.getNoteData().getPageInfos().size() == 0) return;
        PageInfo tempPageInfo = EventPoster.getPageInfo(tempNoteInfo, 0);
        PageInfo originPageInfo = originNoteInfo.getNoteData().addPageInfo(-1);
        originPageInfo.setPage(tempPageInfo.getPage());
        originPageInfo.setPageBgColor(tempPageInfo.getPageBgColor());

        String willCopy = CacheUtil.getCachePreview(context, originNoteInfo.getId()) + "page_" + originNoteInfo.getId() + "_" + originPageInfo.getId() + "_" + System.currentTimeMillis() + ".png";
        // The path is assigned before copyPage runs, and the image file is only copied to it
        // afterwards.
        originPageInfo.setFilePath(willCopy);

        MyApplication.getInstance().getDatabaseUtil().copyPage(tempNoteInfo, tempPageInfo, originNoteInfo, originPageInfo, true);

        CacheUtil.copyFile(tempPageInfo.getFilePath(), originPageInfo.getFilePath());
        MyApplication.getInstance().getDatabaseUtil().updateNote(originNoteInfo, false, true);
        // Deleting last means the holding note is left in place if any earlier step throws.
        MyApplication.getInstance().getDatabaseUtil().delNote(tempNoteInfo);
    }
}
