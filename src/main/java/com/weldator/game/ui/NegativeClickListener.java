/*
 * Forwards a negative-button click to the Builder's current negative listener, passing the dialog
 * and BUTTON_NEGATIVE.
 */
package com.weldator.game.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {
	CommonDialog.Builder builder;
	CommonDialog dialog;

	NegativeClickListener(CommonDialog.Builder bu, CommonDialog d) {
		builder = bu;
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog,
				DialogInterface.BUTTON_NEGATIVE);
	}
}
