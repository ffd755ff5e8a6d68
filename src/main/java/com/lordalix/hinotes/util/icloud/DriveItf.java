/*
 * Declares what a cloud drive backend offers the app: login, logout and token refresh, moving
 * notes between the device and the drive with a ResultCallback4 for the outcome, listing and
 * deleting note files, status checks, and hooks for the hosting activity and its results.
 */
package com.lordalix.hinotes.util.icloud;

import app.ui.BaseActivity;
import app.ui.ResultCallback4;

import android.content.Intent;

import com.lordalix.hinotes.been.DriveFile;
import com.lordalix.hinotes.been.NoteInfo;

import java.util.List;

public interface DriveItf {
    String getDriveName();

    void driveLogout();

    void driveLogin();

    void downloadToLocal(ResultCallback4 resultCallback);

    void uploadToDrive(ResultCallback4 resultCallback);

    void deleteNote(NoteInfo noteInfo);

    List<DriveFile> getDriveNoteFiles();

    boolean isNetworkError();

    boolean isLogin();

    boolean isWorking();

    void refreshToken();

    void setActivity(BaseActivity argActivity);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

}
