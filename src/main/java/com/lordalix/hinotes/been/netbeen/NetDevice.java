/*
 * Data holder for a device with an id, a MAC address string, a password and a locate flag. The
 * public isAutoConnect flag starts as true and carries Jackson's JsonIgnore, so Jackson leaves it
 * out when writing or reading this object.
 */
package com.lordalix.hinotes.been.netbeen;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class NetDevice  {

    private int id;

    private String mac_addr;
    
    private String device_psw;

    /**
     * Stays false unless the two-argument constructor or setLocate changes it.
     */
    private boolean isLocate=false;
    
    @JsonIgnore
    public boolean isAutoConnect= true;

    public String getDevice_psw() {
        return device_psw;
    }

    public int getId() {
        return id;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public boolean isLocate() {
        return isLocate;
    }

    public void setDevice_psw(String device_psw) {
        this.device_psw = device_psw;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocate(boolean locate) {
        isLocate = locate;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public NetDevice(String mac_addr, boolean isLocate) {
        this.mac_addr = mac_addr;
        this.isLocate = isLocate;
    }
    public NetDevice() {
    }
}
