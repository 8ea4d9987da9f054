/*
 * Callback for the one-key share dialog: each outcome is logged under the same debug tag, then
 * shown as a toast for cancel, for success, or as a failure message asking the user to retry
 * later, with no platform-specific text.
 */
package com.weldator.game.common.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.weldator.game.ddz.MainActivity;

import java.util.HashMap;

class ShareDialogListener implements PlatformActionListener {
	final ShareDialogTask task;

	ShareDialogListener(ShareDialogTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Util.logd("cocos2d-x debug: Util", "onCancel");
		MainActivity.showToast("分享取消！");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		Util.logd("cocos2d-x debug: Util", "onComplete");
		MainActivity.showToast("分享成功！");
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		Util.logd("cocos2d-x debug: Util", "onError");
		MainActivity.showToast("分享失败，请稍后再试！");
	}

}
