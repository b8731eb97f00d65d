/*
 * Application entry that reads the app id from the manifest meta-data key GtImSdkAppId. It passes
 * that id, with a 30-minute delay value, to GtImLoginInit before any other SDK call.
 */
package com.lanvoro.im.sdk.lib;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 
 * 用于初始化sdk
 */
public class GtImSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String appId = getYvImSdkAppId(GtImSdkApplication.this);

        GtImLoginInit.initApplicationOnCreate(this, appId , 30 * 60 * 1000);
        

    }
    
    public String getYvImSdkAppId(Context context) {

        String appId = null;
        String tagName = "GtImSdkAppId";

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the meta-data bundle or the key is missing, the exception is printed and null is
            // returned.
            appId = appInfo.metaData.get(tagName).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }
}
