/*
 * Forwards a positive-button click to the Builder's current positive listener, passing the dialog
 * and BUTTON_POSITIVE.
 */
package com.weldator.game.ui;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements android.view.View.OnClickListener {
	CommonDialog.Builder builder;
	CommonDialog dialog;
	
PositiveClickListener ( CommonDialog.Builder bu , CommonDialog d){
	builder = bu;
	dialog = d;
}
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog,
				DialogInterface.BUTTON_POSITIVE);
	}
}
