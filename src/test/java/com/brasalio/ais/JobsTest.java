/*
 * Drives each user job through real activities against the server set up by ServerBase. Sign-in,
 * remembered sessions, ship visibility by account, missing network, marker taps, tracks,
 * resetting, search, show mode, logout, the back key and repeated messages each get one test.
 * Helpers tap a marker, open its info window and pick a time frame. The assertions check dialog
 * results and the dialog count that GoogleMapActivity keeps.
 */
package com.brasalio.ais;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** One test a job of the app, driven through its screens. */
public class JobsTest extends ServerBase {
    /**
     * Returns the first marker with that title, or null if none has it.
     */
    private static Marker marker(GoogleMapActivity activity, String title) {
        for (Marker marker : activity.map.markers) if (title.equals(marker.getTitle())) return marker;
        return null;
    }

    @Test
    public void signInOpensTheMapOrSaysWhy() throws Exception {
        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) empty.findViewById(R.id.email)).setText("demo@ais.example");
        // The editor action with the login id starts a sign-in attempt, so an empty password must
        // set a field error and show no alert.
        empty.passwordInput.onEditorAction(R.id.login);
        assertNotNull(empty.passwordInput.getError());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        signIn("demo@ais.example", "wrong");
        assertEquals("Wrong e-mail or password !", latestMessage());

        LoginActivity good = signIn("demo@ais.example", "demo123");
        assertEquals(GoogleMapActivity.class.getName(), shadowOf(good).getNextStartedActivity().getComponent().getClassName());
        // The customer code comes from the profile returned for the demo account.
        assertEquals(2, Session.current.customerCode);
        assertEquals("True", ConfigStore.getInstance().getSetting("AUTO_LOGIN"));
    }

    @Test
    public void rememberedSessionSignsInWithoutPassword() throws Exception {
        signIn("demo@ais.example", "demo123");
        Session.current = null;
        // Signing in with empty fields after a successful sign-in must still finish the screen and
        // set a new profile, so the remembered session is what signs in.
        LoginActivity again = signIn("", "");
        assertTrue(again.isFinishing());
        assertNotNull(Session.current);
    }

    @Test
    public void mapShowsTheShipsTheUserMaySee() throws Exception {
        GoogleMapActivity demo = openMap("demo", true);
        // Each account sees a different number of ships: 6 for demo and 12 for admin.
        assertEquals(6, demo.session.repository.getAllShips().size());
        Marker orient = marker(demo, "ORIENT GLORY");
        assertNotNull(orient);
        assertEquals(ship(demo, "ORIENT GLORY").getPosition().latitude, orient.getPosition().latitude, 1e-9);
        // Course lines are drawn along with the markers.
        assertFalse(demo.map.lines.isEmpty());

        assertEquals(12, openMap("admin", true).session.repository.getAllShips().size());

        openMap("guest", false);
        // An account without access gets the server's refusal as a message instead of ships.
        assertEquals("Bạn chưa được cấp quyền truy cập !", latestMessage());
    }

    @Test
    public void mapWithoutNetworkSaysSo() throws Exception {
        signIn("demo@ais.example", "demo123");
        // The network is cut after sign-in, so the map screen's own check produces the message.
        disconnect();
        Robolectric.buildActivity(GoogleMapActivity.class).setup();
        assertEquals("Internet is not available !", latestMessage());
    }

    @Test
    public void markerTapSelectsCentresAndShowsDetails() throws Exception {
        GoogleMapActivity activity = openMap("demo", true);
        ShipMarker orient = ship(activity, "ORIENT GLORY");
        activity.map.tap(orient.marker);
        assertSame(orient, ShipMarker.selectedShip);
        // The camera target sits above the ship by 2 * 180 / 2^8 / 4, about 0.3516 degrees of
        // latitude.
        assertEquals(orient.getPosition().latitude + 2 * 180 / Math.pow(2, 8) / 4, activity.map.camera.target.latitude, 1e-9);
        // Details load asynchronously, so the test waits for the port name before reading the
        // rest.
        waitFor(() -> ((TextView) activity.map.infoView.findViewById(R.id.ship_info_detail)).getText().toString().contains("SINGAPORE"));
        String info = ((TextView) activity.map.infoView.findViewById(R.id.ship_info_detail)).getText().toString();
        assertTrue(info, info.contains("IMO: 9300007") && info.contains("Call sign: 3WAB7"));
        assertTrue(info, info.matches("(?s).*Estimated: [0-9]+m\\(s\\) ago"));

        // The camera position is saved: after a restart that loads the settings, a new map screen starts there.
        set(ConfigStore.getInstance(), "settings", new JSONObject());
        Robolectric.buildActivity(LoginActivity.class).setup();
        GoogleMapActivity next = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        assertEquals(activity.map.camera.target.latitude, next.map.camera.target.latitude, 1e-9);
    }

    private static Polyline showTrack(GoogleMapActivity activity, ShipMarker ship) throws Exception {
        activity.map.tap(ship.marker);
        activity.map.tapInfoWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MapModeDialog);
        // MapModeDialog sets its ListView as the content view, so it is the first child of the
        // content frame.
        ListView frames = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        frames.performItemClick(null, 2, 0);
        waitFor(() -> ShipMarker.trackedShip == ship);
        // The new track is the polyline added last.
        return activity.map.lines.get(activity.map.lines.size() - 1);
    }

    @Test
    public void trackShowsTheServersPositions() throws Exception {
        GoogleMapActivity activity = openMap("demo", true);
        activity.trackButton.performClick();
        // With no ship selected, the track button shows a message instead of a dialog.
        assertEquals(activity.getString(R.string.no_ship_selected), latestMessage());

        Polyline track = showTrack(activity, ship(activity, "PACIFIC DAWN"));
        assertEquals(3, track.getPoints().size());
        assertEquals(View.VISIBLE, activity.routePanel.getVisibility());
        // Position 2 of the time-frame list is 24 hours.
        assertEquals(24, activity.trackHours);

        // A track point's window hides the ship icon; the ship's window shows it again.
        activity.map.tap(activity.map.markers.stream().filter(p -> p.getTitle() != null && p.getTitle().contains("/")).findFirst().get());
        assertEquals(View.GONE, activity.map.infoView.findViewById(R.id.ship_icon).getVisibility());
        activity.map.tap(ShipMarker.trackedShip.marker);
        assertEquals(View.VISIBLE, activity.map.infoView.findViewById(R.id.ship_icon).getVisibility());
    }

    @Test
    public void shipsButtonHidesTrackAndLeavesShowMode() throws Exception {
        GoogleMapActivity activity = openMap("admin", true);
        Polyline track = showTrack(activity, ship(activity, "PACIFIC DAWN"));
        activity.session.setShowMode(true);
        // The ships button's click must hide the track, clear trackedShip, hide the route panel
        // and leave show mode.
        activity.shipsButton.performClick();
        assertFalse(track.visible);
        assertNull(ShipMarker.trackedShip);
        assertEquals(View.GONE, activity.routePanel.getVisibility());
        assertFalse(activity.session.isShowMode());
    }

    @Test
    public void searchListsMatchesAndSelectsOne() throws Exception {
        GoogleMapActivity activity = openMap("admin", true);
        activity.historyButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling the main looper lays the dialog out, so the keyword field has a width.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.findViewById(R.id.search_keyword).getWidth() > 0);
        ((EditText) dialog.findViewById(R.id.search_keyword)).setText("en");
        ListView results = (ListView) dialog.findViewById(R.id.search_results);
        assertEquals(3, results.getAdapter().getCount());
        assertEquals("BIEN DONG STAR", ((ShipMarker) results.getItemAtPosition(0)).vesselName);
        assertEquals("GOLDEN LOTUS", ((ShipMarker) results.getItemAtPosition(1)).vesselName);

        activity.session.setShowMode(true);
        results.performItemClick(null, 1, 0);
        // In show mode GOLDEN LOTUS is hidden, so picking it gives a message and keeps the search
        // open.
        assertEquals("Ship is invisible", latestMessage());
        assertTrue(dialog.isShowing());

        results.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BIEN DONG STAR", ShipMarker.selectedShip.vesselName);
        assertFalse(dialog.isShowing());
        // The search dialog's close lowers the count, leaving one.
        assertEquals(1, activity.activeDialogs);
    }

    @Test
    public void settingsTurnsShowModeOnAndSavesIt() throws Exception {
        GoogleMapActivity activity = openMap("admin", true);
        activity.settingsButton.performClick();
        // Confirming the settings dialog turns show mode on, shows only the ships allowed in that
        // mode, and writes the mode to Config.cfg.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.session.isShowMode());
        assertTrue(ship(activity, "BIEN DONG STAR").isMarkerVisible());
        assertFalse(ship(activity, "ORIENT GLORY").isMarkerVisible());
        String saved = new String(Files.readAllBytes(new File(activity.getFilesDir(), "Config.cfg").toPath()));
        assertTrue(saved, saved.contains("\"SHOW_MODE\": \"true\""));
        assertEquals(0, activity.activeDialogs);
    }

    @Test
    public void logoutReturnsToSignInOrExits() throws Exception {
        GoogleMapActivity activity = openMap("demo", true);
        activity.logoutButton.performClick();
        // The neutral button signs out: it clears the cookie, turns auto sign-in off, returns to
        // LoginActivity and finishes the map.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(AisDataClient.hasSessionCookie());
        assertEquals("False", ConfigStore.getInstance().getSetting("AUTO_LOGIN"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        GoogleMapActivity other = openMap("demo", true);
        other.logoutButton.performClick();
        // The positive button exits and clears the profile.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(other.isFinishing());
        assertNull(Session.current);
    }

    @Test
    public void backKeyAsksThenLeaves() throws Exception {
        GoogleMapActivity activity = openMap("demo", true);
        activity.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.activeDialogs);
        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void silentMessageIsShownOnce() throws Exception {
        GoogleMapActivity activity = openMap("demo", true);
        // The same text a second time must not open a new dialog, and the count must still return
        // to zero.
        activity.session.showMessage(true, "Server busy");
        press(DialogInterface.BUTTON_POSITIVE);
        activity.session.showMessage(true, "Server busy");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, activity.activeDialogs);
    }
}
