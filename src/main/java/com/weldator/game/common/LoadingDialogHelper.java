package com.weldator.game.common;

import android.content.Context;

public class LoadingDialogHelper {
	static LoadingDialog loadingDialog = null;

	public static void dismissLoading() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * One shared dialog, made again when a call passes another context (a new activity).
	 */
	public static void showLoading(Context context) {
		if(loadingDialog == null || loadingDialog.context != context) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}
}
