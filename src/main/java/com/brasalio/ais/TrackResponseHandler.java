/*
 * Handles the gettrack reply for the ship captured when the request was made. It reports
 * track_done to hide the loading indicator and shows the server's message when Return is nonzero.
 * Otherwise it passes Result through applyTrack to ShipMarker.showTrack on the current map. Any
 * exception is shown as an "Ex:" message.
 */
package com.brasalio.ais;

import org.json.JSONObject;

/** Processes the async response for loading track/history data for a specific ship. */
final class TrackResponseHandler extends ResultCallback
{
	private ShipRepository owner;
	private final ShipMarker ship;
	
	TrackResponseHandler(ShipRepository owner, AisRequestTask task, ShipMarker shipRef)
	{
		super(task);
		this.owner = owner;
		this.ship = shipRef;
	}
	
	public void run()
	{
		try
		{
			this.owner.owner.onDataEvent("track_done");
			JSONObject root = this.result;
			if ((root.getInt("Return") != 0))
			{
				this.owner.owner.showMessage(false, root.getJSONObject("Result").getString("Message"));
				return;
			}
			JSONObject result = root.getJSONObject("Result");
			this.owner.applyTrack(this.ship, result);
		}
		catch (Exception ex)
		{
			this.owner.owner.showMessage(false, "Ex:" + ex.toString());
			ex.printStackTrace();
		}
	}
}
