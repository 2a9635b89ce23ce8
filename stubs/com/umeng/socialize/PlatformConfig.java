// Stand-in for the Umeng share SDK's PlatformConfig: keeps the platform keys and FileProvider authorities.
package com.umeng.socialize;

public class PlatformConfig {
    public static String wxAppId, wxAppSecret, wxFileProvider, qqAppId, qqAppKey, qqFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        wxAppId = appId;
        wxAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
