/*
 * Shows a login dialog with a phone-login option, a close button and an agreement checkbox. The
 * agreement text links to the terms and the privacy policy. The dialog appears as soon as it is
 * constructed, and callers then attach click handlers. agreed starts as true. setListeners must be
 * called before the agreement text appears or the checkbox affects isAgreed, because both are set
 * up only there.
 */
package com.lanlevio.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.R;
import com.lanlevio.common.util.ToastUtil;

public class PrivacyLoginDialog {
	private Context context;
	private boolean agreed = true;
	private AlertDialog dialog;

	private TextView privacyText;
	private TextView phoneLoginView;
	private ImageView closeButton;
	private CheckBox privacyCheckBox;
	private View.OnClickListener termsListener;
	private View.OnClickListener privacyListener;

	public PrivacyLoginDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context).create();
		// The dialog is shown before its window content is set. AlertDialog installs its own
		// layout when first shown and would otherwise replace this one, and the lookups below need
		// this layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.millionaire_login_alert);
		privacyText = (TextView) window.findViewById(R.id.tv_privacy);
		phoneLoginView = (TextView) window.findViewById(R.id.tv_phone_login);
		closeButton = (ImageView) window.findViewById(R.id.img_close);
		privacyCheckBox = (CheckBox) window.findViewById(R.id.cb_privacy);
	}

	private void setupPrivacyText() {
		privacyText.setText(buildAgreementText());
		privacyText.setHighlightColor(0xFFF1F1F1);
		// LinkMovementMethod lets the ClickableSpans receive taps. The highlight color tints a
		// link while it is pressed.
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());
		privacyCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						agreed = isChecked;
						// Unchecking shows a toast; checking again only restores agreed.
						if (!agreed) {
							ToastUtil
									.showToast(
											context,
											R.string.login_privacy_toast_notification);
						}
					}
				});
	}

	private SpannableString buildAgreementText() {
		final String input = "     I have read and agree to the Terms and Conditions and Privacy Policy.";
		SpannableString agreement = new SpannableString(input);
		final int len = agreement.length();
		// These offsets are fixed to the sentence above. 34 to 54 covers "Terms and Conditions",
		// and 59 to len-1 (73 of 74 characters) covers "Privacy Policy" without the final period.
		// Changing the text means recounting them.
		agreement.setSpan(new AgreementSpan(termsListener), 34, 54,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreement.setSpan(new AgreementSpan(privacyListener), 59, len - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return agreement;
	}

	public boolean isAgreed() {
		return agreed;
	}

	public void setListeners(View.OnClickListener termsClickListener,
			View.OnClickListener privacyClickListener) {
		termsListener = termsClickListener;
		// The spans capture these listeners when the text is built, so calling this again rebuilds
		// the text with the new listeners.
		privacyListener = privacyClickListener;
		setupPrivacyText();
	}

	private class AgreementSpan extends ClickableSpan implements
			View.OnClickListener {
		private final View.OnClickListener delegate;

		AgreementSpan(View.OnClickListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onClick(View v) {
			// A null delegate leaves the link inert.
			if (delegate != null) {
				delegate.onClick(v);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Links use a fixed color and no underline.
			ds.setColor(0xFF4483B4);
			ds.setUnderlineText(false);
		}
	}

	/*********************************
	 * Other methods
	 *******************************/

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public void setPhoneLoginListener(View.OnClickListener listener) {
		phoneLoginView.setOnClickListener(listener);
	}

	public void setCloseListener(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
