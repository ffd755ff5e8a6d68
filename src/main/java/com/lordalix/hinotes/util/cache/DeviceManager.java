/*
 * Keeps the in-memory list of known devices, keyed by MAC address, mixing local records (isLocate
 * true) with devices reported by the network. The constructor loads the saved local records from
 * preferences as JSON, and saveCacheDevice writes only the local ones back. addDevice and
 * refreshNetDevice decide which copy wins when a MAC appears twice, while the lookups return the
 * first entry whose MAC matches. getNetDevices hands out the live list itself.
 */
package com.lordalix.hinotes.util.cache;

import com.google.gson.Gson;
import com.lordalix.hinotes.been.PubDeviceArray;
import com.lordalix.hinotes.been.netbeen.NetDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {

    List<NetDevice> netDevices = new ArrayList<>();

    public DeviceManager() {
        initCacheDeviceArray();
    }

    private void initCacheDeviceArray() {
        String jsonString = SPUtil.getString(SPKey.PUB_DEV_ARR, "");
        Gson gson = new Gson();
        PubDeviceArray pubDeviceArray = gson.fromJson(jsonString, PubDeviceArray.class);
        // Gson gives null for the empty default, so with nothing saved the list simply stays
        // empty.
        if (pubDeviceArray == null) {
            return;
        }
        // 本地记录的设备默认开启自动联网
        netDevices.clear();
        for (NetDevice netDevice : pubDeviceArray) {
            netDevice.isAutoConnect = true;
            netDevices.add(netDevice);
        }
    }

    public void addDevice(NetDevice netDevice) {
        // A known MAC is replaced only by a network device; a local device with a known MAC is
        // dropped, and the saved list is rewritten only when a new local device is added.
        if (containsDevice(netDevice.getMac_addr())) {
            if (!netDevice.isLocate()) {
                removeDevice(netDevice.getMac_addr());
                netDevices.add(netDevice);
            }
        } else {
            netDevices.add(netDevice);
            if (netDevice.isLocate()) {
                saveCacheDevice();
            }
        }
    }

    public void clearAllDevice() {
        netDevices.clear();
        saveCacheDevice();
    }

    public void clearNetDevice() {
        // Runs backwards so that removing index i does not shift entries not yet visited.
        for (int i=netDevices.size()-1;i>=0;i--) {
            NetDevice netDevice = netDevices.get(i);
            if (!netDevice.isLocate()) {
                netDevices.remove(i);
            }
        }
    }

    /**
     * 判断设备是否存在表格
     * @param mac_address 设备地址
     */
    public boolean containsDevice(String mac_address) {
        for (NetDevice netDevice : netDevices) {
            // A null argument never matches, since equals(null) is false.
            if (netDevice.getMac_addr() != null && netDevice.getMac_addr().equals(mac_address)) {
                return true;
            }
        }
        return false;
    }

    public NetDevice getDevice(String mac_addr) {
        if (mac_addr == null) {
            return null;
        }
        for (NetDevice netDevice : netDevices) {
            if (netDevice.getMac_addr()!=null && netDevice.getMac_addr().equals(mac_addr)) {
                return netDevice;
            }
        }
        return null;
    }

    public List<NetDevice> getNetDevices() {
        return netDevices;
    }

    /**
     * 获取本地关联设备
     */
    public PubDeviceArray getPubDeviceArray() {
        PubDeviceArray pubDeviceArray = new PubDeviceArray();
        for (NetDevice netDevice : netDevices) {
            if (netDevice.isLocate()) {
                pubDeviceArray.add(netDevice);
            }
        }
        return pubDeviceArray;
    }

    public boolean isNetUser() {
        for (NetDevice netDevice : netDevices) {
            if (!netDevice.isLocate()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新网络获取的设备列表
     */
    public void refreshNetDevice(List<NetDevice> netDevices) {
        clearNetDevice();

        for (NetDevice netDevice : netDevices) {
            // clearNetDevice has just left only local records, so a match is a local record that
            // the network also reports; the network copy replaces it as a non-local entry, and
            // addDevice then saves nothing because that device is no longer local.
            if (containsDevice(netDevice.getMac_addr())) {
                netDevice.setLocate(false);
                // 本地的连接可用的默认开启自动连接
                netDevice.isAutoConnect = true;
                removeDevice(netDevice.getMac_addr());
                addDevice(netDevice);
            } else {
                addDevice(netDevice);
            }
        }
    }

    public void removeDevice(String mac_addr) {
        for (NetDevice netDevice : netDevices) {
            if (netDevice.getMac_addr()!=null && netDevice.getMac_addr().equals(mac_addr)) {
                netDevices.remove(netDevice);
                // Leaving the for-each right after remove keeps the list iterator from being
                // stepped again after the list changed, which can throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    public void saveCacheDevice() {
        PubDeviceArray pubDeviceArray = getPubDeviceArray();
        String jsonString = new Gson().toJson(pubDeviceArray);
        SPUtil.putString(SPKey.PUB_DEV_ARR, jsonString);
    }

    public void setDisAutoConnect(String mac_addr) {
        for (NetDevice netDevice : netDevices) {
            if (netDevice.getMac_addr()!=null && netDevice.getMac_addr().equals(mac_addr)) {
                // Only the in-memory flag changes; nothing is saved here, and the constructor sets
                // the flag back to true for reloaded records.
                netDevice.isAutoConnect = false;
                return;
            }
        }
    }
}
