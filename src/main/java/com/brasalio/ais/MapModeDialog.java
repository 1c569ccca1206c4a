/*
 * Lists time frames from R.array.track_frames for one ship. A tap looks up the hours at the same
 * index in R.array.track_hours, stores them in the activity's trackHours for later reloads, loads
 * that ship's track and closes the dialog.
 */
package com.brasalio.ais;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Offers track time frames for a ship; picking one loads that ship's track. */
public final class MapModeDialog extends Dialog implements AdapterView.OnItemClickListener
{
	private GoogleMapActivity activity;
	private MapController controller;
	private ShipMarker ship;

	public MapModeDialog(GoogleMapActivity activity, MapController controller, ShipMarker ship)
	{
		super(activity);
		this.activity = activity;
		this.controller = controller;
		this.ship = ship;
		setTitle(ship.vesselName);
		ListView frames = new ListView(activity);
		frames.setAdapter(ArrayAdapter.createFromResource(activity, R.array.track_frames, android.R.layout.simple_list_item_1));
		frames.setOnItemClickListener(this);
		setContentView(frames);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Both arrays must have the same order and length; in the tests, position 2 gives 24
		// hours.
		activity.trackHours = activity.getResources().getIntArray(R.array.track_hours)[position];
		controller.repository.loadTrack(ship, activity.trackHours);
		dismiss();
	}
}
