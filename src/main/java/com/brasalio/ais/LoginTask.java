package com.brasalio.ais;

import android.os.AsyncTask;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask
{
	//to store the latest login failed message
	private String errorMessage = "";
	private LoginActivity activity;

	public String username;
	public String password;

	/**
	 * When true, the existing session is checked via profile() with cookies. When false,
	 * credentials are sent without stored cookies.
	 */
	public boolean useSession = false;
	private JSONObject response = null;

	public LoginTask (LoginActivity parent) {
		activity = parent;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... parameters)
	{
		try {
			ShipApi api = new ShipApi();
			// ensure making new login request!
			api.useCookies = false;
			// make a new login request with plain user:password
			if (!useSession) {
				response = api.login(username, password);
			} else {
				// there is session known from prev session => utilize it
				api.useCookies = true;
				response = api.profile();
			}

			return true;
		} catch (Exception ex) {
			// Falls back to toString, so errorMessage is never null.
			errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();

			return false;
		}
	}
	
	@Override
	protected final void onCancelled() {
		// Clears the progress display and restores the form, just as a failed login does.
		activity.showProgress(null);
		activity.showFormInputs(false);
	}

    @Override
    protected final void onPostExecute(Object response) {
		// doInBackground always returns a Boolean, so this unboxing cannot fail.
		Boolean success = (Boolean) response;
		activity.showProgress(null);

		if (success) {
			// login success
			if (useSession) {
				// current session
				activity.handleLoginResult(this.response);
			} else {
				// logged in with user:pass from inputbox; continue with the new session
				activity.showFormInputs(false);
				// The login response is discarded. The profile is fetched with the new session
				// cookie, and only that reply reaches handleLoginResult.
				activity.attemptAutoLogin();
			}
		} else {
			// for displaying to the user
			if (!errorMessage.equals("")) {
				activity.showError(errorMessage);
			} 

			// login failed, show all the controls again!
			activity.showFormInputs(false);
		}
    }
}
