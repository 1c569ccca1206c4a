/*
 * Handles the getships reply. It clears ShipRepository.downloading before anything can fail, so
 * later downloads are not blocked, and then reports download_done. With Return 0, it parses the
 * server's Now and merges OtherShips, then MyShips. The silent flag sends errors from background
 * refreshes through showMessageOnce.
 */
package com.brasalio.ais;

import java.util.Date;

import org.json.JSONObject;

final class ShipsResponseHandler extends ResultCallback
{
	private ShipRepository owner;
	private final boolean silent;
	
	ShipsResponseHandler(ShipRepository owner, AisRequestTask task, boolean silent)
	{
		super(task);
		this.owner = owner;
		this.silent = silent;
	}
	
	public void run()
	{
		try
		{
			owner.downloading = false;
			this.owner.owner.onDataEvent("download_done");
			JSONObject root = this.result;
			if ((root.getInt("Return") != 0)) {
				this.owner.owner.showMessage(this.silent, root.getJSONObject("Result").getString("Message"));
			} else {
				JSONObject result = root.getJSONObject("Result");
				Date currentTime = DateUtils.parse(result.getString("Now"));
				// The expiry check inside applyShipUpdates compares against this server time, not
				// the device clock.
				this.owner.applyShipUpdates(currentTime, result, true);
				this.owner.applyMyShips(result, true);
			}
		} catch (Exception e) {
			this.owner.owner.showMessage(this.silent, "Ex:" + e.toString());
			e.printStackTrace();
		}
	}
}
