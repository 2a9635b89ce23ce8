// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share targets, each with the app that serves it (if any).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("WeChat", "com.tencent.mm"),
    WEIXIN_CIRCLE("WeChat Moments", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("Qzone", "com.tencent.mobileqq"),
    SMS("SMS", null),
    EMAIL("Email", null),
    MORE("More", null);

    public final String label;
    public final String packageName;

    SHARE_MEDIA(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }
}
