/*
 * Runs on the UI thread after MapController.onDataEvent posts it. It matches the event string
 * case-insensitively: download and track start/done events show or hide the loading indicator, and
 * track/untrack events show or hide the route indicator. Other events, such as ships_changed or
 * shipdetail_done, change nothing here.
 */
package com.brasalio.ais;

/**
 * Handles status events from the data module and updates the
 * loading and route indicators of the activity.
 */

final class StatusEventRunnable implements Runnable
{
	private MapController owner;
	private final String event;
	StatusEventRunnable(MapController owner, String message)
	{
		this.owner = owner;
		this.event = message;
	}
	
	public void run()
	{
		String event = this.event;
		if (event.equalsIgnoreCase("download_started"))
		{
			owner.getActivity().setLoadingVisible(true);
		}
		else if (event.equalsIgnoreCase("download_done"))
		{
			owner.getActivity().setLoadingVisible(false);
		}
		else if (event.equalsIgnoreCase("track_started"))
		{
			owner.getActivity().setLoadingVisible(true);
		}
		else if (event.equalsIgnoreCase("track_done"))
		{
			owner.getActivity().setLoadingVisible(false);
		}
		else if (event.equalsIgnoreCase("track"))
		{
			owner.getActivity().setRouteVisible(true);
		}
		else if (event.equalsIgnoreCase("untrack"))
		{
			owner.getActivity().setRouteVisible(false);
		}
	}
}
