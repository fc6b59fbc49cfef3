/*
 * The notice on the Me screen after a login or an invite code: a message, an optional reward
 * icon with the money line, and buttons to invite friends or enter an invite code. It wraps an
 * AlertDialog whose views exist only after show(), so the setters must follow show().
 */
package com.lanlevio.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlevio.common.R;

public class LoginAlertDialog {
	private Context context;
	private AlertDialog dialog;

	private TextView messageView;
	private View iconView;
	private View moneyLayout;
	private TextView moneyView;
	private TextView inviteView;
	private TextView confirmView;

	public LoginAlertDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context).create();
	}

	public void show() {
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.login_award_alert);
		messageView = (TextView) window.findViewById(R.id.tv_award_title);
		iconView = window.findViewById(R.id.img_award_icon);
		moneyLayout = window.findViewById(R.id.ll_award_money);
		moneyView = (TextView) window.findViewById(R.id.tv_award_money);
		inviteView = (TextView) window.findViewById(R.id.tv_award_invite_friend);
		confirmView = (TextView) window.findViewById(R.id.tv_award_invite_code);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/** The reward icon and the money line show together. */
	public void setShowIcon(boolean show) {
		iconView.setVisibility(show ? View.VISIBLE : View.GONE);
		moneyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Shows or hides the invite-code button. */
	public void setShowButton(boolean show) {
		confirmView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setMoney(String money) {
		moneyView.setText(money + context.getString(R.string.money_25));
	}

	public void setInviteListener(View.OnClickListener listener) {
		inviteView.setOnClickListener(listener);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmView.setOnClickListener(listener);
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
