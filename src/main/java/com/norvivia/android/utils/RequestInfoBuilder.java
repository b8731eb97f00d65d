/*
 * Gathers what the server request needs from AppConfig, Build constants, the package manager and
 * the active network, then serializes it with JsonEncoder.encodeRequestInfo. The app id and key
 * are whatever Init last stored in AppConfig. Each call reads the installed APK in full to hash
 * it. The network field is a short label for the connection type.
 */
package com.norvivia.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.norvivia.android.data.RequestInfo;

public final class RequestInfoBuilder {
    public static String buildRequestInfo(Context context){
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.appId = AppConfig.appId;
        requestInfo.appKey = AppConfig.appKey;
        requestInfo.sdkVersion = "3.10.3";
        requestInfo.model = Build.MODEL;
        requestInfo.manufacturer = Build.MANUFACTURER;
        requestInfo.osVersion = Build.VERSION.RELEASE;
        requestInfo.appVersion = DeviceInfo.getVersionName(context);
        requestInfo.packageName = context.getPackageName();
        requestInfo.signatureMd5 = Md5Utils.getSignatureMd5(context);
        // getPackageResourcePath is the path of the installed APK. Its hash is null if the file
        // can't be read.
        requestInfo.apkMd5 = Md5Utils.fileMd5(context.getPackageResourcePath());
        String net = "";
        // getActiveNetworkInfo needs the network-state permission. Without it the call throws a
        // SecurityException, which this method does not catch.
        NetworkInfo localNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        // The label stays empty when there is no active network, when it isn't connected, or when
        // it is neither Wi-Fi nor mobile, such as Ethernet.
        if (localNetworkInfo != null && localNetworkInfo.isConnected()) {
            if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                net = "WIFI";
            } else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                localNetworkInfo.getSubtypeName();

                // A subtype that matches no case leaves the label empty. Only subtype 0 produces
                // UNKNOWN.
                switch(localNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        net = "UNKNOWN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        net = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        net = "CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        net = "UMTS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        net = "HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        net = "HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        net = "HSUPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        net = "IDEN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        net = "EVDO_0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        net = "EVDO_A";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        net = "EVDO_B";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        net = "1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        net = "EHRPD";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        net = "GSM";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        net = "HSPAP";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        net = "IWLAN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        net = "LTE";
                        break;
                    // LTE carrier aggregation
                    case 19:
                        net = "LTE_CA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        net = "NR";
                        break;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        net = "TD_SCDMA";
                }
            }
        }

        requestInfo.networkType = net;
        // The finished record comes back as JSON text, or as an empty string if encoding failed.
        requestInfo.uuid = DeviceUuidUtils.getPhoneUuid(context);
        return JsonEncoder.encodeRequestInfo(requestInfo);
    }
}
