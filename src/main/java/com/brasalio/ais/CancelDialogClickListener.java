/*
 * Dismisses the dialog on a button press and lowers the activity's activeDialogs counter by one.
 */
package com.brasalio.ais;

import android.content.DialogInterface;

/** Dismisses the dialog and decrements the active dialog count. */
final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    private GoogleMapActivity activity;
    
    CancelDialogClickListener(GoogleMapActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.activeDialogs--;
    }
}
