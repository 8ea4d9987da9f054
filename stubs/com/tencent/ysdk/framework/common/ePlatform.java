// Stand-in for YSDK's platform enum: the sign-in platforms the code names.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ, WX
}
