/*
 * Builds a BLE device description from one scan result. It copies the address and rssi, then
 * parses the raw advertising record. The 0xFF field supplies the bind flag, client id, product id
 * and device uuid, and the 0x02 field decides isTuyaDevice. The getters render the byte arrays as
 * hex, or return null when the record was too short to fill them.
 */
package com.tuya.smart.bluetooth.bean;

import java.nio.ByteBuffer;

import unnamed.AdvertisingDataParser;
import unnamed.BleByteUtils;
import unnamed.BleScanResult;
import unnamed.BleUuidParser;
import unnamed.ByteConverter;

/**
 * 蓝牙设备的实体类
 */
public class BleDeviceBean {


    private int clientId;
    private byte[] productId;
    private byte[] devUuId;
    private int bindFlag = 0;// 0 未bound过 1 bound过
    private byte[] uuid;

    public BleDeviceBean(BleScanResult bleScanResult) {
        this.address = bleScanResult.address;
        this.rssi = bleScanResult.rssi;
        parseScanRecord(bleScanResult.scanRecord);
    }

    /**
     * 解析蓝牙的扫描记录
     * 0x01 Flag
     * 0xFF 制造商数据: 首字节最高位为绑定标志, 依次为 2 字节 clientId, 8 字节 productId, 16 字节 devUuId
     * 0x02 UUID
     */
    private void parseScanRecord(byte[] scanRecord) {
        // Records shorter than 27 bytes are skipped entirely, which leaves uuid, productId and
        // devUuId null and bindFlag 0, so isTuyaDevice and isBind both report false.
        if (scanRecord == null || scanRecord.length < 27) {
            return;
        }
        byte[] flag = AdvertisingDataParser.findAdField(0x01, scanRecord);
        byte[] product = AdvertisingDataParser.findAdField(0xFF, scanRecord);
        byte[] uuid = AdvertisingDataParser.findAdField(0x02, scanRecord);
        this.uuid = uuid;

        if (flag != null && flag.length > 0) {
        }

        // 0 未bound过 1 bound过
        if (product != null && product.length > 0) {
            // The right shift sign-extends the byte, and masking with 1 keeps only its top bit: a
            // first byte of 0x85 gives 1, and 0x05 gives 0.
            bindFlag = (product[0] >> 7) & 1;
        }

        // Needs 2 + 8 + 16 = 26 bytes. The buffer reads in order from offset 0, so the client id
        // comes from bytes 0–1, the product id from 2–9 and the device uuid from 10–25; any
        // further bytes are ignored.
        if (product != null && product.length >= 26) {
            byte[] customId = new byte[2];
            productId = new byte[8];
            devUuId = new byte[16];
            ByteBuffer buffer = ByteBuffer.wrap(product);
            buffer.get(customId);
            buffer.get(productId);
            buffer.get(devUuId);
            clientId = ByteConverter.bytesToInt(customId);
        }
    }


    /**
     * 设备的蓝牙地址
     */
    private String address;

    public String getAddress() {
        return address;
    }

    /**
     * 蓝牙的信号强度
     */
    private int rssi;

    public int getRssi() {
        return rssi;
    }


    /**
     * 产品的唯一ID productId
     */
    public String getProductId() {
        if (productId == null)
            return null;
        else
            return BleByteUtils.toHexString(productId);

    }

    /**
     * 设备唯一ID DevUUid
     */
    public String getDevUuId() {
        if (devUuId == null) {
            return null;
        } else {
            return BleByteUtils.toHexString(devUuId);
        }
    }

    public boolean isTuyaDevice() {
        if (this.uuid == null)
            return false;
        else
            return BleUuidParser.getUuidType(this.uuid) == 0x1a2;
    }

    /**
     * 设备是否经过绑定
     * 这个是由返回的bit位决定的
     * 0表示从未经过配网
     * 1 表示经过配网
     */
    public boolean isBind() {
        // A set bind bit counts only when the 0x02 field also classifies the device as a Tuya one.
        return isTuyaDevice() && bindFlag == 1;
    }

    @Override
    public String toString() {
        return "BleDeviceBean{" +
                "clientId=" + clientId +
                ", isBind =" + isBind() +
                ", bindFlag=" + bindFlag +
                ", productId=" + getProductId() +
                ", devUuId=" + getDevUuId() +
                ", rssi=" + rssi +
                ", address=" + address +
                '}';
    }
}
