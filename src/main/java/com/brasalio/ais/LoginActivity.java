/*
 * Runs the sign-in screen. onCreate loads the stored settings and wires the password field's
 * editor action and the sign-in button. attemptLogin checks both fields, then start hides the
 * form, shows progress and runs a LoginTask. attemptAutoLogin runs a LoginTask on the remembered
 * session instead of credentials. handleLoginResult stores the profile as Session.current,
 * remembers the sign-in, opens the map and closes this screen.
 */
package com.brasalio.ais;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

/** The sign-in screen. */
public final class LoginActivity extends Activity
{
	View formView;
	View progressView;
	EditText passwordInput;
	String password = "";
	private EditText emailInput;
	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Settings are loaded here, so opening this screen also reloads what the map screen reads
		// later, such as the saved camera position.
		ConfigStore.getInstance().load(this);
		CookieSyncManager.createInstance(this);
		setContentView(R.layout.activity_login);

		formView = findViewById(R.id.login_form);
		progressView = findViewById(R.id.login_status);
		statusText = (TextView) findViewById(R.id.login_status_message);
		emailInput = (EditText) findViewById(R.id.email);
		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
		findViewById(R.id.sign_in_button).setOnClickListener(new LoginClickListener(this));
	}

	/** Checks the fields and signs in with the e-mail and password. */
	final void attemptLogin()
	{
		emailInput.setError(null);
		passwordInput.setError(null);
		String email = emailInput.getText().toString();
		password = passwordInput.getText().toString();

		// The password is checked first: with both fields empty, the error goes on the password
		// field; with only the e-mail empty, it goes on the e-mail field.
		EditText missing = TextUtils.isEmpty(password) ? passwordInput : TextUtils.isEmpty(email) ? emailInput : null;
		if (missing != null)
		{
			missing.setError(getString(R.string.error_field_required));
			missing.requestFocus();
			return;
		}
		LoginTask task = new LoginTask(this);
		task.username = email;
		task.password = password;
		start(task);
	}

	/** Signs in with the session remembered from before. */
	final void attemptAutoLogin()
	{
		LoginTask task = new LoginTask(this);
		task.useSession = true;
		start(task);
	}

	private void start(LoginTask task)
	{
		showProgress(getString(R.string.signing_in));
		// The argument means hide, so true fades the form out while progress fades in.
		showFormInputs(true);
		task.execute();
	}

	/** Shows the progress with the message; null hides it. */
	final void showProgress(String message)
	{
		boolean show = message != null;
		if (show) statusText.setText(message);
		// The view is made visible even when hiding, so the fade to 0 can be seen before the
		// listener runs.
		progressView.setVisibility(View.VISIBLE);
		progressView.animate().alpha(show ? 1 : 0).setListener(new ProgressVisibilityListener(this, show));
	}

	/** Hides the form while signing in (true), shows it again (false). */
	final void showFormInputs(boolean hide)
	{
		formView.setVisibility(View.VISIBLE);
		formView.animate().alpha(hide ? 0 : 1).setListener(new FormVisibilityListener(this, hide));
	}

	/** Keeps the user's profile and opens the map. */
	final void handleLoginResult(JSONObject response)
	{
		// GoogleMapActivity.onCreate reads this object's flags and customer code.
		Session.current = new Session(response.optJSONObject("Result"));
		// The map's logout sets AUTO_LOGIN to "False" again.
		ConfigStore.getInstance().putSetting("AUTO_LOGIN", "True");
		ConfigStore.getInstance().save(this);
		startActivity(new Intent(this, GoogleMapActivity.class));
		// Finishing keeps the back key on the map from returning to this screen.
		finish();
	}

	final void showError(String message)
	{
		new AlertDialog.Builder(this)
			.setMessage(message)
			.setPositiveButton(R.string.ok, new LoginDialogCloseListener(this))
			.show();
	}
}
