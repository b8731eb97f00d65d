/*
 * Collects identifiers from the device and the installed package: telephony values fetched by
 * reflection for a given subscription index, the app's version name and label, and a network
 * hardware address. Exceptions are swallowed throughout, and each getter returns null, an empty
 * string or a default instead. getWlanMac tries three sources in turn and stops at the first one
 * that yields a value.
 */
package com.norvivia.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DeviceInfo {
    public static String readSubscriberId(Context context, int ssp) {
        return (String)invokeTelephony(ssp, "getSubscriberId", context);
    }

    /**
     * The call is made only on API 21 or later with ssp at least 0. Otherwise, or on any
     * exception, including one raised inside the invoked method, the result is null.
     */
    private static Object invokeTelephony(int ssp, String method, Context context) {
        Object ret = null;

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
            if (Build.VERSION.SDK_INT >= 21) {
                Method ms = tm.getClass().getMethod(method, findParameterTypes(method));
                if (ssp >= 0) {
                    return ms.invoke(tm, ssp);
                }

            }
        } catch (Exception ignored) {
        }

        return ret;
    }

    /**
     * Returns the parameter types of the first overload with that name that takes arguments. If
     * only a no-argument overload matches, its empty array is returned. If nothing matches, the
     * result is null, which getMethod treats as no parameters, so the one-argument invoke later
     * throws and invokeTelephony yields null.
     */
    private static Class[] findParameterTypes(String methodName) {
        Class[] parameterTypes = null;

        try {
            Method[] ms = TelephonyManager.class.getDeclaredMethods();

            for(int i = 0; i < ms.length; ++i) {
                String name = ms[i].getName();
                if (methodName.equals(name)) {
                    parameterTypes = ms[i].getParameterTypes();
                    if (parameterTypes.length > 0) {
                        return parameterTypes;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return parameterTypes;
    }

    public static String readDeviceId(Context context, int ssp) {
        return (String)invokeTelephony(ssp, "getDeviceId", context);
    }

    public static String getVersionName(Context context) {
        String version = "";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception ignored) {
        }

        return version;
    }

    public static String getWlanMac() {
        String macSerial = "";
        String str = "";

        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Only the first line of the command's output is kept. Empty output leaves macSerial
            // empty, which moves on to the eth0 file.
            while(str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pp != null) {
                pp.destroy();
            }
        }

        if (macSerial == null || "".equals(macSerial)) {
            try {
                FileReader reader = new FileReader("/sys/class/net/eth0/address");
                macSerial = readAll(reader);
                reader.close();
                // Seventeen characters are six two-digit hex groups and five colons. A shorter
                // file throws here and, like a missing file, passes control to
                // readWlanMacFallback.
                macSerial = macSerial.toUpperCase().substring(0, 17);
            } catch (Exception e) {
                macSerial = readWlanMacFallback();
            }
        }

        return macSerial;
    }

    private static String readAll(Reader r) throws Exception {
        StringBuilder content = new StringBuilder();
        char[] buffer = new char[4096];

        for(int read = r.read(buffer); read >= 0; read = r.read(buffer)) {
            content.append(buffer, 0, read);
        }
        return content.toString();
    }

    /**
     * Looks for an interface named wlan0 and formats its hardware address as uppercase hex pairs
     * joined by colons, so bytes 0x0A and 0xFF give 0A:FF. Returns an empty string if that
     * interface has no address, and the preset default if no such interface exists or the lookup
     * throws.
     */
    private static String readWlanMacFallback() {
        String mac = "02:00:00:00:00:00";

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator iterator = all.iterator();

            while(iterator.hasNext()) {
                NetworkInterface nif = (NetworkInterface)iterator.next();
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    byte[] bytes = macBytes;
                    int count = macBytes.length;

                    for(int index = 0; index < count; ++index) {
                        byte b = bytes[index];
                        // For a byte argument, %02X prints the unsigned value, so -1 becomes FF.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    mac = res1.toString();
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        return mac;
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();

        String appName;
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any exception here, from the lookup or from the cast, makes the method return null.
            appName = (String)pm.getApplicationLabel(info);
        } catch (Exception e) {
            appName = null;
        }

        return appName;
    }
}
