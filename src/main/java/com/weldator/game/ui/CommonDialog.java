/*
 * Builds a themed dialog from dialog_normal_layout with a message, an optional top line and up to
 * two buttons. The Builder collects text and listeners through chained setters. create() inflates
 * the layout and shows a button only if its text was set, adding a click handler only if a
 * listener was also given. Those handlers keep the Builder, so a listener replaced on it after
 * create() is the one called.
 */
package com.weldator.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldator.game.common.util.Util;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;

public class CommonDialog extends Dialog {

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String topInfo;
		private String message;
		private String positiveText;
		private String negativeText;
		/**
		 * Package-private so the click listener classes can read them when a button is pressed.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(final String text,
				final DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;

			return this;
		}

		/**
		 * Each call inflates a new view and dialog, so one Builder can produce several dialogs.
		 */
		public CommonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CommonDialog dialog = new CommonDialog(context,
					R.style.dialog_theme);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			Util.logi("lz", "lz do +="+positiveText +"/"+negativeText);
			((TextView) layout.findViewById(R.id.message)).setText("暂无类容");

			// A button with text but no listener is shown but does nothing when clicked. A button
			// without text is set to GONE and takes no space.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.VISIBLE);
				if (positiveListener != null) {
					layout.findViewById(R.id.positiveButton)
							.setOnClickListener(new PositiveClickListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}

			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.VISIBLE);
				if (negativeListener != null) {
					layout.findViewById(R.id.negativeButton)
							.setOnClickListener(new NegativeClickListener(this, dialog));
				}
			} else {

				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}

			// Without setMessage, the text set earlier stays in place.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			}
			// Without setTopInfo, tv_top_info keeps whatever text the layout gives it.
			if (topInfo != null) {
				((TextView) layout.findViewById(R.id.tv_top_info)).setText(topInfo);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		public Builder setTopInfo(String str) {
			this.topInfo = str;

			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;

			return this;
		}

	}

}
