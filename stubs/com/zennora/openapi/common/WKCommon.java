// Stand-in for the WiFi-key open-API common library's WKCommon: a small working replacement that
// holds the application the app hands it at start (init), for code that needs a context later.
package com.zennora.openapi.common;

import android.app.Application;

public class WKCommon {
    private static final WKCommon instance = new WKCommon();

    private volatile Application application;

    public static WKCommon getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
