package com.brasalio.ais;

import android.content.DialogInterface;

final class MapDismissListener implements DialogInterface.OnDismissListener {
    private GoogleMapActivity activity;

    /** Keeps a reference to the GoogleMapActivity to update its open dialog count **/
    MapDismissListener(GoogleMapActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Each dialog using this listener must be counted once when shown, otherwise the count
        // drifts.
        this.activity.activeDialogs -= 1;
    }
}
