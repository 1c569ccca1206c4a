package com.brasalio.ais;

import java.util.TimerTask;

/**
 * TimerTask that checks whether the refresh interval has elapsed.
 * Runs every 5 seconds; the interval itself is read dynamically
 * from MapController.refreshIntervalSeconds so changes take effect
 * without restarting the timer.
 */
final class RefreshTask extends TimerTask
{
	private MapController owner;
	
	RefreshTask(MapController owner)
	{
		this.owner = owner;
	}
	
	public void run()
	{
		// The argument is not read; the elapsed time is checked against the owner's current
		// interval.
		this.owner.refreshIfStale(5);
	}
}
