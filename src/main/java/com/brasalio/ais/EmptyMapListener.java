package com.brasalio.ais;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/** Camera change listener that ignores all events. */
final class EmptyMapListener implements GoogleMap.OnCameraChangeListener
{
	EmptyMapListener(MapController owner) { }

	/**
	 * Camera changes are ignored; the owner is not kept.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
	}
}
