// Stand-in for YSDK's wake-up result (the app opened by the QQ or WeChat app); never sent here.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
