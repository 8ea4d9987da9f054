/*
 * Supplies empty extra data and a null extra message whenever the crash reporting SDK asks for
 * crash attachments.
 */
package com.weldator.game.common;

import com.tencent.ysdk.module.bugly.BuglyListener;

final class BuglyCrashExtListener implements BuglyListener {
    @Override
    public byte[] OnCrashExtDataNotify() {
      return new byte[0];
    }

    @Override
    public String OnCrashExtMessageNotify() {
      return null;
    }
}
