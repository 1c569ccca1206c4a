/*
 * Maps a click on one of the main activity's controls to the matching GoogleMapActivity action:
 * reset the filter, open the track dialog, start ship search, load the selected ship's track, show
 * settings, or log out.
 */
package com.brasalio.ais;

import android.view.View;

/**
 * Main activity button handler that dispatches clicks to the matching activity action.
 */
final class ActivityButtonClickListener implements View.OnClickListener
{
    private GoogleMapActivity activity;
    
    ActivityButtonClickListener(GoogleMapActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        // Each check is a separate if rather than else-if. A view equal to several of these fields
        // would run every matching action, in this order.
        if (v.equals(activity.shipsButton))
        {
            activity.resetFilter();
        }

        if (v.equals(activity.trackButton))
        {
            activity.showTrackDialog();
        }

        if (v.equals(activity.historyButton))
        {
            activity.launchShipSearch();
        }
        
        if (v.equals(activity.routePanel))
        {
            activity.loadTrackForSelected();
        }
        
        if (v.equals(activity.settingsButton))
        {
            activity.showSettingsDialog();
        }

        if (v.equals(activity.logoutButton))
        {
            activity.logout();
        }
    }
}
