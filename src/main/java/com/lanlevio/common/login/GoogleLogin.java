/*
 * Sets up Google sign-in requesting email, id and profile, builds and connects a GoogleApiClient,
 * and launches the sign-in screen under request code RC_SIGN_IN. The outcome is not read here.
 * handleSignInResult expects a GoogleSignInResult obtained elsewhere and routes it to an optional
 * GoogleSignListener. signOut is static and works on the static client, which each new GoogleLogin
 * replaces.
 */
package com.lanlevio.common.login;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleLogin {
	private FragmentActivity activity;
	/**
	 * This field is static, so signOut and every instance use the client from the most recently
	 * constructed GoogleLogin.
	 */
	public static GoogleApiClient apiClient;
	public int RC_SIGN_IN = 101;
	private GoogleSignListener listener;
	public GoogleSignInOptions signInOptions;
	public GoogleApiClient.OnConnectionFailedListener connectionFailedListener;

	public GoogleLogin(FragmentActivity activity,
			GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
		this.activity = activity;
		this.connectionFailedListener = connectionFailedListener;
		initOptions();
	}

	// init
	private void initOptions() {
		signInOptions = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
				.requestId().requestProfile().build();
		apiClient = new GoogleApiClient.Builder(activity).addApi(
				Auth.GOOGLE_SIGN_IN_API, signInOptions).build();
		apiClient.connect();
	}

	// 手动登录时候使用
	public void signIn() {
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
		activity.startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	public static void signOut() {
		// Signs out only while the client is connected, and disconnects it on success. Outcomes
		// are only logged and never reach a listener.
		if (apiClient != null && apiClient.isConnected()) {
			Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(
					new ResultCallback() {
						@Override
						public void onResult(Result result) {
							Status status = (Status) result;
							handleSignOutResult(status);
						}

						public void handleSignOutResult(Status status) {
							if (status.isSuccess()) {
								apiClient.disconnect();
								Log.d("yzp", "success");
							} else {
								Log.d("yzp", "failed");
							}
						}
					});

		} else {
			Log.d("yzp", "not connected ");
		}
	}

	// 登录结果处理
	public void handleSignInResult(GoogleSignInResult result) {
		// With no listener set, the result is ignored.
		if (result.isSuccess()) {
			if (listener != null) {
				listener.googleLoginSuccess(result);
			}
		} else {
			if (listener != null) {
				listener.googleLoginFail(result);
			}
		}
	}

	public void setListener(GoogleSignListener listener) {
		this.listener = listener;
	}

	public interface GoogleSignListener {
		void googleLoginSuccess(GoogleSignInResult result);

		void googleLoginFail(GoogleSignInResult result);

		void googleLogoutSuccess();

		void googleLogoutFail();
	}
}
