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
	 * One shared dialog stays bound to the context of the first call. Contexts passed later are
	 * ignored.
	 */
	public static void showLoading(Context context) {
		if(loadingDialog == null) { 
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}
}
