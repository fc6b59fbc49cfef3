/*
 * Wraps an AlertDialog that offers Facebook, Google and phone login, a close button and a money
 * count line. The views exist only after show() sets the content. The listener setters and
 * setMoneyCount must therefore be called after show(), or they hit null fields.
 */
package com.lanlevio.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.R;

public class LoginOptionsDialog {
	private Context context;
	private AlertDialog dialog;

	private TextView fbLoginView;
	private TextView googleLoginView;
	private TextView phoneLoginView;
	private TextView moneyCountView;
	private ImageView closeButton;

	public LoginOptionsDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context).create();
	}

	public void show() {
		dialog.show();
		Window window = dialog.getWindow();
		// The content is set after show() because AlertDialog builds its own layout on first show
		// and would replace this one.
		window.setContentView(R.layout.new_login_alert);
		fbLoginView = (TextView) window.findViewById(R.id.txt_fb_login);
		googleLoginView = (TextView) window.findViewById(R.id.txt_google_login);
		phoneLoginView = (TextView) window.findViewById(R.id.txt_phone_login);
		moneyCountView = (TextView) window.findViewById(R.id.tv_money_count);
		closeButton = (ImageView) window.findViewById(R.id.img_close);
	}

	public void setFbLoginListener(View.OnClickListener listener) {
		fbLoginView.setOnClickListener(listener);
	}

	public void setPhoneLoginListener(View.OnClickListener listener) {
		phoneLoginView.setOnClickListener(listener);
	}

	public void setGoogleLoginListener(View.OnClickListener listener) {
		googleLoginView.setOnClickListener(listener);
	}

	public void setCloseListener(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setCancelable(boolean flag) {
		if (dialog != null) {
			dialog.setCancelable(flag);
		}
	}

	public void setMoneyCount(String money) {
		// The money_25 string is appended directly after the given value, with no separator.
		moneyCountView.setText(money + context.getString(R.string.money_25));
	}
}
