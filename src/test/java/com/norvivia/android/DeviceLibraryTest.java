package com.norvivia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import com.norvivia.android.core.AppState;
import com.norvivia.android.crypto.AesBase64Codec;
import com.norvivia.android.crypto.FileIo;
import com.norvivia.android.data.AppInfoRecord;
import com.norvivia.android.data.AuthRequest;
import com.norvivia.android.data.AuthResult;
import com.norvivia.android.data.DeviceItem;
import com.norvivia.android.data.KeyStore;
import com.norvivia.android.utils.AppConfig;
import com.norvivia.android.utils.DeviceInfo;
import com.norvivia.android.utils.DeviceUuidUtils;
import com.norvivia.android.utils.FileDeleter;
import com.norvivia.android.utils.Init;
import com.norvivia.android.utils.JsonEncoder;
import com.norvivia.android.utils.JsonKeys;
import com.norvivia.android.utils.Md5Utils;
import com.norvivia.android.utils.RequestInfoBuilder;
import com.norvivia.android.utils.ResponseParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceLibraryTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void signThePackage() throws Exception {
        // the device's part: an installed app is signed
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("0102")};
    }

    @Test
    public void initSendsTheLicenceCheckAndSavesNoKeyWhenRefused() throws Exception {
        StandInServer.start(context);
        KeyStore.saveKey(null);
        AppState.instance = null;

        Init.Init(context, "1001234", "key-22");
        assertTrue(AppState.instance.initialized);

        JSONObject request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            String body = StandInServer.lastBody("/licence");
            if (body != null && body.contains("key-22")) {
                request = new JSONObject(body);
            } else {
                Thread.sleep(100);
            }
        }
        String payload = request.getString("payload");
        assertEquals("key-22", new JSONObject(payload).getString("appKey"));
        assertTrue(request.getString("uuid").matches("[0-9a-f]{32}"));
        assertEquals(Md5Utils.md5(payload + request.getString("nonce") + "key-22"), request.getString("signature"));
        assertEquals("3.10.3", request.getString("sdkVersion"));
        Thread.sleep(300);
        assertNull(KeyStore.getKey());
    }

    @Test
    public void codecRoundTripsWithTheSavedKeyAsStandardBase64() throws Exception {
        KeyStore.saveKey("0123456789abcdef");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        // 16, 32 and 48 cipher bytes: two, one and no padding characters
        for (String text : new String[] {"kitty", "a text of twenty-two!", "a text that takes three AES blocks ..."}) {
            String encrypted = AesBase64Codec.encrypt(text);
            assertEquals(Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes())), encrypted);
            assertEquals(text, AesBase64Codec.decrypt(encrypted));
        }
        assertThrows(IllegalArgumentException.class, () -> AesBase64Codec.decrypt("ab$d"));
    }

    @Test
    public void filesAreWrittenReadAndDeleted() {
        File dir = new File(context.getFilesDir(), "io");
        File file = FileIo.writeFile("data".getBytes(), dir + "/sub/a.bin");
        assertEquals("data", new String(FileIo.readFile(file.getPath())));

        assertTrue(FileDeleter.deleteFile(file.getPath()));
        assertFalse(FileDeleter.deleteFile(file.getPath()));
        FileIo.writeFile("x".getBytes(), dir + "/sub/b.bin");
        FileDeleter.deleteRecursively(dir);
        assertEquals(0, dir.list().length);
    }

    @Test
    public void deviceInfoReadsIdsVersionMacAndAppName() {
        shadowOf(context).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId(1, "imei-1");
        assertEquals("imei-1", DeviceInfo.readDeviceId(context, 1));
        assertNull(DeviceInfo.readDeviceId(context, -1));

        assertEquals("1.0", DeviceInfo.getVersionName(context));
        assertEquals("KittyGame", DeviceInfo.getAppName(context));
        assertTrue(DeviceInfo.getWlanMac().matches("(?i)([0-9a-f]{2}:){5}[0-9a-f]{2}"));
    }

    @Test
    public void deviceUuidIsKeptAcrossCalls() {
        String uuid = DeviceUuidUtils.getPhoneUuid(context);
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        context.getSharedPreferences("dev_sp", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(uuid, DeviceUuidUtils.getPhoneUuid(context));
    }

    @Test
    public void md5sOfTextFileAndSignature() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertNull(Md5Utils.md5(""));
        File file = FileIo.writeFile("abc".getBytes(StandardCharsets.UTF_8), context.getFilesDir() + "/abc.txt");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.fileMd5(file.getPath()));
        assertNull(Md5Utils.fileMd5(context.getFilesDir() + "/missing"));
        assertEquals(Md5Utils.md5("\u0001\u0002"), Md5Utils.getSignatureMd5(context));
    }

    @Test
    public void encodersWriteAppInfoAuthRequestAndRequestInfo() throws Exception {
        AppInfoRecord appInfo = new AppInfoRecord();
        appInfo.appId = "7";
        appInfo.appName = "KittyGame";
        JSONObject json = new JSONObject(JsonEncoder.encodeAppInfo(appInfo));
        assertEquals("KittyGame", json.getString("appName"));
        assertEquals(1, json.getInt("clientType"));
        assertFalse(json.has("device"));
        appInfo.device = new DeviceItem();
        appInfo.device.serial = "s1";
        json = new JSONObject(JsonEncoder.encodeAppInfo(appInfo));
        assertEquals("s1", json.getJSONObject("device").getString("serial"));

        AuthRequest request = new AuthRequest();
        request.nonce = "n";
        request.signature = "sig";
        json = new JSONObject(JsonEncoder.encodeAuthRequest(request));
        assertEquals("n", json.getString("nonce"));
        assertEquals("sig", json.getString("signature"));

        AppConfig.appId = "1001234";
        json = new JSONObject(RequestInfoBuilder.buildRequestInfo(context));
        assertEquals("1001234", json.getString("appId"));
        assertEquals("com.Company.KittyGame", json.getString("packageName"));
        assertEquals("1.0", json.getString("appVersion"));
        assertEquals(DeviceUuidUtils.getPhoneUuid(context), json.getString("uuid"));
        assertTrue(json.has("networkType"));
    }

    @Test
    public void responsesAreParsedAndAuthAnswersChecked() throws Exception {
        assertEquals(0, ResponseParser.getResultCode("{\"code\":0}"));
        assertEquals(-1, ResponseParser.getResultCode("{\"code\":3}"));
        assertEquals(-1, ResponseParser.isSuccess("not json"));

        AuthRequest request = new AuthRequest();
        request.nonce = "nonce-1";
        String key = "fedcba9876543210";
        JSONObject answer = new JSONObject().put("code", 0).put("secretKey", key)
                .put("keySign", Md5Utils.md5(key + "nonce-1"))
                .put("saltSign", Md5Utils.md5(key + JsonKeys.salt()));
        KeyStore.saveKey(null);
        assertEquals(-1, ResponseParser.checkAuthResponse(answer.put("keySign", "bad").toString(), request));
        assertNull(KeyStore.getKey());
        answer.put("keySign", Md5Utils.md5(key + "nonce-1"));
        assertEquals(0, ResponseParser.checkAuthResponse(answer.toString(), request));
        assertEquals(key, KeyStore.getKey());

        AuthResult result = new AuthResult();
        String auth = "{\"code\":0,\"status\":2,\"serverTime\":\"t\",\"message\":\"m\",\"extra\":\"e\","
                + "\"token\":\"tk\",\"expiry\":\"x\"}";
        assertEquals(0, ResponseParser.parseAuthResult(auth, result));
        assertEquals(2, result.status);
        assertEquals("tk", result.token);
        assertEquals(-1, ResponseParser.parseAuthResult("{\"code\":0,\"status\":2}", new AuthResult()));
        assertNotEquals(0, ResponseParser.parseAuthResult("{\"code\":5}", new AuthResult()));
    }
}
