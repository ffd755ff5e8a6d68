/*
 * Wraps one received Bluetooth packet, checks its trailing checksum and reads its sequence number
 * so packets can be sorted. Bytes 0x10, 0xF5, 0x20 sum to 0x125, so a last byte of 0x25 marks the
 * packet complete.
 */
package com.lordalix.hinotes.been;

import app.ui.LogUtil;

import com.lordalix.hinotes.util.bluetooth.ByteUtil;

public class BluetoothPackageData implements Comparable<BluetoothPackageData> {
    byte[] data;
    boolean isComplete = false;
    int packageNum;
    int pageNum;

    public BluetoothPackageData(byte[] data) {
        this.data = data;
        // Arrays under 7 bytes stay incomplete with packageNum 0.
        if (data.length < 7) {  //这里加个错误检测
            return;
        }
        // 校验和：除最后一个字节外所有字节之和的低8位
        int checkSum = ByteUtil.byteToUnsignedInteger(data[data.length - 1]);
        int real = 0;
        for (int i = 0, l = data.length; i < l - 1; ++i) {
            real += ByteUtil.byteToUnsignedInteger(data[i]);
        }
        int realCheckSum = real & 0xFF;
        isComplete = realCheckSum == checkSum;
        // The sequence number is built from bytes 3 and 4.
        packageNum = ByteUtil.unifiedByte(data[4], data[3]);

        LogUtil.d("debugble", "Checksum verify: realCheckSum=" + realCheckSum + ", checkSum=" + checkSum + ", isComplete=" + isComplete + ", packageNum=" + packageNum +  ", data.length="+data.length);
    }

    public BluetoothPackageData() {
    }

    public byte[] getData() {
        return data;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public int compareTo(BluetoothPackageData o) {
        // Sorts ascending by packageNum; pageNum is ignored and stays 0 unless setPageNum is
        // called.
        return this.packageNum - o.packageNum;
    }
}
