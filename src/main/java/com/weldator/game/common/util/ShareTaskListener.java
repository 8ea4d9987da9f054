/*
 * Maps ShareSDK results for a ShareTask to toasts: cancel and success each show a fixed message,
 * and onError picks its text from the action and the platform name.
 */
package com.weldator.game.common.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.weldator.game.ddz.MainActivity;

import java.util.HashMap;

class ShareTaskListener implements PlatformActionListener {
	final ShareTask task;

	ShareTaskListener(ShareTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		MainActivity.showToast("分享取消！");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		MainActivity.showToast("分享成功！");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// A failed share on QQ or WeChat friends suggests installing or updating that app; any
		// other failure shows a plain "share failed" message.
		if (action == Platform.ACTION_SHARE){
			if(platform.getName().equals(QQ.NAME)){
				MainActivity.showToast("目前您的QQ版本过低或未安装QQ，请安装QQ后使用！");
			} else if(platform.getName().equals(Wechat.NAME)){
				MainActivity.showToast("目前您的微信版本过低或未安装微信，请安装微信后使用！");
			} else {
				MainActivity.showToast("分享失败！");
			}

		} else {
			MainActivity.showToast("分享失败！");
		}
	}


}
