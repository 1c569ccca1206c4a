package com.brasalio.ais;

import android.content.DialogInterface;

/** Dismisses the dialog and decrements the active dialog count. */
final class OkDialogClickListener implements DialogInterface.OnClickListener
{
    private GoogleMapActivity activity;
    
    OkDialogClickListener(GoogleMapActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Balances the increment made when the dialog was shown.
        activity.activeDialogs--;
    }
}
