/*
 * Holds a device name and MAC address that Jackson maps from the Device_Name and MAC_Address keys;
 * a field stays null when its key is absent from the input.
 */
package com.lordalix.hinotes.been;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ScanDeviceBeen {

    @JsonProperty("Device_Name")
    private String Device_Name;
    @JsonProperty("MAC_Address")
    private String MAC_Address;

    public String getDevice_Name() {
        return Device_Name;
    }

    public String getMAC_Address() {
        return MAC_Address;
    }

    public void setDevice_Name(String device_Name) {
        Device_Name = device_Name;
    }

    public void setMAC_Address(String MAC_Address) {
        this.MAC_Address = MAC_Address;
    }
}
