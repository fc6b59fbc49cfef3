/*
 * Starts a Facebook Account Kit phone login and turns its result into a LoginCallback call.
 * startPhoneLogin stores the activity, which the later account-lookup failure uses for its toast,
 * and launches AccountKitActivity under PHONE_LOGIN_REQUEST_CODE. handleLoginResult takes that
 * activity's result. Only a token result leads to the asynchronous account lookup that reaches the
 * callback.
 */
package com.lanlevio.common.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lanlevio.common.R;
import com.lanlevio.common.util.ToastUtil;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

/**
 * 注册登陆的辅助类，目前使用的都是Facebook提供的手机号登陆
 * 
 */
public class PhoneLoginHelper {
	/**
	 * Static and public, so it is shared by all instances and can be changed from outside.
	 */
	public static int PHONE_LOGIN_REQUEST_CODE = 10000;
	private LoginCallback callback;
	private Activity activity;

	public void startPhoneLogin(Activity activity) {
		this.activity = activity;

		final Intent intent = new Intent(activity, AccountKitActivity.class);
		final AccountKitConfiguration.AccountKitConfigurationBuilder builder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
				LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
		builder.setDefaultCountryCode("IN");
		final AccountKitConfiguration configuration = builder.build();
		intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
		activity.startActivityForResult(intent, PHONE_LOGIN_REQUEST_CODE);
	}

	public void handleLoginResult(AccountKitLoginResult result) {
		String lastMessage = "";

		// Results carrying only an authorization code are logged but never reported to the
		// callback.
		if (result.getError() != null) {
			AccountKit.logOut();
			lastMessage = result.getError().getErrorType().getMessage();
			if (callback != null) {
				callback.failed(lastMessage);
			}
		} else if (result.wasCancelled()) {
			lastMessage = "Login Cancelled";
			if (callback != null) {
				callback.failed(lastMessage);
			}
		} else {
			if (result.getAccessToken() != null) {
				// Fetch the account info
				AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
					@Override
					public void onSuccess(final Account account) {
						handleAccount(account);
					}

					@Override
					public void onError(final AccountKitError error) {
						ToastUtil.showShortToast(activity,
								R.string.login_failed);

						if (callback != null) {
							callback.failed(error.toString());
						}
					}

					public void handleAccount(final Account account) {
						account.getId();

						final String phoneNumberString = account.getPhoneNumber().toString();

						account.getEmail();

						// Only the phone number is filled in. The token and nickname are passed as
						// empty strings and the account type as the literal "3".
						if (callback != null) {
							callback.succ("", "", phoneNumberString, "3");
						}
					}
				});

				lastMessage = "Success:" + result.getAccessToken().getAccountId();
			} else {
				// The authorization code is cut to 10 characters for the log, so a shorter code
				// makes substring throw.
				lastMessage = String
						.format("Success:%s...", result.getAuthorizationCode()
								.substring(0, 10));
			}
		}

		Log.d("yzp", lastMessage);
	}

	public void setCallback(LoginCallback callback) {
		this.callback = callback;
	}
}
