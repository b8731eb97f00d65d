/*
 * Stores the context and app credentials in shared state, and starts the background InitThread
 * only on the first call.
 */
package com.norvivia.android.utils;

import android.content.Context;

import com.norvivia.android.core.AppState;
import com.norvivia.android.core.InitThread;

public class Init {
    public static void Init(Context context, String appId, String sdkKey) {
        if (AppState.instance == null) {
            AppState.instance = new AppState();
        }

        AppState appState = AppState.instance;
        appState.context = context;
        AppConfig.appId = appId;
        AppConfig.appKey = sdkKey;

        // Later calls still replace the context, id and key above, but the flag stops a second
        // InitThread from starting.
        if (!AppState.instance.initialized) {
            Thread thread = new InitThread(AppState.instance, context);
            thread.start();
            AppState.instance.initialized = true;
        }
    }
}
