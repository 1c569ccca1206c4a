/*
 * Hands every camera position the map reports to the activity's saveMapState. The only thing it
 * keeps is the activity reference.
 */
package com.brasalio.ais;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/** Forwards camera-change events to the activity's map-state saver. */
final class ForwardingMapListener implements GoogleMap.OnCameraChangeListener
{
    private GoogleMapActivity activity;
    
    ForwardingMapListener(GoogleMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCameraChange(CameraPosition state)
    {   
        activity.saveMapState(state);
    }
}
