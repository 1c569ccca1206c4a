package com.brasalio.ais;

import android.content.DialogInterface;

/** Maintains the active dialog count when a dialog closes. */
final class ActivityDialogDismissListener implements DialogInterface.OnDismissListener
{
    private GoogleMapActivity activity;
    
    ActivityDialogDismissListener(GoogleMapActivity activity)
    {
        this.activity = activity;
    }
    
    public void onDismiss(DialogInterface dialog)
    {
        // If a click listener already decremented for this dialog, this decrements again.
        activity.activeDialogs--;
    }
}
