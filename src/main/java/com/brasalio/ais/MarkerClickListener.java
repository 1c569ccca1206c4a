package com.brasalio.ais;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Handles marker click events on the map.
 * Delegates all logic to MapController.onMarkerClicked.
 */
final class MarkerClickListener implements GoogleMap.OnMarkerClickListener
{
	private MapController owner;
	MarkerClickListener(MapController owner)
	{
		this.owner = owner;
	}
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// The return value tells the map whether the tap was consumed.
		return this.owner.onMarkerClicked(marker);
	}
}
