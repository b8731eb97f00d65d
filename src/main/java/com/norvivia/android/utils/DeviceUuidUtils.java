/*
 * Produces a stable identifier for the device by checking a phone_uuid.tmp file under a Gt/uuinfo
 * directory, then the dev_uuid preference, and creating a random value if neither holds one.
 * getPhoneUuid runs this lookup and calls readFirstLine for each file probe. The value it settles
 * on is written back to the file, so later calls can return at the first probe. The file and the
 * preference keep the value across calls and app restarts.
 */
package com.norvivia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class DeviceUuidUtils {
    private static String simpleName = DeviceUuidUtils.class.getSimpleName();

    /**
     * Returns the first non-empty value it finds. The second file probe differs from the first
     * only when external storage is mounted but write permission is not granted; in that case it
     * reads from the internal files directory instead.
     */
    public static String getPhoneUuid(Context context) {
        String phoneUuid = null;
        //判断外部存储是否可以使用公共目录
        String localExternalCacheDirPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            localExternalCacheDirPath = Environment.getExternalStorageDirectory().getPath().toString() + File.separator + "Gt";
        } else {
            localExternalCacheDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "Gt";
        }
        phoneUuid = readFirstLine(localExternalCacheDirPath + "/uuinfo", "phone_uuid.tmp");
        if (!TextUtils.isEmpty(phoneUuid)) {
            return phoneUuid;
        }

        //公共目录没有访问权限，使用内部存储目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            PackageManager pm = context.getPackageManager();
            // The path chosen here is also the target of the final write, so the id is written
            // only where the app holds permission or to its own files directory.
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()));
            if (permission) {
                localExternalCacheDirPath = Environment.getExternalStorageDirectory().toString() + File.separator + "Gt";
            } else {
                localExternalCacheDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "Gt";
            }
        } else {
            localExternalCacheDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "Gt";
        }
        localExternalCacheDirPath += "/uuinfo";
        phoneUuid = readFirstLine(localExternalCacheDirPath, "phone_uuid.tmp");
        if (!TextUtils.isEmpty(phoneUuid)) {
            return phoneUuid;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("dev_sp", Context.MODE_PRIVATE);

        phoneUuid = sharedPreferences.getString("dev_uuid", "");
        if (TextUtils.isEmpty(phoneUuid) || phoneUuid.length() == 0) {
            // A 36-character UUID string loses its four dashes, leaving 32 hex characters. commit
            // stores it synchronously, before the file write below.
            phoneUuid = UUID.randomUUID().toString().replaceAll("-", "").trim();
            sharedPreferences.edit().putString("dev_uuid", phoneUuid).commit();
        }
        BufferedWriter out = null;
        try {
            // mkdirs creates the Gt and uuinfo directories if they are absent. Write errors are
            // swallowed, so the id is still returned and at least kept in preferences.
            File dir = new File(localExternalCacheDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new BufferedWriter(new FileWriter(localExternalCacheDirPath + File.separator + "phone_uuid.tmp"));
            out.write(phoneUuid);
            out.flush();
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                }
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return phoneUuid;

    }


    /**
     * Returns "" when the file is missing or the read throws. It returns null when the file is
     * empty, because readLine gives null at end of stream. Callers use TextUtils.isEmpty, which
     * treats both cases as absent.
     */
    private static String readFirstLine(String path, String fileName) {
        String firstLine = "";
        BufferedReader localBufferedReader = null;
        try {
            File targetFile = new File(path + File.separator + fileName);
            if (targetFile.exists()) {
                localBufferedReader = new BufferedReader(new FileReader(targetFile));
                firstLine = localBufferedReader.readLine();
            } else {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != localBufferedReader) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                }
            }

        }
        return firstLine;
    }
}
