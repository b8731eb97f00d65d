package standin;

import com.lanvoro.sdk.GtImSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the IM SDK's native core behind GtImSdk.
 */
@Implements(GtImSdk.class)
public class ShadowGtImSdk {

    @Implementation
    protected void GtImSdkInitConfig() {
        ShadowGtImLoginInit.keep("GtImSdkInitConfig");
    }
}
