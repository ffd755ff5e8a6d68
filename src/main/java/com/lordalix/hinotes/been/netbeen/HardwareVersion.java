/*
 * Holds the firmware number and download location the server reports; they stay 0 and null if the
 * reply omits them.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Data of the owner server's update/version reply: {"version":123456,"patch":"<url>"}. version is
 * compared with the last six digits of the pen's version text; patch is where the firmware is
 * downloaded from.
 */
public class HardwareVersion {

    int version;
    String patch;

    public int getVersion() {
        return version;
    }

    public String getPatch() {
        return patch;
    }
}
