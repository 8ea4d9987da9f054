// Stand-in for YSDK's pay result: ret 0 means payState holds the outcome (-1 unknown, 0 paid,
// 1 cancelled, 2 failed); otherwise flag holds the error.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYERROR = 2;

    public int ret;
    public int flag;
    public int payState;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + "}";
    }
}
