package com.brasalio.ais;

/**
 * Handles marker click events on the map.
 * Delegates all logic to MapController.onMarkerClicked.
 */
final class MarkerClickListener implements com.google.android.gms.maps.k
{
	private MapController owner;
	MarkerClickListener(MapController owner)
	{
		this.owner = owner;
	}
	@Override
	public boolean a(com.google.android.gms.maps.b.m marker)
	{
		// The return value tells the map whether the tap was consumed.
		return this.owner.onMarkerClicked(marker);
	}
}
