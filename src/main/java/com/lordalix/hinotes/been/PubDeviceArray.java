/*
 * A plain ArrayList of NetDevice entries that adds no behaviour of its own.
 */
package com.lordalix.hinotes.been;

import com.lordalix.hinotes.been.netbeen.NetDevice;

import java.util.ArrayList;

public class PubDeviceArray extends ArrayList<NetDevice> {
}
