/*
 * Tells Lua that the new-player gift succeeded by calling the gift function with an empty string,
 * then releases that function.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

 class GiftLuaTask implements Runnable {
      final PayResultReceiver owner;

      GiftLuaTask(PayResultReceiver owner) {
        this.owner = owner;
      }

      public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
          MainActivity.tp_payfuncdata.giftSuccessId_func, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(
          MainActivity.tp_payfuncdata.giftSuccessId_func);
      }
    }
