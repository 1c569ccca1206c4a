package com.brasalio.ais;

/** Forwards camera-change events to the activity's map-state saver. */
final class ForwardingMapListener implements com.google.android.gms.maps.i
{
    private GoogleMapActivity activity;
    
    ForwardingMapListener(GoogleMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void a(com.google.android.gms.maps.b.b state)
    {   
        // Every camera change is passed on.
        activity.saveMapState(state);
    }
}
