// Stand-in for the Telink OTA SDK's OtaSetting (com.telink.ota, vendor SDK not served by any
// registry here): the firmware image and the GATT service/characteristic it is written to.
package com.telink.ota.fundation;

import java.util.UUID;

/** Settings for one firmware update. */
public class OtaSetting {
    private byte[] firmwareData;
    private UUID serviceUUID;
    private UUID characteristicUUID;

    public byte[] getFirmwareData() {
        return firmwareData;
    }

    public void setFirmwareData(byte[] firmwareData) {
        this.firmwareData = firmwareData;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(UUID serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public void setCharacteristicUUID(UUID characteristicUUID) {
        this.characteristicUUID = characteristicUUID;
    }
}
