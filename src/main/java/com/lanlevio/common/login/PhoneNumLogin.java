/*
 * Signs in by phone number with Facebook Account Kit and reports the account to an optional
 * PhoneNumSignListener. If an access token already exists, login() goes straight to the account
 * lookup. Otherwise it starts AccountKitActivity for a phone login that returns a token, under
 * REQUEST_CODE. handleLoginResult takes that activity's result and either looks up the account or
 * only records a message.
 */
package com.lanlevio.common.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

public class PhoneNumLogin {
	public int REQUEST_CODE = 100;
	private Activity activity;
	private PhoneNumSignListener listener;
	/**
	 * Status text that is only written to the log and never returned.
	 */
	private String lastMessage;

	public PhoneNumLogin(Activity activity) {
		this.activity = activity;
	}

	// 登录
	public void login() {
		AccessToken accessToken = AccountKit.getCurrentAccessToken();
		if (accessToken != null) {
			fetchAccount(accessToken);
		} else {
			final Intent intent = new Intent(activity, AccountKitActivity.class);
			AccountKitConfiguration.AccountKitConfigurationBuilder builder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
					LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
			builder.setDefaultCountryCode("IN");
			final AccountKitConfiguration configuration = builder.build();
			intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
			activity.startActivityForResult(intent, REQUEST_CODE);
		}
	}

	// 退出
	public static void logout() {
		AccountKit.logOut();
	}

	// 登录结果处理
	public void handleLoginResult(AccountKitLoginResult loginResult) {
		// An error sets the message and reports failure to the listener; a cancellation only sets
		// the message.
		if (loginResult.getError() != null) {
			lastMessage = loginResult.getError().getErrorType().getMessage();
			if (listener != null) {
				listener.phoneNumLoginFail(loginResult.getError());
			}
		} else if (loginResult.wasCancelled()) {
			lastMessage = "Login Cancelled";
		} else {
			if (loginResult.getAccessToken() != null) {
				fetchAccount(loginResult.getAccessToken());
			} else {
				// When no token came back, the authorization code is cut to its first 10
				// characters for the message. A shorter code makes substring throw.
				lastMessage = String.format("Success:%s...", loginResult
						.getAuthorizationCode().substring(0, 10));
			}
		}
		Log.d("yzp", lastMessage);
	}

	public void setListener(PhoneNumSignListener listener) {
		this.listener = listener;
	}

	/**
	 * The lookup runs asynchronously on the current account. The accessToken argument only feeds
	 * the message, which is set right away, before either callback runs.
	 */
	private void fetchAccount(final AccessToken accessToken) {
		AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
			@Override
			public void onSuccess(final Account account) {
				handleAccount(account);
			}

			@Override
			public void onError(AccountKitError accountKitError) {
				if (listener != null) {
					listener.phoneNumLoginFail(accountKitError);
				}
			}

			public void handleAccount(Account account) {
				if (listener != null) {
					listener.phoneNumLoginSuccess(account);
				}
			}
		});
		lastMessage = "Success:" + accessToken.getAccountId();
	}

	public interface PhoneNumSignListener {
		void phoneNumLoginSuccess(Account account);

		void phoneNumLoginFail(AccountKitError error);
	}
}
