// Stand-in for ShareSDK's one-key share (the platform picker): keeps the fields set, as
// ShareParams does; show() stands for the user picking `pickedPlatform` (default Wechat) and
// sharing there: the share is recorded in ShareSDK.shares and answered through the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare extends Platform.ShareParams {
    public static String pickedPlatform = Wechat.NAME;

    private PlatformActionListener callback;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
        fields.put("disableSSOWhenAuthorize", true);
    }

    public void setComment(String comment) {
        fields.put("comment", comment);
    }

    public void show(Context context) {
        ShareSDK.record("OnekeyShare.show", ShareSDK.getPlatform(pickedPlatform), fields, callback);
    }
}
