/*
 * Turns each payment result from the SDK into a message on MainActivity's shared pay handler, with
 * the Lua callback object attached so the handler can report back to script code. When the call
 * completes (ret 0), the pay state becomes the message code. Otherwise the error flag becomes the
 * code, and unknown flags are folded into code 2. The callback is fixed at construction, so every
 * message from one forwarder carries the same callback object.
 */
package com.weldator.game.common;

import android.os.Message;

import com.weldator.game.common.util.Util;
import com.weldator.game.ddz.MainActivity;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

final class PayResultForwarder implements PayListener  {
	PayResultForwarder (final MainActivity.PayCallLuaFuncObject payCallLuaFuncObjectRef){
		this.luaCallback = payCallLuaFuncObjectRef;
	}
	/**
	 * Set once in the constructor and attached as obj to every message this forwarder sends.
	 */
	final MainActivity.PayCallLuaFuncObject luaCallback;
	 @Override
	        public void OnPayNotify(PayRet ret) {
	            // A ret of 0 means the call itself completed, so the outcome lies in payState. Its
	            // values -1, 0, 1 and 2 are passed through unchanged as the message code.
	            if (ret.ret == 0) {
	                switch (ret.payState) {
	                    case -1:
	                    	Util.logv(YsdkUtils.TAG, "tecent payResult"+ret.toString());
	                    	// obtainMessage takes a pooled Message bound to this handler. Setting
	                    	// obj to the callback lets whatever processes the message know which
	                    	// Lua function to answer.
	                    	Message msg3 = MainActivity.tecentPayHandler.obtainMessage();
	                        msg3.what = -1;
	                        msg3.obj = luaCallback;
	                        MainActivity.tecentPayHandler.sendMessage(msg3);
	                        break;
	                    case 0:
	                        //支付成功
	                    	Util.logv(YsdkUtils.TAG, "tecent payResult"+ret.toString());
	                    	   Message msg = MainActivity.tecentPayHandler.obtainMessage();
	                           msg.what = 0;
	                           msg.obj = luaCallback;
	                           MainActivity.tecentPayHandler.sendMessage(msg);
	                        
	                        break;
	                    case 1:
	                        //取消支付
	                        Util.logv(YsdkUtils.TAG, "tecent payResult"+ret.toString());
	                        Message msg1 = MainActivity.tecentPayHandler.obtainMessage();
	                        msg1.what = 1;
	                        msg1.obj = luaCallback;
	                        MainActivity.tecentPayHandler.sendMessage(msg1);
	                        break;
	                    case 2:
	                        Util.logv(YsdkUtils.TAG, "tecent payResult"+ret.toString());
	                        
	                        Message msg2 = MainActivity.tecentPayHandler.obtainMessage();
	                        msg2.what = 2;
	                        msg2.obj = luaCallback;
	                        MainActivity.tecentPayHandler.sendMessage(msg2);
	                        
	                        break;
	                    // Any other pay state sends no message, so the Lua callback is not invoked
	                    // for it.
	                    default:
	                        break;
	                }
	            } else {
	                // On a failed call the flag picks the code, and 3100, 4001 and 4002 pass
	                // through as themselves.
	                switch (ret.flag) {
	                    case 3100:
	                    	//未登录或登录已过期
	                    	Util.logv(YsdkUtils.TAG, "tecent payResult"+ret.toString());
	                    	Message msg = MainActivity.tecentPayHandler.obtainMessage();
	                        msg.what = 3100;
	                        msg.obj = luaCallback;
	                        MainActivity.tecentPayHandler.sendMessage(msg);
	                        break;
	                    case 4001:
	                    	Util.logv(YsdkUtils.TAG, "tecent payResult"+ret.toString());
	                    	Message msg1 = MainActivity.tecentPayHandler.obtainMessage();
	                        msg1.what = 4001;
	                        msg1.obj = luaCallback;
	                        MainActivity.tecentPayHandler.sendMessage(msg1);
	                        break;
	                    case 4002:
	                    	Util.logv(YsdkUtils.TAG, "tecent payResult"+ret.toString());
	                    	Message msg2 = MainActivity.tecentPayHandler.obtainMessage();
	                        msg2.what = 4002;
	                        msg2.obj = luaCallback;
	                        MainActivity.tecentPayHandler.sendMessage(msg2);
	                        break;
	                    default:
	                    	//其他错误按支付失败处理
	                    	Util.logv(YsdkUtils.TAG, "tecent payResult"+ret.toString());
	                    	Message msg3 = MainActivity.tecentPayHandler.obtainMessage();
	                        // Unknown flags reuse code 2, the same code as pay state 2, so the
	                        // handler cannot tell the two apart. For example, flag 5000 reaches
	                        // the handler as 2.
	                        msg3.what = 2;
	                        msg3.obj = luaCallback;
	                        MainActivity.tecentPayHandler.sendMessage(msg3);
	                        
	                        break;
	                }
	                }
	                }
	}
