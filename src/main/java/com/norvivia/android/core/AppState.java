/*
 * Shared app state: a static instance holding the context and an initialized flag, all public and
 * mutable.
 */
package com.norvivia.android.core;

import android.content.Context;

public class AppState {
    public static AppState instance;
    public Context context;
    public boolean initialized;
}
