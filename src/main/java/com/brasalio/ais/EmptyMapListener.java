package com.brasalio.ais;

/** Camera change listener that ignores all events. */
final class EmptyMapListener implements com.google.android.gms.maps.i
{
	EmptyMapListener(MapController owner) { }

	/**
	 * Camera changes are ignored; the owner is not kept.
	 */
	@Override
	public void a(com.google.android.gms.maps.b.b position) {
	}
}
