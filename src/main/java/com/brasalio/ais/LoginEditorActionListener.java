/*
 * Starts a login when the keyboard's action key is pressed in a login field.
 */
package com.brasalio.ais;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
	private LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Fires for the login action id or IME_NULL, which is the Enter key. Returning true
        // consumes the event.
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
        	this.activity.attemptLogin();
        	return true;
        }
        return false;
    }
}
