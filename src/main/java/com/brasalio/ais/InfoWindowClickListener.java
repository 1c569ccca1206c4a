/*
 * Relays info-window taps to MapController.onInfoWindowClicked, which opens a MapModeDialog when
 * the marker belongs to a known ship.
 */
package com.brasalio.ais;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/** Handles info window click events on ship markers. */
final class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener
{
	private MapController owner;
	
	InfoWindowClickListener(MapController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker)
	{
		this.owner.onInfoWindowClicked(marker);
	}
}
