/*
 * Decodes one pen sample from a Bluetooth packet into page coordinates, a 0-100 pressure
 * percentage, a status code and tilt and orientation angles in radians. The byte constructor does
 * all the decoding, reading device limits from HiBluetoothManager and page size and filters from
 * HiConfig. The other constructors and the setters only fill fields, and getDrawPoint copies the
 * drawing fields into a Point.
 */
package com.lordalix.hinotes.been;

import android.util.Log;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.util.bluetooth.ByteUtil;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.widget.path.Point;

public class BluePoint {
    /**
     * 笔的状态
     */
    int status;
    /**
     * x, y 坐标
     */
    float x;
    float y;
    /**
     * 笔的压力
     */
    float press;

    /**
     * 其中，penTilt 表示笔的倾斜度，penOrientation 表示笔的方位角。
     */
    // 倾斜角度
    float penTilt;

    // 方位角
    float penOrientation;

    float penWidth;//画笔大小
    /**
     * Set only by the byte constructor; setPress scales penWidth by it, so on an instance built
     * any other way setPress leaves penWidth at 0.
     */
    float defaultPenWidth;//默认画笔大小
    int color;//画笔颜色

    public BluePoint() {
    }

    public void debug() {
        Log.d("debugble", "###@@@### BluePoint x=" + x + ",y=" + y + ",press=" + press
                + ",status=" + status + ",penTilt=" + penTilt + ",penOrientation=" + penOrientation);
    }

    /**
     * 返回绘制用的点
     */
    public Point getDrawPoint() {
        // Only press, position, width and colour go into the Point, with alpha fixed at 1; status,
        // tilt and orientation are not carried over.
        Point point = new Point();
        point.setPress(press);
        point.setX(x);
        point.setY(y);
        point.setAlpha(1);
        point.setPenWidth(penWidth);
        point.setColor(color);

        return point;
    }

    public float getPenOrientation() {
        return penOrientation;
    }

    public float getPenTilt() {
        return penTilt;
    }

    public float getPress() {
        return press;
    }

    public int getStatus() {
        return status;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPenOrientation(float penOrientation) {
        this.penOrientation = penOrientation;
    }

    public void setPenTilt(float penTilt) {
        this.penTilt = penTilt;
    }

    public void setPress(float press) {
        this.press = press;
        this.penWidth = press / 100 * defaultPenWidth;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public BluePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * data needs at least 6 bytes or indexing throws; only an 8-byte array supplies angle bytes,
     * and any other length leaves both angles 0.
     */
    public BluePoint(byte[] data, float dwidth,int colo) {
        defaultPenWidth = dwidth;
        //笔锋坐标位置
        x = ByteUtil.unifiedByte(data[1], data[0]);
        y = ByteUtil.unifiedByte(data[3], data[2]);
        //笔的压力值
        press = ByteUtil.byteToUnsignedInteger(data[4]);
        //状态位

        if (HiBluetoothManager.MAX_PRESS <= 32768 && HiBluetoothManager.MAX_PRESS > 16384) {
            //15位压力值
            status = ByteUtil.byteToUnsignedInteger(data[5]) >> 7 & 0x01;
            // MAX_PRESS decides how byte 5 splits: here its top bit is the status and its low 7
            // bits are pressure bits 8-14, so data[4]=0x10 and data[5]=0x85 give status 1 and
            // press 16+5*256=1296.
            press += (ByteUtil.byteToUnsignedInteger(data[5]) & 0x7f) * 256;
        } else if (HiBluetoothManager.MAX_PRESS <= 16384 && HiBluetoothManager.MAX_PRESS > 8192) {
            //14位压力值
            status = ByteUtil.byteToUnsignedInteger(data[5]) >> 6 & 0x03;
            // Same split with 2 status bits and 6 pressure bits; the final branch, 3 and 5, also
            // takes any MAX_PRESS above 32768.
            press += (ByteUtil.byteToUnsignedInteger(data[5]) & 0x3f) * 256;
        } else {
            //13位压力值
            status = ByteUtil.byteToUnsignedInteger(data[5]) >> 5 & 0x07;
            press += (ByteUtil.byteToUnsignedInteger(data[5]) & 0x1f) * 256;
        }

        if (data.length == 8) {
            // 笔的位置角度数据
            byte txx = data[6];
            byte tyy = data[7];

            if (tyy == -2 && txx == -2) {
                penTilt = -1;
                penOrientation = -1;
            } else {
                // The signed bytes are divided by 90 and asin of the vector length gives tilt in
                // radians, up to pi/2 at length 1; a longer vector, such as both bytes 90, makes
                // asin return NaN.
                float tx = txx / 90f;
                float ty = tyy / 90f;
                penTilt = (float) Math.sqrt(tx * tx + ty * ty);
                penTilt = (float) Math.asin(penTilt);
                // Each quadrant and axis maps into (-pi, pi]: tx=ty=0.5 gives atan(1)-pi = -3pi/4,
                // tx=-0.5 with ty=0.5 gives -pi/4, and tx=0 with ty>0 gives -pi/2.
                if ((ty > 0) && (tx > 0)) {
                    penOrientation = (float) (Math.atan(ty / tx) - Math.PI);
                } else if ((ty > 0) && (tx < 0)) {
                    penOrientation = (float) -Math.atan(ty / -tx);
                } else if ((ty < 0) && (tx < 0)) {
                    penOrientation = (float) Math.atan(ty / tx);
                } else if ((ty < 0) && (tx > 0)) {
                    penOrientation = (float) (Math.PI - Math.atan(-ty / tx));
                } else if ((ty == 0) && (tx == 0)) {
                    penOrientation = 0;
                } else if ((ty == 0) && (tx > 0)) {
                    penOrientation = (float) Math.PI;
                } else if ((ty == 0) && (tx < 0)) {
                    penOrientation = 0;
                } else if (ty > 0) {
                    penOrientation = (float) -(Math.PI / 2);
                } else if (ty < 0) {
                    penOrientation = (float) (Math.PI / 2);
                }
            }
        } else {
            penOrientation = 0;
            penTilt = 0;
        }

        float max_x = HiBluetoothManager.MAX_X;
        float max_y = HiBluetoothManager.MAX_Y;
        // A4 devices are turned a quarter turn, and the two limits swap so the scaling below uses
        // the rotated size.
        if (HiBluetoothManager.isA4Device) {
            float tmpX = x;
            x = HiBluetoothManager.MAX_Y - y;
            y = tmpX;
            max_x = HiBluetoothManager.MAX_Y;
            max_y = HiBluetoothManager.MAX_X;
        }

        float rar = max_x / max_y;
        float qar = HiConfig.DEFAULT_PAGE_WIDTH / HiConfig.DEFAULT_PAGE_HEIGHT;
        // One factor scales both axes, keeping the device aspect ratio. With isUseFullSizeDevice
        // the smaller of the height and width ratios is taken, so the whole device area fits the
        // page; without it the larger, so points can fall past one page edge.
        if ((HiConfig.isUseFullSizeDevice && qar > rar) || (!HiConfig.isUseFullSizeDevice && qar < rar)) {
            x = x * HiConfig.DEFAULT_PAGE_HEIGHT / max_y;
            y = y * HiConfig.DEFAULT_PAGE_HEIGHT / max_y;
        } else {
            x = x * HiConfig.DEFAULT_PAGE_WIDTH / max_x;
            y = y * HiConfig.DEFAULT_PAGE_WIDTH / max_x;
        }

        // Readings under FILTER_PRESS percent count as hovering, with press and status forced to
        // 0.
        press = press / HiBluetoothManager.MAX_PRESS * 100;
        if (press < HiConfig.FILTER_PRESS) {
            press = 0f;
            status = 0; //悬停时
        }

        // Width is linear in pressure: press 50 with dwidth 4 gives 2.
        penWidth = press / 100 * dwidth;

        color = colo;
    }
}
