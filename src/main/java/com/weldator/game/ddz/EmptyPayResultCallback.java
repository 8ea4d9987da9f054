/*
 * Payment result callback whose handler does nothing with the result map it receives.
 */
package com.weldator.game.ddz;

import com.lechang.callback.CAPayResultCallback;

import java.util.Map;

final class EmptyPayResultCallback implements CAPayResultCallback
  {
    public void OnPayResult(Map<String, String> resultMap)
    {
    }
  }
