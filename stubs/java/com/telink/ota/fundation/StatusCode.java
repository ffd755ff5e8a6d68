// Stand-in for the Telink OTA SDK's StatusCode (com.telink.ota, vendor SDK not served by any
// registry here): the OTA outcome reported to Device.DeviceStateCallback.onOtaStateChanged.
package com.telink.ota.fundation;

/** OTA states: 0 = success, 1 = started, anything else a failure. */
public enum StatusCode {
    SUCCESS(0, "ota success"),
    STARTED(1, "ota started"),
    BUSY(2, "ota busy"),
    FAIL_PARAMS_ERR(3, "ota fail: params error"),
    FAIL_CONNECTION_INTERRUPT(4, "ota fail: connection interrupt"),
    FAIL_SERVICE_NOT_FOUND(5, "ota fail: service not found"),
    FAIL_CHARACTERISTIC_NOT_FOUND(6, "ota fail: characteristic not found"),
    FAIL_PACKET_SENT_ERR(7, "ota fail: packet sent error"),
    FAIL_FIRMWARE_CHECK_ERR(8, "ota fail: firmware check error");

    private final int code;
    private final String desc;

    StatusCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
