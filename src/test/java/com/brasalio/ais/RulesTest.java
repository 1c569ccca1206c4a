/*
 * Checks the rules under the jobs. Ship reports are applied in order, with course lines built from
 * course and speed. Other ships expire while own ships stay. Dates parse and format in UTC, only
 * the newest request of a key delivers, and failures carry a message. The API throws the server's
 * message, refresh waits for its interval, and search results are capped and sorted. A guest map
 * starts with no ships, so the reports fed in here are the only ones shown.
 */
package com.brasalio.ais;

import static org.junit.Assert.*;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the jobs rest on: ship reports, dates, requests, refresh and search. */
public class RulesTest extends ServerBase {
    /**
     * A fixed instant that every report is timed against.
     */
    private static final Date ROOT = new Date(1_800_000_000_000L);

    /**
     * The report's U value is seconds, and its longitude is always 107.0.
     */
    private static JSONObject report(String mmsi, String name, String folder, String cog, String sog, double lat, int seconds) throws Exception {
        return new JSONObject().put("M", mmsi).put("V", name).put("O", "0").put("F", folder).put("C", cog).put("S", sog)
                .put("A", lat).put("L", 107.0).put("U", seconds);
    }

    /** Hands the reports to the repository as a getships answer does, as other ships, or as own ships. */
    private static void apply(ShipRepository repository, Date now, boolean own, JSONObject... reports) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject report : reports) list.put(report);
        JSONObject result = new JSONObject().put("RootTime", DateUtils.formatUtc(ROOT, "yyyy-MM-dd'T'HH:mm:ss.SSS+0000"))
                .put("OtherShips", own ? new JSONArray() : list).put("MyShips", own ? list : new JSONArray());
        // The same answer goes through both paths, so an empty list in one part adds nothing
        // there.
        repository.applyShipUpdates(now, result, true);
        repository.applyMyShips(result, true);
    }

    private static Polyline courseLine(GoogleMapActivity activity) {
        // On a guest map the first polyline is the course line of the first ship applied.
        return activity.map.lines.get(0);
    }

    @Test
    public void reportsApplyInOrderAndReadCourseAndSpeed() throws Exception {
        GoogleMapActivity activity = openMap("guest", false);
        ShipRepository repository = activity.session.repository;
        apply(repository, ROOT, false, report("1", "FIRST", "1", "90", "12", 10, 600));
        ShipMarker ship = ship(activity, "FIRST");
        LatLng end = (LatLng) courseLine(activity).getPoints().get(1);
        // A course of 90 draws the line east, so its end lies east of 107.0.
        assertTrue(end.longitude > 107.0);

        // An older report (300 < 600) is ignored, while a report with the same time (600) replaces
        // the data.
        apply(repository, ROOT, false, report("1", "OLDER", "1", "90", "12", 11, 300));
        assertEquals("FIRST", ship.vesselName);
        assertEquals(10, ship.getPosition().latitude, 0);
        apply(repository, ROOT, false, report("1", "EQUAL", "1", "90", "12", 10, 600));
        assertEquals("EQUAL", ship.vesselName);

        // Folder "8" hides the course line.
        apply(repository, ROOT, false, report("1", "MOORED", "8", "90", "12", 10, 700));
        assertFalse(courseLine(activity).visible);

        // An empty course still draws a line, pointing north: same longitude, higher latitude.
        apply(repository, ROOT, false, report("1", "NO COURSE", "1", "", "12", 10, 800));
        assertTrue(courseLine(activity).visible);
        end = (LatLng) courseLine(activity).getPoints().get(1);
        assertEquals(107.0, end.longitude, 1e-9);
        assertTrue(end.latitude > 10);

        // A speed of "nan" hides the line.
        apply(repository, ROOT, false, report("1", "NO SPEED", "1", "90", "nan", 10, 900));
        assertFalse(courseLine(activity).visible);
    }

    @Test
    public void otherShipsExpireAndOwnShipsStay() throws Exception {
        GoogleMapActivity activity = openMap("guest", false);
        ShipRepository repository = activity.session.repository;
        apply(repository, ROOT, false, report("1", "OTHER", "1", "0", "0", 10, 0));
        apply(repository, ROOT, true, report("2", "OWN", "1", "0", "0", 10, 0));

        // Both ships were reported at the root time; 33 minutes later both remain, and one
        // millisecond more drops only the other ship.
        apply(repository, new Date(ROOT.getTime() + 33 * 60 * 1000), false);
        assertEquals(2, repository.getAllShips().size());
        apply(repository, new Date(ROOT.getTime() + 33 * 60 * 1000 + 1), false);
        assertNull(ship(activity, "OTHER"));
        assertNotNull(ship(activity, "OWN"));
    }

    @Test
    public void datesParseBothFormatsAndFormatInUtc() throws Exception {
        assertEquals(1_800_000_000_000L, DateUtils.parse("2027-01-15T08:00:00.000+0000").getTime());
        assertEquals(1_800_000_000_000L, DateUtils.parse("2027-01-15T010000-0700").getTime());
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
            // The result must be UTC whatever the default zone is, and the zone is restored
            // afterwards so other tests are not affected.
            assertEquals("15/01/2027 08:00:00", DateUtils.formatUtc(ROOT, "dd/MM/yyyy HH:mm:ss"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static List<JSONObject> request(AisRequestTask task, String query) {
        List<JSONObject> delivered = new ArrayList<>();
        // The callback's result field holds what the task delivered.
        task.callback = new ResultCallback(task) {
            public void run() {
                delivered.add(result);
            }
        };
        task.execute(new String[] {query});
        return delivered;
    }

    @Test
    public void onlyTheNewestRequestOfAKeyDeliversAndFailuresCarryTheMessage() throws Exception {
        // Two tasks with the same key: only the newer one delivers, and its answer asks the user
        // to sign in again, since there is no session.
        List<JSONObject> older = request(new AisRequestTask("key"), "service=user&func=profile");
        List<JSONObject> newer = request(new AisRequestTask("key"), "service=user&func=profile");
        waitFor(() -> !newer.isEmpty());
        assertTrue(older.isEmpty());
        assertEquals("Please sign in again !", newer.get(0).getJSONObject("Result").getString("Message"));

        // Pointing the HTTPS proxy at port 1 makes the request fail, and the failure arrives as
        // Return -1 with a message.
        System.setProperty("https.proxyPort", "1");
        List<JSONObject> failed = request(new AisRequestTask(""), "service=user&func=profile");
        waitFor(() -> !failed.isEmpty());
        assertEquals(-1, failed.get(0).getInt("Return"));
        assertFalse(failed.get(0).getJSONObject("Result").getString("Message").isEmpty());
    }

    @Test
    public void apiThrowsTheServersMessage() {
        try {
            new ShipApi().login("demo@ais.example", "wrong");
            fail();
        } catch (Exception e) {
            assertEquals("Wrong e-mail or password !", e.getMessage());
        }
    }

    @Test
    public void refreshWaitsForTheInterval() throws Exception {
        GoogleMapActivity activity = openMap("demo", true);
        // Right after the map opens, the last download is fresh, so nothing starts; moving it 30
        // seconds back makes the same call download.
        activity.session.refreshIfStale(5);
        assertFalse(activity.session.repository.downloading);
        set(activity.session, "lastDownloadTime", new Date(System.currentTimeMillis() - 30_000));
        activity.session.refreshIfStale(5);
        assertTrue(activity.session.repository.downloading);
    }

    @Test
    public void searchUpperCasesMatchesMmsiAndSortsAtMostTwenty() throws Exception {
        GoogleMapActivity activity = openMap("guest", false);
        ShipRepository repository = activity.session.repository;
        // MMSIs 90001 to 900025 with names VESSEL B to VESSEL Z, added in reverse order.
        for (int n = 25; n > 0; n--) apply(repository, ROOT, false, report("9000" + n, "VESSEL " + (char) ('A' + n), "1", "0", "0", 10, 0));
        // A lower-case keyword still matches, the list stops at the limit of 20, and the names
        // come out strictly ascending.
        List found = repository.searchShips("vessel", 20);
        assertEquals(20, found.size());
        for (int n = 1; n < found.size(); n++) {
            assertTrue(((ShipMarker) found.get(n - 1)).vesselName.compareTo(((ShipMarker) found.get(n)).vesselName) < 0);
        }
        // "90007" matches the MMSI of n = 7, named 'A' + 7, which is VESSEL H.
        assertEquals("VESSEL H", ((ShipMarker) repository.searchShips("90007", 20).get(0)).vesselName);
    }
}
