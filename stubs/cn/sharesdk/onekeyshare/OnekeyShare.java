// Stand-in for ShareSDK's one-key share (the platform picker): keeps the fields set; show()
// stands for the user picking `pickedPlatform` (default Wechat) and sharing there: the share is
// recorded in ShareSDK.shares and answered through the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {
    public static String pickedPlatform = Wechat.NAME;

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
    private PlatformActionListener callback;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
        fields.put("disableSSOWhenAuthorize", true);
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setComment(String comment) {
        fields.put("comment", comment);
    }

    public void setSite(String site) {
        fields.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        fields.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        ShareSDK.record("OnekeyShare.show", ShareSDK.getPlatform(pickedPlatform), fields, callback);
    }
}
