/*
 * Runs the map screen. onCreate wires six controls to one shared click listener, copies the
 * signed-in user's flags into the shared MapController, and attaches a new GoogleMap to it. It
 * then moves the camera to the position that saveMapState stored earlier. Every dialog opener here
 * raises activeDialogs; the count goes down only in the dialog listeners. The tests expect it to
 * return to zero once every dialog is closed.
 */
package com.brasalio.ais;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** The map screen: the ships on the map and the controls around it. */
public final class GoogleMapActivity extends Activity
{
	/**
	 * The controller comes from MapController.getInstance(this), so later calls here and in the
	 * dialogs act on that one object.
	 */
	MapController session;
	/**
	 * Raised before each dialog is shown; lowered by the button and dismiss listeners.
	 */
	int activeDialogs = 0;
	View shipsButton, trackButton, historyButton, routePanel, settingsButton, logoutButton;
	GoogleMap map;
	/** The time frame in hours last chosen for a track. */
	int trackHours = 0;
	private View loading;
	private String lastMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		ActivityButtonClickListener listener = new ActivityButtonClickListener(this);
		shipsButton = button(R.id.ships_button, listener);
		trackButton = button(R.id.track_button, listener);
		historyButton = button(R.id.history_button, listener);
		routePanel = button(R.id.route_panel, listener);
		settingsButton = button(R.id.settings_button, listener);
		logoutButton = button(R.id.logout_button, listener);
		loading = findViewById(R.id.loading);

		// These are static fields, so they keep this activity's resources and assets for every
		// ShipMarker until something assigns them again.
		ShipMarker.resources = getResources();
		ShipMarker.assets = getAssets();
		session = MapController.getInstance(this);
		// Session.current must already be set by a sign-in, or this line throws a
		// NullPointerException.
		session.hasFullAccess = Session.current.hasFullAccess;
		session.showAllShips = Session.current.showAllShips;
		session.repository.customerCode = Session.current.customerCode;

		map = new GoogleMap();
		session.setMap(map);
		map.setOnCameraChangeListener(new ForwardingMapListener(this));
		ConfigStore config = ConfigStore.getInstance();
		// An empty MAP_LAT means no camera position has been saved, so the map keeps its default
		// camera; an unreadable MAP_LNG becomes 0, so "10.5" and "" give (10.5, 0).
		if (!config.getSetting("MAP_LAT").equals(""))
		{
			map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
				Utils.parseDouble(config.getSetting("MAP_LAT"), 0), Utils.parseDouble(config.getSetting("MAP_LNG"), 0))));
		}
	}

	private View button(int id, ActivityButtonClickListener listener)
	{
		View view = findViewById(id);
		view.setOnClickListener(listener);
		return view;
	}

	@Override
	protected void onDestroy()
	{
		// Stops the controller's periodic refresh when the screen goes away.
		session.stopRefreshTimer();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		show(new AlertDialog.Builder(this)
			.setMessage(R.string.exit_question)
			.setPositiveButton(R.string.exit, new MapExitDialogListener(this))
			.setNegativeButton(R.string.cancel, new CancelDialogClickListener(this)));
	}

	/** Hides the shown track and leaves Show Mode. */
	final void resetFilter()
	{
		// trackedShip is static and may be null when no track is shown.
		if (ShipMarker.trackedShip != null) ShipMarker.trackedShip.hideTrack();
		session.setShowMode(false);
	}

	final void showTrackDialog()
	{
		// With no ship selected, the user gets a message instead of the time-frame dialog, and the
		// count is raised by showMessage.
		if (ShipMarker.selectedShip == null)
		{
			showMessage(getString(R.string.no_ship_selected));
			return;
		}
		activeDialogs++;
		MapModeDialog dialog = new MapModeDialog(this, session, ShipMarker.selectedShip);
		dialog.setOnDismissListener(new MapDismissListener(this));
		dialog.show();
	}

	final void launchShipSearch()
	{
		activeDialogs++;
		ShipSearchDialog dialog = new ShipSearchDialog(this, session);
		dialog.setOnDismissListener(new MapDismissListener(this));
		dialog.show();
	}

	/** Loads the selected ship's track again for the last chosen time frame. */
	final void loadTrackForSelected()
	{
		// trackHours stays 0 until MapModeDialog stores a choice.
		if (ShipMarker.selectedShip != null) session.repository.loadTrack(ShipMarker.selectedShip, trackHours);
	}

	final void showSettingsDialog()
	{
		activeDialogs++;
		// Asks for the opposite of the current mode, so confirming toggles it; dismissal by any
		// means lowers the count.
		new AlertDialog.Builder(this)
			.setMessage(session.isShowMode() ? R.string.show_mode_off : R.string.show_mode_on)
			.setPositiveButton(R.string.ok, new ModeToggleClickListener(this))
			.setNegativeButton(R.string.cancel, null)
			.setOnDismissListener(new ActivityDialogDismissListener(this))
			.show();
	}

	final void logout()
	{
		// The neutral and positive buttons share this one listener, so it must tell them apart by
		// the button it is given.
		LogoutDialogListener listener = new LogoutDialogListener(this);
		show(new AlertDialog.Builder(this)
			.setMessage(R.string.logout_question)
			.setNeutralButton(R.string.logout, listener)
			.setPositiveButton(R.string.exit, listener)
			.setNegativeButton(R.string.cancel, new CancelDialogClickListener(this)));
	}

	/** Stores the camera position, so that the next map starts there. */
	final void saveMapState(CameraPosition state)
	{
		ConfigStore config = ConfigStore.getInstance();
		// String.valueOf keeps full double precision, and onCreate reads the value back with
		// Utils.parseDouble.
		config.putSetting("MAP_LAT", String.valueOf(state.target.latitude));
		config.putSetting("MAP_LNG", String.valueOf(state.target.longitude));
		config.save(this);
	}

	final void showMessage(String message)
	{
		show(new AlertDialog.Builder(this)
			.setMessage(message)
			.setPositiveButton(R.string.ok, new OkDialogClickListener(this)));
	}

	/** Shows the message unless it is the one this last showed. */
	final void showMessageOnce(String message)
	{
		// lastMessage only remembers the latest text, so "A", "A", "B", "A" shows A, B, then A
		// again; message must not be null.
		if (message.equals(lastMessage)) return;
		lastMessage = message;
		showMessage(message);
	}

	/** Shows a dialog that only its buttons close, and counts it. */
	private void show(AlertDialog.Builder builder)
	{
		// Non-cancelable, so the back key and outside taps cannot close the dialog and the count
		// only drops through its buttons.
		activeDialogs++;
		builder.setCancelable(false).show();
	}

	final void setLoadingVisible(boolean visible)
	{
		// GONE also frees the space the view took in the layout.
		loading.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	final void setRouteVisible(boolean visible)
	{
		routePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
