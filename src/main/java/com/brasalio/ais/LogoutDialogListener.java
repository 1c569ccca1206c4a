package com.brasalio.ais;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/** This is the dialog listener, to be able to handle select actions on logout dialog
 **/
final class LogoutDialogListener implements DialogInterface.OnClickListener {
	
    private GoogleMapActivity activity;
    
    /** Keeps a reference to the GoogleMapActivity to be able to close it **/
    LogoutDialogListener(GoogleMapActivity activity) {
        this.activity = activity;
     }
    
    //Handles the taps on the dialog buttons
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
        switch (which) {
	    	//EXIT BACK TO LOGIN SCREEN
        	case DialogInterface.BUTTON_NEUTRAL:
        		// An exception anywhere here is swallowed and the remaining steps are skipped. The
        		// settings are saved before the activity finishes.
        		try {
        			CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                    
                    //Reset auto-login key
                    ConfigStore.getInstance().putSetting("AUTO_LOGIN", "False");
                    ConfigStore.getInstance().save(this.activity);
                    
                    this.activity.finish();
                    
                    //Drop the current session
                    Session.current = null;
                    
                    Intent intent = new Intent(this.activity, LoginActivity.class);
                    this.activity.startActivity(intent);
				}
				catch (Exception ex) {}
                break;
	    	//EXIT FROM APP
            case DialogInterface.BUTTON_POSITIVE:        		
        		// A plain exit keeps cookies and AUTO_LOGIN, so the next start can reuse the
        		// session.
        		ConfigStore.getInstance().save(this.activity);
    			CookieSyncManager.getInstance().sync();
	        	this.activity.finish();
	        	Session.current = null;
                break;
            default:
            	break;
        }
    }
}
