/*
 * Gives Robolectric tests a shared setup and helpers for driving the app. Once per test class it
 * starts the local AIS server and makes the JDK trust the key the server made. Before each test it
 * sets the time zone, sends HTTPS through that server as a proxy, and clears the static state that
 * outlives a test. The helpers then sign in, open the map, tap dialogs and read ships, idling the
 * main looper so that work posted by background requests runs.
 */
package com.brasalio.ais;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the AIS server stand-in once, points the app at it, and drives the app's screens. TLS is the JDK's. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class ServerBase {
    /**
     * Static, so later test classes in the same JVM reuse the first server instead of starting
     * another; 0 means none has started yet.
     */
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take a free port; the returned socket is kept only for that port.
        if (port == 0) port = aisserver.AisServer.start(0, Path.of("stubs/ais-server/data")).getLocalPort();
        // Lets the JDK's default TLS trust the server's key for ais.example, whose key store the
        // server writes when it starts.
        System.setProperty("javax.net.ssl.trustStore", aisserver.AisServer.keyStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", aisserver.AisServer.PASSWORD);
    }

    @Before
    public void resetApp() throws Exception {
        // The users' zone, which is not UTC, so that a slip between local and absolute times shows.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        // Every HTTPS request of the app goes to the local server, which answers the CONNECT
        // itself instead of forwarding it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        newController();
        // These static fields outlive each test, so a selection, tracked ship or session left by
        // one test would leak into the next.
        ShipMarker.selectedShip = null;
        ShipMarker.selectedMarker = null;
        ShipMarker.trackedShip = null;
        Session.current = null;
        set(ConfigStore.getInstance(), "settings", new JSONObject());
    }

    /** Drops the map controller, which outlives its screens, so that the next map screen loads anew. */
    static void newController() {
        if (MapController.instance != null) MapController.instance.stopRefreshTimer();
        MapController.instance = null;
    }

    /**
     * Reaches only fields declared on the target's own class, not inherited ones, and skips access
     * checks; a wrong name throws NoSuchFieldException.
     */
    static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper until the condition holds, as background requests end. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, so about 10 s; idling the main looper each turn
        // runs callbacks that the background requests posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static LoginActivity signIn(String email, String password) throws InterruptedException {
        return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, password);
    }

    static LoginActivity signIn(LoginActivity login, String email, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        login.passwordInput.setText(password);
        // Remembers the dialog already shown, so that only a new dialog counts as the sign-in's
        // outcome.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        login.findViewById(R.id.sign_in_button).performClick();
        // Sign-in ends in one of three ways: the screen finishes, a new alert dialog appears, or
        // the password field shows an error.
        waitFor(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != before || login.passwordInput.getError() != null);
        return login;
    }

    /** Signs the user in and opens the map screen that the sign-in starts. */
    static GoogleMapActivity openMap(String user, boolean waitForShips) throws InterruptedException {
        newController();
        Intent next = shadowOf(signIn(user + "@ais.example", user + "123")).getNextStartedActivity();
        // The started intent is not launched by Robolectric, so the map screen is built from it
        // here.
        GoogleMapActivity activity = Robolectric.buildActivity(GoogleMapActivity.class, next).setup().get();
        // Waits until the session maps at least one marker to a ship, i.e. the first ship list has
        // arrived.
        if (waitForShips) waitFor(() -> !activity.session.shipsByMarkerId.isEmpty());
        return activity;
    }

    /** Taps a button of the latest alert dialog. */
    static void press(int which) {
        // which is one of the DialogInterface BUTTON_ constants; idling lets the work that the
        // click posts run before the caller checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static void disconnect() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees itself offline; only the shadowed manager
        // changes, and the server keeps running.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static ShipMarker ship(GoogleMapActivity activity, String name) {
        // Linear search by vessel name over the repository's untyped list, hence the casts; the
        // first match wins and null means none.
        for (Object o : activity.session.repository.getAllShips()) {
            if (((ShipMarker) o).vesselName.equals(name)) return (ShipMarker) o;
        }
        return null;
    }
}
