/*
 * Event object carrying one flag: whether a device is connected.
 */
package com.lordalix.hinotes.been.eventbus;

public class DeviceConnectEvent {
    public boolean isConnect;

    public DeviceConnectEvent(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
