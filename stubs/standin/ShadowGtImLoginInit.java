package standin;

import com.lanvoro.im.sdk.lib.GtImLoginInit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the IM SDK's native core: receives what GtImLoginInit hands to its native
 * methods, prints it and keeps it, one line a call.
 */
@Implements(GtImLoginInit.class)
public class ShadowGtImLoginInit {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected static void GtStreamSpeechParameterResp(int code, String result) {
        keep("GtStreamSpeechParameterResp " + code + " " + result);
    }

    @Implementation
    protected static void GtImDoCallBack() {
        keep("GtImDoCallBack");
    }

    @Implementation
    protected static void GetDevicesUuidResp(String uuid) {
        keep("GetDevicesUuidResp " + uuid);
    }

    @Implementation
    protected void GtImUpdateGps(int type, int gpsType, String gpsValue) {
        keep("GtImUpdateGps " + type + " " + gpsType + " " + gpsValue);
    }

    static void keep(String call) {
        System.out.println("native core: " + call);
        received.add(call);
    }
}
