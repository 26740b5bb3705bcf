/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.tv.smartiptv.smartiptv;

import android.app.Application;

public class TVApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
