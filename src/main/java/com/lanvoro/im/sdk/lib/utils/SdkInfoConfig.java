/*
 * Converts a JSON reply holding resultCode and msg into an int status.
 */
package com.lanvoro.im.sdk.lib.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfoConfig {


    public static int processConfig(String data) {
        // -1 remains only when parsing fails; otherwise the result equals resultCode, and msg is
        // logged under tag GtIm for codes other than 0 and 1.
        int sdkType=-1;
        try {
            JSONObject jsonObjetct = new JSONObject(data);
            int resultCode = jsonObjetct.getInt("resultCode");//返回结果码
            // msg is required even on success: {"resultCode":0} without msg throws here, so the
            // method returns -1.
            String msg = jsonObjetct.getString("msg");
            if(resultCode == 0){
                sdkType=0;
            }else if (resultCode ==1)
            {
                sdkType=1;
            }else {
                sdkType=resultCode;
                Log.e("GtIm",msg);
            }

        } catch (JSONException e) {
            sdkType=-1;
            e.printStackTrace();
        }
        return sdkType;


    }
}
