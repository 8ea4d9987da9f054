/*
 * Share result listener that only shows toasts: one each for cancel and success, and for an error
 * one chosen by action and platform. Unlike MainActivity$119$1, it clears no share flag and
 * cancels no timer.
 */
package com.weldator.game.ddz;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

class MainActivity$122$1 implements PlatformActionListener {
    final MainActivity$122 parent;
    
    MainActivity$122$1(final MainActivity$122 parent) {
        this.parent = parent;
    }
    
    @Override
    public void onCancel(final Platform platform, final int action) {
        MainActivity.showToast("\u5206\u4eab\u53d6\u6d88\uff01");
    }
    
    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
        // The result map from the platform is ignored; only the toast is shown.
        MainActivity.showToast("\u5206\u4eab\u6210\u529f\uff01");
    }
    
    @Override
    public void onError(final Platform platform, final int action, final Throwable t) {
        // Only a failed share action (Platform.ACTION_SHARE, 9) gets a toast that depends on the
        // platform. Any other action gets the generic failure toast.
        if (action == Platform.ACTION_SHARE) {
            // Platforms are matched by name, QQ.NAME first and then Wechat.NAME. A share failure
            // on any other platform falls through to the same toast string that the non-share
            // branch below uses.
            if (platform.getName().equals(QQ.NAME)) {
                MainActivity.showToast("\u76ee\u524d\u60a8\u7684QQ\u7248\u672c\u8fc7\u4f4e\u6216\u672a\u5b89\u88c5QQ\uff0c\u8bf7\u5b89\u88c5QQ\u540e\u4f7f\u7528\uff01");
            }
            else if (platform.getName().equals(Wechat.NAME)) {
                MainActivity.showToast("\u76ee\u524d\u60a8\u7684\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e\u6216\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u4f7f\u7528\uff01");
            }
            else {
                MainActivity.showToast("\u5206\u4eab\u5931\u8d25\uff01");
            }
        }
        else {
            MainActivity.showToast("\u5206\u4eab\u5931\u8d25\uff01");
        }
    }
}
