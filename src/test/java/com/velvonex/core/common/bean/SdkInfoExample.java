/*
 * Runs SdkInfo against a Robolectric application whose manifest meta-data is planted in the shadow
 * package manager, then prints each value its getters return. The Bundle is installed before init,
 * so the values are already present when the getters are called.
 */
package com.velvonex.core.common.bean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stands in for a host app: its manifest's meta-data, then the SDK's set-up and getters. */
@RunWith(RobolectricTestRunner.class)
public class SdkInfoExample {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The app id is stored as an int, and the tests expect getAppId to hand it back as the
        // text 12345.
        metaData.putInt("JH_APPID", 12345);
        metaData.putString("JH_APPKEY", "demo-app-key");
        metaData.putString("VELVONEX Channel", "demo-channel");
        metaData.putString("JH_ANALYSIS_ID", "demo-analysis");
        metaData.putBoolean("VELVONEX_DEBUG", true);
        // Replaces the meta-data on the package info Robolectric keeps for this app, which stands
        // where a manifest's meta-data tags would.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        SdkInfo info = SdkInfo.getInstance().init(app);
        System.out.println("SDK version:  " + info.getSdkVersion());
        System.out.println("Package name: " + info.getPackageName());
        System.out.println("App id:       " + info.getAppId());
        System.out.println("App key:      " + info.getUnionAppKey());
        System.out.println("Channel:      " + info.getUnionChannel());
        System.out.println("Analysis id:  " + info.getUnionAnalysisId());
        System.out.println("Debug:        " + info.isDebugEnable());
    }
}
