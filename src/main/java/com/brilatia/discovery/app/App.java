package com.brilatia.discovery.app;

import android.app.Application;
import android.content.Context;

import com.brilatia.discovery.utils.IconicsUtils;
import com.brilatia.discovery.utils.logging.AppInitializer;

/**
 * The application: keeps itself and its context for the code that has no other context, and runs
 * the start-up.
 */
public class App extends Application {

    public static Context mContext;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getMContext() {
        return mContext;
    }

    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        AppInitializer.INSTANCE.init(this);
        IconicsUtils.INSTANCE.init(this);
    }
}
