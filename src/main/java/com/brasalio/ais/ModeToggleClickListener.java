package com.brasalio.ais;

import android.content.DialogInterface;

/** Toggles Show Mode when the dialog's positive button is clicked. */
final class ModeToggleClickListener implements DialogInterface.OnClickListener
{
    private GoogleMapActivity activity;
    
    ModeToggleClickListener(GoogleMapActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Any button closes the dialog, but only the positive button flips Show Mode. setShowMode
        // also saves the new value and redraws the markers.
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                activity.session.setShowMode(!activity.session.isShowMode());
                break;
        }
    }
}
