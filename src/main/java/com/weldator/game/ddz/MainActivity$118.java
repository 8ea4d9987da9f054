package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;

import java.util.TimerTask;

/**
 * Timer task that clears MainActivity.isFenXiangDoing when it fires, logging the value the flag
 * held just before.
 */
final class MainActivity$118 extends TimerTask {
    @Override
    public void run() {
        Util.logd("cocos2d-x debug: MainActivity", "isFenXiangDoing = " + MainActivity.isFenXiangDoing);
        MainActivity.isFenXiangDoing = false;
    }
}
