/*
 * Runs a Facebook sign-in for public_profile and then fetches the user's own profile with a Graph
 * "me" request, reporting the outcome to an optional FacebookSignListener. login() starts the SDK
 * flow and registers a callback on the CallbackManager passed in. A successful login leads to the
 * profile request, and that response's error field decides between success and failure. Cancelling
 * reports nothing, and the listener's logout methods are never called here.
 */
package com.lanlevio.common.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLogin {
	private Activity activity;
	private CallbackManager callbackManager;
	private FacebookSignListener listener;

	public FacebookLogin(Activity activity, CallbackManager callbackManager) {
		this.activity = activity;
		this.callbackManager = callbackManager;
	}

	// 登录
	public void login() {
		LoginManager.getInstance().logInWithReadPermissions(activity,
				Arrays.asList("public_profile"));
		registerCallback(callbackManager);
	}

	// 退出
	public static void logout() {
		LoginManager.getInstance().logOut();
	}

	// 回调
	public void registerCallback(CallbackManager callbackManager) {
		// Every login() call registers again on LoginManager's single instance. The callbacks read
		// the listener field when they fire, so a listener set after login() still hears the
		// result; with no listener set, results are dropped.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback() {

					@Override
					public void onSuccess(Object result) {
						fetchProfile((LoginResult) result);
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onError(FacebookException error) {
						if (listener != null) {
							listener.facebookLoginError(error);
						}
					}

					public void fetchProfile(LoginResult loginResult) {
						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object,
											GraphResponse response) {
										// An error here means the profile fetch failed even though
										// login succeeded. The object is passed on as received.
										if (response.getError() != null) {
											if (listener != null) {
												listener.facebookLoginFail(
														object, response);
											}
										} else {
											if (listener != null) {
												listener.facebookLoginSuccess(
														object, response);
											}
										}
									}
								});
						request.executeAsync();
					}
				});
	}

	public void setListener(FacebookSignListener listener) {
		this.listener = listener;
	}

	public interface FacebookSignListener {
		void facebookLoginSuccess(JSONObject object, GraphResponse response);

		void facebookLoginFail(JSONObject object, GraphResponse response);

		void facebookLoginError(FacebookException error);

		void facebookLogoutSuccess();

		void facebookLogoutFail();
	}
}
