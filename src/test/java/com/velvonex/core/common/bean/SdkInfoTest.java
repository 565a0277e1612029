/*
 * Checks SdkInfo's singleton set-up and its meta-data getters under Robolectric, swapping the
 * application's meta-data Bundle in the shadow package manager between calls. setUp clears the
 * private static instance by reflection and installs an empty Bundle, so each test starts with no
 * singleton and no keys. Tests that need a second fresh start call setUp again. Log checks look
 * only at the newest ShadowLog entry, so they must run right after the call that should log.
 */
package com.velvonex.core.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkInfoTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The singleton outlives a test inside one Robolectric sandbox: start each test afresh.
        Field instance = SdkInfo.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; setting it to null discards any
        // instance left by an earlier test.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        setMetaData(new Bundle());
    }

    /**
     * Changes what the app's ApplicationInfo.metaData holds and can be called after init; null
     * simulates a manifest with no meta-data at all.
     */
    private void setMetaData(Bundle metaData) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /**
     * Throws if nothing has been logged yet, because get(-1) is out of range on an empty list.
     */
    private static ShadowLog.LogItem lastLog() {
        return ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
    }

    @Test
    public void initGivesTheSharedInstanceBoundToTheApplication() {
        // The wrapper reports a different package name, and the test expects SdkInfo to use the
        // application's own package name rather than the one this context gives.
        SdkInfo info = SdkInfo.getInstance().init(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "the.caller";
            }
        });
        assertSame(SdkInfo.getInstance(), info);
        assertEquals(app.getPackageName(), info.getPackageName());
    }

    @Test
    public void sdkVersion() {
        assertEquals("4.2.1", SdkInfo.getInstance().getSdkVersion());
    }

    @Test
    public void settingsComeFromTheManifestMetaDataAsText() {
        Bundle metaData = new Bundle();
        metaData.putInt("JH_APPID", 12345);
        metaData.putString("JH_APPKEY", "key-1");
        metaData.putString("VELVONEX Channel", "store");
        metaData.putString("JH_ANALYSIS_ID", "analysis-7");
        setMetaData(metaData);
        SdkInfo info = SdkInfo.getInstance().init(app);
        assertEquals("12345", info.getAppId());
        assertEquals("key-1", info.getUnionAppKey());
        assertEquals("store", info.getUnionChannel());
        assertEquals("analysis-7", info.getUnionAnalysisId());
    }

    @Test
    public void absentKeyGivesNullAndIsReadAgainOnceSet() {
        SdkInfo info = SdkInfo.getInstance().init(app);
        assertNull(info.getUnionAnalysisId());
        Bundle metaData = new Bundle();
        metaData.putString("JH_ANALYSIS_ID", "analysis-7");
        setMetaData(metaData);
        // The value is read again with no new init call, and the test expects the getter to see
        // the new Bundle, so values are not fixed at init.
        assertEquals("analysis-7", info.getUnionAnalysisId());
    }

    @Test
    public void debugIsOffUnlessTheManifestSetsIt() throws Exception {
        assertFalse(SdkInfo.getInstance().init(app).isDebugEnable());
        // Resets the singleton so that the second init starts fresh instead of reusing the first
        // instance.
        setUp();
        Bundle metaData = new Bundle();
        metaData.putBoolean("VELVONEX_DEBUG", true);
        setMetaData(metaData);
        assertTrue(SdkInfo.getInstance().init(app).isDebugEnable());
    }

    @Test
    public void noMetaDataGivesNullAndLogsAWarning() {
        setMetaData(null);
        assertNull(SdkInfo.getInstance().init(app).getAppId());
        ShadowLog.LogItem item = lastLog();
        assertEquals(Log.WARN, item.type);
        assertEquals("sdkinfo metaData is null", item.msg);
    }

    @Test
    public void missingPackageGivesNullAndLogsAnError() {
        SdkInfo info = SdkInfo.getInstance().init(app);
        // Removing the package makes the next meta-data lookup fail, and the test expects that
        // failure to log an error and give null.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        assertNull(info.getUnionChannel());
        ShadowLog.LogItem item = lastLog();
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg.startsWith("sdkinfo getMetaData catch exception"));
    }
}
