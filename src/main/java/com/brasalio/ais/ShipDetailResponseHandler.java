/*
 * Handles the shipdetail reply. It first reports shipdetail_done. A nonzero Return shows the
 * server's message; otherwise Result goes to ShipRepository.applyShipDetail, which updates the
 * ship and may move the camera. Any exception is shown as an "Ex:" message.
 */
package com.brasalio.ais;

import org.json.JSONObject;

/** Processes the async response for loading detailed data of a single vessel. */
final class ShipDetailResponseHandler extends ResultCallback
{
	private ShipRepository owner;
	
	ShipDetailResponseHandler(ShipRepository owner, AisRequestTask task)
	{
		super(task);
		this.owner = owner;
	}
	
	public void run()
	{
		try
		{
			this.owner.owner.onDataEvent("shipdetail_done");
			JSONObject root = this.result;
			if ((root.getInt("Return") != 0))
			{
				this.owner.owner.showMessage(false, root.getJSONObject("Result").getString("Message"));
				return;
			}
			JSONObject result = root.getJSONObject("Result");
			this.owner.applyShipDetail(result);
		}
		catch (Exception ex)
		{
			this.owner.owner.showMessage(false, "Ex:" + ex.toString());
			ex.printStackTrace();
		}
	}
}
