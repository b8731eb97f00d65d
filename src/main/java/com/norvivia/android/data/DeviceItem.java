/*
 * Public string fields describing one device's hardware and identifiers; AppInfoRecord holds one
 * as its device.
 */
package com.norvivia.android.data;

public class DeviceItem {
    public String deviceId;
    public String macAddress;
    public String subscriberId;
    public String brand;
    public String product;
    public String board;
    public String manufacturer;
    public String serial;
}
