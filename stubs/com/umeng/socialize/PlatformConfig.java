// Stand-in for the Umeng share SDK's PlatformConfig: keeps the WeChat app id and the FileProvider authorities.
package com.umeng.socialize;

public class PlatformConfig {
    public static String wxAppId, wxFileProvider, qqFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        wxAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
