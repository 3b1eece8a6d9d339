/*
 * Presents a login form prefilled with stored credentials and runs the login request off the UI
 * thread. The credentials come from LocationHelper when the layout finishes inflating. A click on
 * the enter button starts a LoginTask: its background step calls ApiConfig.login, and its
 * UI-thread step updates the button text and notifies the two optional listeners. The login-state
 * listener hears every outcome. The refresh listener is told only after a successful login, and is
 * then asked to include location.
 */
package com.veldafen.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.LocationHelper;
import com.veldafen.utils.CommonUtils;

import java.util.Map;

public class SessionLoginView extends LinearLayout {
	public static final String TAG = "SessionLoginView";
	EditText usernameEdit;
	EditText passwordEdit;
	Button loginButton;
	LoginViewListener loginViewListener;
	RefreshHttpRequestListener refreshListener;

	public void setLoginViewListener(LoginViewListener listener) {
		this.loginViewListener = listener;
	}

	public void setRefreshHttpRequestListener(RefreshHttpRequestListener listener) {
		this.refreshListener = listener;
	}

	public SessionLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is kept so the inner task can be built with it and can resolve string
		// resources.
		this.context = context;
	}

	public SessionLoginView(Context context) {
		super(context);
		this.context = context;
	}

	public interface LoginViewListener {
		public void onLoginStateChanged(boolean isLogin);
	}
	
	public interface RefreshHttpRequestListener {
		public void onRefreshHttpRequest(boolean needLocation);
	}

	Context context;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LocationHelper.Credentials credential = LocationHelper.getInstance(context).getCredentials();
		// The fields and the click handler are bound only when stored credentials exist. With
		// none, the fields stay null and the button gets no handler.
		if (credential != null) {
			usernameEdit = (EditText) findViewById(R.id.user_name);
			usernameEdit.setText(credential.getUserName());

			passwordEdit = (EditText) findViewById(R.id.user_pwd);
			passwordEdit.setText(credential.getPassword());

			loginButton = (Button) findViewById(R.id.enter_btn);
			loginButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Input is trimmed first, so entries made only of whitespace count as empty
					// and skip the network call.
					new LoginTask(context,usernameEdit.getText()
							.toString().trim(), passwordEdit.getText()
							.toString().trim()).execute();
				}
			});
		}
	}

	/**
	 * A new task is created for each click, because an AsyncTask instance can be executed only
	 * once. The result flows from doInBackground through login, then to onPostExecute and
	 * onLoginResult on the UI thread.
	 */
	class LoginTask extends AsyncTask<Map<String, Object>, Object, Object> {
		Context context;
		String username;
		String password;

		@Override
		protected Object doInBackground(Map<String, Object>... params) {
			return this.login(params);
		}

		protected void onPostExecute(Object result) {
			this.onLoginResult((Map<String, Object>) result);
		};

		public LoginTask(Context context,String username, String password) {
			super();
			this.context = context;
			this.username = username;
			this.password = password;
		}

		protected Map<String, Object> login(Map<String, Object>... params) {
			// A null return is reported to the user exactly like a failed login, and the server is
			// never contacted.
			if (CommonUtils.isEmpty(username) || CommonUtils.isEmpty(password))
				return null;

			return ApiConfig.getInstance(context).login(username, password);
		}

		protected void onLoginResult(Map<String, Object> result) {
			super.onPostExecute(result);

			if (result != null) {
				// The result map is read through its "state" key as a Boolean, and true counts as
				// success.
				boolean status = (Boolean) result.get("state");
				if (status) {
					loginButton.setText(context.getString(R.string.login_action));

					if (loginViewListener != null) {
						loginViewListener.onLoginStateChanged(true);
					}
					
					if (refreshListener != null) {
						refreshListener.onRefreshHttpRequest(true);
					}
				} else {
					loginButton.setText(context.getString(R.string.login_fail));

					if (loginViewListener != null) {
						loginViewListener.onLoginStateChanged(false);
					}
				}
			} else {
				loginButton.setText(context.getString(R.string.login_fail));

				if (loginViewListener != null) {
					loginViewListener.onLoginStateChanged(false);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This runs on the UI thread before the background call, so the button shows the
			// in-progress text while the request is pending.
			loginButton.setText(context.getString(R.string.login_ongoing));
		}

	}
}
