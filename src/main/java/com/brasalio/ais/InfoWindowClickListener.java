package com.brasalio.ais;

/** Handles info window click events on ship markers. */
final class InfoWindowClickListener implements com.google.android.gms.maps.j
{
	private MapController owner;
	
	InfoWindowClickListener(MapController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void a(com.google.android.gms.maps.b.m marker)
	{
		// Taps on markers that are not ships are ignored by the owner.
		this.owner.onInfoWindowClicked(marker);
	}
}
