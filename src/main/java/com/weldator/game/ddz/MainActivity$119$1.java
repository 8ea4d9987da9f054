/*
 * Share result listener attached by MainActivity$119. Each of the three outcomes logs its name,
 * shows its own toast, clears MainActivity.isFenXiangDoing and cancels MainActivity.mTimer.
 */
package com.weldator.game.ddz;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.weldator.game.common.util.Util;

import java.util.HashMap;

class MainActivity$119$1 implements PlatformActionListener {
    final MainActivity$119 parent;
    
    MainActivity$119$1(final MainActivity$119 parent) {
        this.parent = parent;
    }
    
    @Override
    public void onCancel(final Platform platform, final int action) {
        Util.logd("cocos2d-x debug: MainActivity", "onCancel");
        MainActivity.showToast("\u5206\u4eab\u53d6\u6d88\uff01");
        MainActivity.isFenXiangDoing = false;
        // Timer.cancel discards any task still scheduled on that timer. A cancelled Timer rejects
        // later schedule calls with IllegalStateException, so scheduling again needs a new Timer
        // instance.
        MainActivity.mTimer.cancel();
    }
    
    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
        Util.logd("cocos2d-x debug: MainActivity", "onComplete");
        MainActivity.showToast("\u5206\u4eab\u6210\u529f\uff01");
        MainActivity.isFenXiangDoing = false;
        MainActivity.mTimer.cancel();
    }
    
    @Override
    public void onError(final Platform platform, final int action, final Throwable t) {
        Util.logd("cocos2d-x debug: MainActivity", "onError");
        MainActivity.showToast("\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
        MainActivity.isFenXiangDoing = false;
        MainActivity.mTimer.cancel();
    }
}
