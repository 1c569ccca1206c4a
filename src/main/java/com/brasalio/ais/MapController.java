package com.brasalio.ais;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main map controller:
 * - Wires the map listeners and draws the ship markers.
 * - Routes data events from the ShipRepository to the UI.
 * - Runs a repeating background timer that refreshes ship data.
 */
public final class MapController
{
	// Singleton instance.
	static MapController instance;
	private GoogleMap map = null;
	private GoogleMap previousMap = null;
	/** The repository that loads ship data from the server. */
	protected ShipRepository repository = new ShipRepository(this);
	/** The current UI activity reference for dialogs and messages. */
	protected GoogleMapActivity activity = null;
	/** Time the last download finished. */
	private Date lastDownloadTime = new Date();
	/** Timer driving the periodic refresh check. */
	private Timer refreshTimer = null;
	/** Flag indicating the session is in show mode. */
	private boolean showMode = false;
	public boolean hasFullAccess = false;
	/** When true, the server is asked for all ships. */
	public boolean showAllShips = false;
	public boolean hasTrackData = false;
	/** Registry of the drawn ship markers, keyed by the marker's identifier. */
	public HashMap shipsByMarkerId = new HashMap();
	public HashMap cachedShips = new HashMap();
	/** Flag indicating the map has been initialized at least once. */
	private boolean mapInitialized = false;
	/** Refresh interval in seconds; 0 disables automatic refresh. */
	private int refreshIntervalSeconds = 0;

	/**
	 * Private constructor (singleton).
	 * @param activity The main Android Activity hosting the map.
	 */
	private MapController(GoogleMapActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Gets or creates the singleton controller instance.
	 * @param activity The main Android Activity hosting the map.
	 * @return The singleton MapController.
	 */
	public static MapController getInstance(GoogleMapActivity activity)
	{
		// The first caller fixes the instance; later calls only swap in the newest activity, so
		// dialogs and messages go to the current screen.
		if (instance == null)
		{
			instance = new MapController(activity);
		}
		else
		{
			instance.activity = activity;
		}
		return instance;
	}

	/**
	 * Iterates all loaded ships, redraws their markers and registers them by marker identifier.
	 */
	private void updateShipMarkers()
	{
		// Ship data can arrive before a map is attached; markers are drawn later from setMap.
		if (map == null) return;

		ArrayList markers = repository.getAllShips();

		for (int i = 0; i < markers.size(); i++)
		{
			ShipMarker ship = (ShipMarker) markers.get(i);

			// In Show Mode only the user's own ships are drawn.
			boolean shouldDraw = true;
			// Only ships marked as the user's own (flagged) stay visible in Show Mode.
			if (isShowMode() && !ship.flagged)
			{
				shouldDraw = false;
			}
			// Redraw when visibility changes or the map instance was replaced.
			boolean currentVisible = ship.isMarkerVisible();
			// A replaced map instance holds none of the old markers, so every ship must be redrawn
			// even if its visibility is unchanged.
			if (shouldDraw != currentVisible || (previousMap != null && map != previousMap))
			{
				ship.redraw(map, shouldDraw);
			}

			ship.clearDirty();

			// Register ship if it has a marker.
			if (ship.marker != null)
			{
				String markerId = ship.marker.getId();
				ShipMarker existing = (ShipMarker) shipsByMarkerId.get(markerId);
				if (existing == null || existing != ship)
				{
					if (existing != null) shipsByMarkerId.remove(markerId);
					shipsByMarkerId.put(markerId, ship);
				}
			}

			// Runs for every ship whether or not it was redrawn above.
			ship.drawMarkers(map, shouldDraw);
		}
	}

	/**
	 * Gets the current activity reference.
	 * @return The current GoogleMapActivity.
	 */
	public final GoogleMapActivity getActivity()
	{
		return activity;
	}

	/**
	 * Triggers a data refresh if the refresh interval has elapsed.
	 * Does nothing when the interval is 0.
	 * @param seconds The timer period in seconds (not used).
	 */
	public final void refreshIfStale(int seconds)
	{
		// A zero or negative interval turns automatic refresh off, even while the timer keeps
		// firing.
		if (refreshIntervalSeconds <= 0) return;
		Date date = new Date();
		// Example: with a 30 s interval, a download that finished at 12:00:00 triggers the next
		// one at or after 12:00:30; nothing is fetched while no map is attached.
		if (date.getTime() - lastDownloadTime.getTime() >= refreshIntervalSeconds * 1000 && map != null)
		{
			// Silent download: failures are not shown to the user.
			repository.downloadShips(true);
		}
	}

	/**
	 * Moves the camera to a selected ship marker, offset by a quarter of the visible latitude span.
	 * @param marker The marker to move to.
	 */
	public final void moveCameraToShip(Marker marker)
	{
		// The camera target moves north of the ship by a quarter of the visible latitude span.
		// Example: a span from 10.0 to 12.0 gives 0.5, so a ship at 11.0 is centred on 11.5.
		LatLngBounds bounds = this.map.getProjection().getVisibleRegion().latLngBounds;
		double diff = ((bounds.northeast.latitude - bounds.southwest.latitude) / 4.0);
		LatLng shipLatLng = marker.getPosition();
		LatLng targetLatLng = new LatLng((diff + shipLatLng.latitude), shipLatLng.longitude);
		this.map.moveCamera(CameraUpdateFactory.newLatLng(targetLatLng));
	}

	/**
	 * Wires and initializes the Google Map with all event listeners.
	 * Restores the show mode setting, triggers the initial data load, and starts the refresh timer.
	 * @param map The Google Map instance to display ships on.
	 */
	public final void setMap(GoogleMap map)
	{
		ConfigStore config = ConfigStore.getInstance();
		// The stored setting must be exactly "true", ignoring case; a missing key reads as an
		// empty string and so turns Show Mode off.
		setShowMode(config.getSetting("Show_Mode").equalsIgnoreCase("true"));

		// Listeners are wired only once per map instance; passing the same map again skips this
		// block.
		if (this.map == null || this.map != map)
		{
			this.previousMap = this.map;
			this.map = map;
			this.map.setOnCameraChangeListener(new EmptyMapListener(this));
			this.map.setOnMarkerClickListener(new MarkerClickListener(this));
			this.map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
			this.map.setInfoWindowAdapter(new ShipInfoWindowAdapter(this.activity, this));

			// The first map triggers a full load; later maps only redraw the ships already held.
			if (!mapInitialized) repository.downloadShips(false);
			else updateShipMarkers();

			mapInitialized = true;
		}

		// The UPDATE_LOOP setting in seconds, 30 when it is missing; 0 turns automatic refresh off.
		refreshIntervalSeconds = (int) Utils.parseDouble(config.getSetting("UPDATE_LOOP"), 30);
		// Does nothing if the timer is already running.
		startRefreshTimer();
	}

	/**
	 * Shows the track of a ship from a JSON result.
	 * @param ship The ShipMarker whose track is shown.
	 * @param json The JSON object with the track data.
	 * @throws ParseException If a date field is malformed.
	 * @throws JSONException If a required field is missing.
	 */
	public final void showTrack(ShipMarker ship, JSONObject json) throws ParseException, JSONException
	{
		ship.showTrack(map, json);
	}

	/**
	 * Shows a message through the activity.
	 * @param once If true, show the message only once; if false, show it normally.
	 * @param message The message to display.
	 */
	public final void showMessage(Boolean once, String message)
	{
		// Unboxing: a null flag throws here.
		if (once) 
			this.activity.showMessageOnce(message);
		else 
			this.activity.showMessage(message);
	}

	/**
	 * Handles data-module events and routes them to the UI thread.
	 * @param message The status event code string.
	 */
	public final void onDataEvent(String message)
	{
		// Records the finish time that refreshIfStale measures the interval from.
		if (message.equals("download_done"))
		{
			lastDownloadTime = new Date();
		}
		else if (message.equals("ships_changed"))
		{
			updateShipMarkers();
		}
		// Callers may be on a background thread, so UI changes are posted to the UI thread.
		activity.runOnUiThread(new StatusEventRunnable(this, message));
	}

	/**
	 * Switches "Show Mode"; when enabled, only the user's own ships are drawn.
	 * @param mode True to enable Show Mode.
	 */
	public final void setShowMode(boolean mode)
	{
		// Repeated calls with the same mode do no work.
		if (mode != showMode)
		{
			showMode = mode;
			ConfigStore.getInstance().putSetting("Show_Mode", String.valueOf(mode));
			ConfigStore.getInstance().save(activity);
			// Leaving Show Mode resets the sync time, so the next download asks for everything
			// rather than only changes since the last sync.
			if (!showMode)
			{
				// Reset sync time to 1970 so the next download starts from the beginning.
				repository.lastSyncTime = new Date(0);
			}
			updateShipMarkers();
		}
	}

	/**
	 * Starts the background data-refresh timer.
	 * Every 5 seconds it checks whether the refresh interval has elapsed and triggers a refresh if so.
	 */
	final void startRefreshTimer()
	{
		// Only one timer runs at a time; stopRefreshTimer must clear it before a new one can
		// start.
		if (refreshTimer == null)
		{
			Date first = new Date();
			refreshTimer = new Timer("timer");
			// Fires immediately, then every 5000 ms on the timer's own thread.
			refreshTimer.scheduleAtFixedRate(new RefreshTask(this), first, 5000);
		}
	}

	/**
	 * Handles marker tap: selects the ship, shows its info window and loads its details.
	 * Other markers with a title get their info window shown.
	 * @param marker The marker that was clicked.
	 * @return Always true (consumed).
	 */
	public final boolean onMarkerClicked(Marker marker)
	{
		// The camera moves for every tapped marker, ship or not.
		this.moveCameraToShip(marker);

		String markerId = marker.getId();
		ShipMarker foundShip = repository.findShipByMarkerId(markerId);

		// Markers that are neither ships nor the selected marker only show their title window, and
		// only when the title is non-empty.
		if (foundShip == null && !marker.equals(ShipMarker.selectedMarker))
		{
			String title = marker.getTitle();
			if (title != null && title.length() > 0) marker.showInfoWindow();
			return true;
		}

		// A tap on the selected marker, which is not a ship, falls back to the selected ship.
		if (foundShip == null) foundShip = ShipMarker.selectedShip;
		if (foundShip != null)
		{
			ShipMarker.select(foundShip, true);
			foundShip.showInfoWindow();
			this.repository.loadShipDetail(foundShip.mmsi);
		}
		// Returning true consumes the tap.
		return true;
	}

	/** Cancels the background refresh timer. */
	public final void stopRefreshTimer()
	{
		// Cancelled timers cannot be reused, so the field is cleared to let startRefreshTimer
		// create a new one.
		if (refreshTimer != null) refreshTimer.cancel();
		refreshTimer = null;
	}

	/**
	 * Handles InfoWindow tap: opens a MapModeDialog for the ship.
	 * @param marker The marker whose InfoWindow was tapped.
	 */
	public final void onInfoWindowClicked(Marker marker)
	{
		String markerId = marker.getId();
		ShipMarker foundShip = repository.findShipByMarkerId(markerId);
		if (foundShip != null)
		{
			// Counted before showing; the dismiss listener decrements it, keeping the count
			// balanced.
			activity.activeDialogs++;
			MapModeDialog dialog = new MapModeDialog(activity, this, foundShip);
			dialog.setOnDismissListener(new ResultDismissListener(this));
			dialog.show();
		}
	}

	/**
	 * Checks whether Show Mode is currently enabled.
	 * @return True if only the user's own ships are shown.
	 */
	public final boolean isShowMode()
	{
		return showMode;
	}
}
