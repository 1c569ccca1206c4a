/*
 * Chooses between reusing the stored session and a fresh login when the login button is tapped.
 */
package com.brasalio.ais;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.password = this.activity.passwordInput.getText().toString();
        // The session is reused only when the password is empty, a session cookie exists and the
        // AUTO_LOGIN setting is "True" in any case.
        if ((this.activity.password.equalsIgnoreCase("")) && (AisDataClient.hasSessionCookie()) && ("True".equalsIgnoreCase(ConfigStore.getInstance().getSetting("AUTO_LOGIN")))) {
            this.activity.attemptAutoLogin();
        } else {
            this.activity.attemptLogin();
        }
    }
}
