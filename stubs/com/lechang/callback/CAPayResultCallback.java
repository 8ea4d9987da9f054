// Stand-in for the Lechang billing SDK's result callback: the pay result as a map (result,
// payType, realPrice, paycode, paylist).
package com.lechang.callback;

import java.util.Map;

public interface CAPayResultCallback {
    void OnPayResult(Map<String, String> resultMap);
}
