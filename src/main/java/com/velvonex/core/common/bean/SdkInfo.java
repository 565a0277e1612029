/*
 * Reads the host app's manifest meta-data and package name through one shared instance, and caches
 * each value after its first successful lookup. Callers get the instance with getInstance, then
 * call init on it with a Context, because every lookup except the SDK version goes through the
 * stored context. The string getters go through getMetaData, which turns any stored value into
 * text. The debug flag goes through getBooleanMetaData. Each lookup asks the PackageManager for
 * this package's ApplicationInfo with meta-data included, and failures are logged and answered
 * with a fallback value rather than thrown.
 */
package com.velvonex.core.common.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvonex.core.utils.LogUtil;

public class SdkInfo {
    /**
     * Keys looked up in the application's manifest meta-data bundle.
     */
    private static final String UNION_APP_ID = "JH_APPID";
    private static final String UNION_APP_KEY = "JH_APPKEY";
    private static final String UNION_CHANNEL = "VELVONEX Channel";
    private static final String UNION_ANALYSIS_ID = "JH_ANALYSIS_ID";
    private static final String UNION_DEBUG = "VELVONEX_DEBUG";
    private static final String SDK_VERSION = "4.2.1";
    private String mUnionAppId;
    private String mUnionChannel;
    private String mAnalysisId;
    private String mPackageName;
    private String mUnionAppKey;
    private Context mContext;
    /**
     * Boxed so that null can mark a flag not yet read; once set, it is not read again.
     */
    private Boolean mDebugEnable;

    private static SdkInfo sInstance = null;

    /**
     * Stores the application context rather than the given one. The context is set on this object,
     * so the getters see it only when init is called on the shared instance, as in
     * getInstance().init(context). Before getInstance has created that instance, nothing is stored
     * and null is returned.
     */
    public SdkInfo init(Context context) {
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }

        return sInstance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * A null result, from a missing key or a failed lookup, is not cached, so the next call
     * queries the PackageManager again.
     */
    public String getAppId() {
        if (mUnionAppId == null) {
            mUnionAppId = getMetaData(UNION_APP_ID);
        }
        return mUnionAppId;
    }

    public String getUnionChannel() {
        if (mUnionChannel == null) {
            mUnionChannel = getMetaData(UNION_CHANNEL);
        }
        return mUnionChannel;
    }

    public String getUnionAnalysisId() {
        if (mAnalysisId == null) {
            mAnalysisId = getMetaData(UNION_ANALYSIS_ID);
        }
        return mAnalysisId;
    }

    /**
     * Needs init to have stored a context first.
     */
    public String getPackageName() {
        if (mPackageName == null) {
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    /**
     * A missing key or a failed lookup gives false, and that false is cached like a real value.
     */
    public boolean isDebugEnable() {
        if (mDebugEnable == null) {
            mDebugEnable = getBooleanMetaData(UNION_DEBUG);
        }
        return mDebugEnable;
    }

    public String getUnionAppKey() {
        if (mUnionAppKey == null) {
            mUnionAppKey = getMetaData(UNION_APP_KEY);
        }
        return mUnionAppKey;
    }

    //Get String metaData
    private String getStringMetaData(String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:"
                    + e.getMessage());
            e.printStackTrace();
            return "";
        }
        if (appInfo.metaData != null) {
            // Bundle.getString returns null when the key is absent or holds a non-string value, so
            // this can give null as well as empty text.
            return appInfo.metaData.getString(key);
        }
        LogUtil.w("sdkinfo metaData is null");
        return "";
    }

    //Get Integer metaData
    private Integer getIntegerMetaData(String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:"
                    + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        if (appInfo.metaData != null) {
            // Bundle.getInt gives 0 for a missing or non-integer key, so -1 comes only from a
            // lookup failure or a missing bundle.
            return appInfo.metaData.getInt(key);
        }
        LogUtil.w("sdkinfo metaData is null");
        return -1;
    }
    //Get Boolean metaData
    private Boolean getBooleanMetaData(String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:"
                    + e.getMessage());
            e.printStackTrace();
            return false;
        }
        if (appInfo.metaData != null) {
            return appInfo.metaData.getBoolean(key);
        }
        LogUtil.w("sdkinfo metaData is null");
        return false;
    }

    //Get metaData
    private String getMetaData(String key) {
        ApplicationInfo appInfo;
        try {
            // GET_META_DATA is needed; without it the returned metaData bundle is null.
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:"
                    + e.getMessage());
            e.printStackTrace();
            // Returning null here lets the caching getters retry on their next call.
            return null;
        }
        if (appInfo.metaData != null) {
            // Any stored type is turned into text; a missing key gives null, which is not cached.
            Object value = appInfo.metaData.get(key);
            // For example, an integer value 12345 comes back as the text 12345, where
            // Bundle.getString would have given null.
            return value == null ? null : String.valueOf(value);
        }
        LogUtil.w("sdkinfo metaData is null");
        return null;
    }
}
