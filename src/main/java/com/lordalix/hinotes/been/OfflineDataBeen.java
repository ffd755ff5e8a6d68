/*
 * Collects raw pen packets; comparing data.size() with sumPackage tells whether the transfer is
 * complete, and data stays null until set.
 */
package com.lordalix.hinotes.been;

import java.util.List;

/**
 * Offline handwriting read from the pen: the packets received so far and how many the pen said it
 * would send.
 */
public class OfflineDataBeen {

    List<byte[]> data;
    /**
     * 0 until the pen's count is set.
     */
    int sumPackage;

    public OfflineDataBeen() {
    }

    public List<byte[]> getData() {
        return data;
    }

    public void setData(List<byte[]> data) {
        this.data = data;
    }

    public int getSumPackage() {
        return sumPackage;
    }

    public void setSumPackage(int sumPackage) {
        this.sumPackage = sumPackage;
    }
}
