/*
 * Probes one location source per call and reports to the listener synchronously. It calls
 * getLbsInfo with the text value, or returnError with ERROR_UNAVAILABLE when probing throws and
 * ERROR_NO_VALUE when the probe yields null or empty. The bits are 1 GPS, 2 Wi-Fi, 4 cell, 8 IP,
 * 16 Bluetooth, 32 Wi-Fi plus cell and 64 the network provider. The shared instance takes its
 * context and listener from the latest getInstance call.
 */
package com.lanvoro.im.sdk.lib.location;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the device's location sources through Android's services and reports each value as
 * text. type is the source's bit in GtImGetGpsCallBack's mask.
 */
public class LBSUtil {
    /** The source is off, missing or not permitted. */
    public static final int ERROR_UNAVAILABLE = 1;
    /** The source is on but has no value. */
    public static final int ERROR_NO_VALUE = 2;

    private static LBSUtil instance;
    private Context context;
    private LbsInfoReturnListener listener;

    /**
     * Not synchronized; each call replaces the context and listener, so reports triggered by
     * earlier callers go to the newest listener.
     */
    public static LBSUtil getInstance(Context context, LbsInfoReturnListener listener) {
        if (instance == null) {
            instance = new LBSUtil();
        }
        instance.context = context;
        instance.listener = listener;
        return instance;
    }

    public void getLocationByGPS() {
        report(1, () -> location(LocationManager.GPS_PROVIDER));
    }

    public void getLocationByWiFi() {
        report(2, this::wifi);
    }

    public void getLocationByCell() {
        report(4, this::cell);
    }

    public void getLocationByIP() {
        report(8, () -> {
            // The first non-loopback IPv4 address in interface order wins; having none gives
            // ERROR_NO_VALUE.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
            return null;
        });
    }

    public void getLocationByBlueTooth() {
        report(16, () -> {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                // A missing or disabled adapter throws, which gives ERROR_UNAVAILABLE rather than
                // ERROR_NO_VALUE.
                throw new IllegalStateException("bluetooth is off");
            }
            return adapter.getAddress();
        });
    }

    public void getLocationByWifiCell() {
        report(32, () -> {
            String wifi = wifi();
            String cell = cell();
            // If Wi-Fi is off, the exception reaches report and the whole source is unavailable
            // even when a cell value exists. Otherwise a single value is reported alone, and two
            // are joined as "bssid;cell".
            return wifi == null ? cell : cell == null ? wifi : wifi + ";" + cell;
        });
    }

    public void getLocationByAGPS() {
        report(64, () -> location(LocationManager.NETWORK_PROVIDER));
    }

    private void report(int type, Callable<String> source) {
        String value;
        try {
            // Any exception, including one from a missing permission, counts as unavailable.
            value = source.call();
        } catch (Exception e) {
            listener.returnError(ERROR_UNAVAILABLE, type);
            return;
        }
        if (TextUtils.isEmpty(value)) {
            listener.returnError(ERROR_NO_VALUE, type);
        } else {
            listener.getLbsInfo(type, value);
        }
    }

    private String location(String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A disabled provider throws and counts as unavailable; an enabled one with no last fix
        // returns null and counts as no value. A fix gives "lat,lon" in Java's double text, e.g.
        // "31.2,121.5".
        if (!manager.isProviderEnabled(provider)) {
            throw new IllegalStateException(provider + " is off");
        }
        Location location = manager.getLastKnownLocation(provider);
        return location == null ? null : location.getLatitude() + "," + location.getLongitude();
    }

    private String wifi() {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!manager.isWifiEnabled()) {
            throw new IllegalStateException("wifi is off");
        }
        WifiInfo info = manager.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    private String cell() {
        List<CellInfo> cells = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo();
        // Only the first cell is reported, as CellInfo's toString text.
        return cells == null || cells.isEmpty() ? null : cells.get(0).toString();
    }
}
