/*
 * Main screen callbacks: SMS send and verify results, note refresh, sync and packet progress as
 * max/progress pairs, sync dialog visibility, update, sync and verify dialogs, unbind results,
 * device memory sizes and drive progress. It also hands callers the Bluetooth service binder and
 * the note count.
 */
package com.lordalix.hinotes.view;

import com.lordalix.hinotes.been.DriveProgress;
import com.lordalix.hinotes.service.BluetoothDeviceService;

public interface MainView extends BaseView {
    void sendNoteSmsCodeResult(boolean result, String msg);
    void verSmsResult(boolean result, String msg);
    void refreshNote();
    void setSynProgress(int max, int progress);
    void setSysPacketProgress(int max,int progress);
    void setSynProgressDialogShowEnable(boolean showEnable,boolean needAnim);
    BluetoothDeviceService.BluetoothDeviceBinder getBinder();
    int getNoteCount();
    void showUpdateHardwareDialog(boolean isForced,String title,String message,String version);
    void showSynDialog(int type,int count);
    void unBondMacResult(boolean isOk,String msg);
    void getDeviceMemory(int totalSize,int freeSize);
    void showVerSmsDialog(String type,int count);
    void onDriveProgress(DriveProgress driveProgress);
}
