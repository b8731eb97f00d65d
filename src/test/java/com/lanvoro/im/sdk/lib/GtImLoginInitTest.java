package com.lanvoro.im.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanvoro.im.sdk.lib.model.tool.Config;
import com.lanvoro.im.sdk.lib.utils.SdkInfoConfig;
import com.lanvoro.im.sdk.lib.utils.SharedPreferencesUtil;
import com.norvivia.android.core.AppState;
import com.norvivia.android.utils.AppConfig;
import com.norvivia.android.utils.DeviceUuidUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.ShadowGtImLoginInit;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GtImLoginInitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandInServer.start(app);
        ShadowGtImLoginInit.received.clear();
        // Starts each test with the config not yet fetched.
        Config.getInstance().setConfig(false);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits up to about 10 seconds; the final assertion checks again, so a condition that
        // never becomes true fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void appStartInitialisesWithTheManifestAppId() {
        assertTrue(app instanceof GtImSdkApplication);
        assertSame(app, GtImLoginInit.context);
        // The app id is read from the manifest as a string at startup.
        assertEquals("1001234", AppConfig.appId);
        assertTrue(AppState.instance.initialized);
    }

    @Test
    public void initFetchesConfigOnceThenUsesTheCachedFlag() throws Exception {
        new GtImLoginInit().GtImInitCallBack(1001234, false);
        // The config fetch runs on another thread, so the test polls for it.
        await(() -> Config.getInstance().getConfig());
        assertTrue(SharedPreferencesUtil.getBooleanValue(app, "SdkConfig", false));
        assertTrue(ShadowGtImLoginInit.received.contains("GtImSdkInitConfig"));
        JSONObject sdkInfo = new JSONObject(StandInServer.lastBody("/im/config"));
        assertEquals("1001234", sdkInfo.getString("appId"));
        // The SDK info carries appId as a string and sdkVer as the number 501.
        assertEquals(501, sdkInfo.getInt("sdkVer"));
        assertEquals(DeviceUuidUtils.getPhoneUuid(app), sdkInfo.getString("uuid"));

        Config.getInstance().setConfig(false);
        // With the preference already saved, the flag becomes true at once, without waiting and
        // without the server.
        new GtImLoginInit().GtImInitCallBack(1001234, false);
        assertTrue(Config.getInstance().getConfig());
    }

    @Test
    public void failingConfigServerIsRetriedThreeTimesAtMost() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 picks a free port; every path answers 503 with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("GtImServerUrl", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            new GtImLoginInit().GtImInitCallBack(1001234, false);
            // Four requests means the first attempt and three retries.
            await(() -> requests.get() == 4);
            // The extra half second gives a fifth request time to show up if one were sent.
            Thread.sleep(500);
            assertEquals(4, requests.get());
            assertFalse(Config.getInstance().getConfig());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void processConfigReturnsTheResultCode() {
        assertEquals(0, SdkInfoConfig.processConfig("{\"resultCode\":0,\"msg\":\"ok\"}"));
        assertEquals(1, SdkInfoConfig.processConfig("{\"resultCode\":1,\"msg\":\"ok\"}"));
        assertEquals(5, SdkInfoConfig.processConfig("{\"resultCode\":5,\"msg\":\"off\"}"));
        // A resultCode without msg, or text that is not JSON, gives -1; otherwise resultCode comes
        // back as it is, 5 included.
        assertEquals(-1, SdkInfoConfig.processConfig("{\"resultCode\":0}"));
        assertEquals(-1, SdkInfoConfig.processConfig("<html>"));
    }

    @Test
    public void loginChecksTheAppIdAndReportsVoiceInfoOnce() throws Exception {
        GtImLoginInit init = new GtImLoginInit();
        // An app id other than the configured one throws.
        assertThrows(RuntimeException.class, () -> init.GtImLoginCallBack(999, 77));

        assertEquals(1, init.GtImLoginCallBack(1001234, 77001));
        // String.valueOf turns a missing body into "null", so polling before the report arrives
        // gives false rather than an exception.
        await(() -> String.valueOf(StandInServer.lastBody("/im/report")).contains("\"userId\":\"77001\""));
        JSONObject report = new JSONObject(StandInServer.lastBody("/im/report"));
        assertEquals("1001234", report.getString("appId"));
        // The report carries appId as a string, userId as a string and osType as the number 1.
        assertEquals(1, report.getInt("osType"));

        init.GtImLoginCallBack(1001234, 77002);
        Thread.sleep(500);
        // A second login on the same object within half a second sends no new report.
        assertFalse(StandInServer.lastBody("/im/report").contains("77002"));
    }

    @Test
    public void speechRequestHandsTheTextOrAFailureToNative() throws Exception {
        // The audio is Base64 of the text; the recognised text comes back to native code through
        // GtStreamSpeechParameterResp.
        String request = "{\"audio\":\"" + Base64.getEncoder().encodeToString("hello kitty".getBytes()) + "\"}";
        GtImLoginInit init = new GtImLoginInit();
        init.GtImStreamSpeechParameterReq(request.getBytes(), 0, null, 0);
        await(() -> ShadowGtImLoginInit.received.contains("GtStreamSpeechParameterResp 0 hello kitty"));

        init.GtImStreamSpeechParameterReq("not json".getBytes(), 0, null, 0);
        // Input that is not JSON gives code -1 with empty text.
        await(() -> ShadowGtImLoginInit.received.contains("GtStreamSpeechParameterResp -1 "));
    }

    @Test
    public void uuidReachesNative() {
        new GtImLoginInit().getUUID();
        // Checked without waiting, so the UUID reaches native code on the calling thread.
        assertEquals(Arrays.asList("GetDevicesUuidResp " + DeviceUuidUtils.getPhoneUuid(app)),
                ShadowGtImLoginInit.received);
    }

    @Test
    public void locationBitsReachNativeWithValueOrError() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Flags 1 | 16 = 17; bit 1 gets code 0 with "31.5,121.25", and bit 16 gets code 1 with an
        // empty value, in that order.
        assertEquals(0, new GtImLoginInit().GtImGetGpsCallBack(1 | 16, 0, 0, 0, 0));
        assertEquals(Arrays.asList("GtImUpdateGps 0 1 31.5,121.25", "GtImUpdateGps 1 16 "),
                ShadowGtImLoginInit.received);
    }

    @Test
    public void dispatchRunsOnTheMainThread() throws Exception {
        GtImLoginInit init = new GtImLoginInit();
        init.GtImDispatchAsync();
        // On the main thread the callback runs at once.
        assertEquals(1, ShadowGtImLoginInit.received.size());

        Thread worker = new Thread(init::GtImDispatchAsync);
        worker.start();
        worker.join();
        // From a worker thread the callback is only queued on the main looper, so the count stays
        // at 1 until idle runs it.
        assertEquals(1, ShadowGtImLoginInit.received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("GtImDoCallBack", "GtImDoCallBack"), ShadowGtImLoginInit.received);
    }

    @Test
    public void hostNameResolvesToAddresses() {
        // The result is an array of address strings, and for localhost it includes 127.0.0.1.
        assertTrue(Arrays.asList(GtImLoginInit.parseHostGetIPAddress("localhost")).contains("127.0.0.1"));
    }
}
