// Stand-in for YSDK's pay listener: the billing stand-in answers each recharge through it.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
