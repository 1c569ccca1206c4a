package com.brasalio.ais;

import android.content.DialogInterface;

/** Dialog listener that closes the map activity when the positive button is tapped.
 **/
final class MapExitDialogListener implements DialogInterface.OnClickListener {
	
    private GoogleMapActivity activity;
    
    /** Keeps a reference to the GoogleMapActivity to be able to close it **/
    MapExitDialogListener(GoogleMapActivity activity) {
        this.activity = activity;
     }
    
    //Handles the taps on the dialog buttons
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed for every button. Only the positive button also closes the map
        // activity.
        dialog.dismiss();
        switch (which) {
        	case DialogInterface.BUTTON_POSITIVE:
        		activity.finish();
                break;
            default:
            	break;
        }
    }
}
