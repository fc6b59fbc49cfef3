/*
 * The reward notice shown after a login: a title, an optional money line, and buttons to invite
 * friends or (on a first reward) enter an invite code. Like LoginOptionsDialog it wraps an
 * AlertDialog whose views exist only after show(), so the setters must follow show().
 */
package com.lanlevio.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlevio.common.R;

public class AwardDialog {
	private Context context;
	private AlertDialog dialog;

	private TextView titleView;
	private View moneyLayout;
	private TextView moneyView;
	private TextView inviteFriendView;
	private TextView inviteCodeView;

	public AwardDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context).create();
	}

	public void show() {
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.login_award_alert);
		titleView = (TextView) window.findViewById(R.id.tv_award_title);
		moneyLayout = window.findViewById(R.id.ll_award_money);
		moneyView = (TextView) window.findViewById(R.id.tv_award_money);
		inviteFriendView = (TextView) window.findViewById(R.id.tv_award_invite_friend);
		inviteCodeView = (TextView) window.findViewById(R.id.tv_award_invite_code);
		window.findViewById(R.id.img_award_icon).setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** Shows or hides the money line. */
	public void setShowMoney(boolean showMoney) {
		moneyLayout.setVisibility(showMoney ? View.VISIBLE : View.GONE);
	}

	/** The invite-code button is offered only while the user may still enter a code. */
	public void setFirst(boolean first) {
		inviteCodeView.setVisibility(first ? View.VISIBLE : View.GONE);
	}

	public void setMoney(String money) {
		moneyView.setText(money + context.getString(R.string.money_25));
	}

	public void setInviteFriendClickListener(View.OnClickListener listener) {
		inviteFriendView.setOnClickListener(listener);
	}

	public void setInviteCodeClickListener(View.OnClickListener listener) {
		inviteCodeView.setOnClickListener(listener);
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
