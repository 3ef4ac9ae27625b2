package com.fenvotor.hidescreenapp;

import android.app.Application;

/**
 * The Application; utilities without a Context of their own reach the running one here.
 */
public class App extends Application {
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
