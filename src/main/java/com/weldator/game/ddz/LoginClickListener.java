/*
 * Click handler that starts a login by sending message 2 to the shared login handler and showing a
 * loading dialog.
 */
package com.weldator.game.ddz;

import android.view.View;

import com.weldator.game.common.LoadingDialogHelper;
import com.weldator.game.common.YsdkUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

class LoginClickListener implements View.OnClickListener {

	final MainActivity activity;

	LoginClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		MainActivity.mIsFirstLoginByOnCreate = false;
		YsdkUtils.loginUserType = "微信";
		// The first-login flag and user type label are set even when the login state is 3; only
		// the type "2", the message and the dialog are skipped in that state.
		if (MainActivity.mLoginState != 3) {
			YsdkUtils.type = "2";
			MainActivity.loginHandler.sendEmptyMessage(2);
			LoadingDialogHelper.showLoading(Cocos2dxActivity.getContext());
		}
	}
}
