// Stand-in for ShareSDK's WeChat platform: only its NAME, which ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
