/*
 * Callback for the greeting sent by $103. Progress, success and error are all left empty, so the
 * outcome of that send reaches neither Lua nor the UI.
 */
package com.weldator.game.ddz;

import com.zenist.zimsdk.ZIMValueCallBack;

class MainActivity$103$1 extends ZIMValueCallBack<String> {

    final MainActivity$103 task;

    MainActivity$103$1(MainActivity$103 task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(String s) {
    }

    @Override
    public void onError(int errorCode) {
    }
}
