/*
 * Handler that logs the string carried in each message's obj, then defers to the base Handler; obj
 * must be a String or null, or the cast throws.
 */
package com.weldator.game.ddz;

import android.os.Handler;
import android.os.Message;

import com.weldator.game.common.util.Util;

 final class PayMessageHandler extends Handler
  {
    public void handleMessage(Message msg)
    {
      String str = (String)msg.obj;
      Util.logi("cocos2d-x debug: MainActivity", "ChoosepaymethordByID CAPayRequest handleMessage result= " + str + " 111111");
      super.handleMessage(msg);
    }
  }
