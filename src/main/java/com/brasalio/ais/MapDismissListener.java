package com.brasalio.ais;

import android.content.DialogInterface;

final class MapDismissListener implements DialogInterface.OnDismissListener {
    private GoogleMapActivity activity;

    /** Keeps a reference to the GoogleMapActivity to update its open dialog count **/
    MapDismissListener(GoogleMapActivity paramGoogleMapActivity) {
        this.activity = paramGoogleMapActivity;
    }
	
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.activeDialogs -= 1;
    }
}
