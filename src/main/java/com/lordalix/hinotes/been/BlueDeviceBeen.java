/*
 * Plain data holder for a pen, whose package-private fields each have a getter and setter. It is
 * filled either through the three-argument constructor or, as the scan list does, through setters
 * after the empty constructor.
 */
package com.lordalix.hinotes.been;

/**
 * A pen to connect to: its Bluetooth address and name, the 6-character pen password if known, and
 * whether the connection was started automatically (from the bound device list) rather than by the
 * user.
 */
public class BlueDeviceBeen {

    String address;
    String deviceName;
    String passWord;
    boolean autoConnect;

    /**
     * All fields start as null or false until they are set.
     */
    public BlueDeviceBeen() {
    }

    /**
     * Leaves deviceName null; only the address, password and auto-connect flag are set.
     */
    public BlueDeviceBeen(String address, String passWord, boolean autoConnect) {
        this.address = address;
        this.passWord = passWord;
        this.autoConnect = autoConnect;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }
}
