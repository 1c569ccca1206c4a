/*
 * Holds one vessel's latest AIS report and draws it on a Google map as an icon marker, a short
 * course line, an optional selection overlay and an optional history track. Reports arrive through
 * updateFromJson or updateFromRelativeJson, which drop reports older than the stored timestamp and
 * set the dirty flag when course, speed or position change; drawMarkers then creates or updates
 * the map objects. Static fields hold state shared by every ship: the asset and resource handles
 * for icons, a descriptor cache keyed by asset path, the selected ship and its overlay marker, and
 * the one ship whose track is shown. assets and resources must be assigned before any icon is
 * loaded.
 */
package com.brasalio.ais;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShipMarker {
    /**
     * Indexed by the report's FOLDER value, parsed as an integer, to color the course line, so
     * that value has to fall between 0 and 9; index 1 also colors track lines and ship titles in
     * the info window.
     */
    public static int[] trackColors = new int[] {
            Color.parseColor("#4d4f4e"),
            Color.parseColor("#0499d7"), Color.parseColor("#fe9b00"),
            Color.parseColor("#f5fe00"), Color.parseColor("#0c028a"),
            Color.parseColor("#00FF00"),
            Color.parseColor("#fe00d1"), Color.parseColor("#fe0000"),
            Color.parseColor("#057d54"), Color.parseColor("#057d54")
    };
    /**
     * One overlay exists across all ships; drawSelectionMarker hides it and adds a replacement
     * each time it runs.
     */
    static Marker selectedMarker = null;
    static ShipMarker selectedShip = null;
    /**
     * At most one ship shows a track at a time; showTrack hides the previous ship's track first.
     */
    static ShipMarker trackedShip = null;
    /**
     * Both must be set before loadBitmap or loadIconBitmap runs, since neither checks for null.
     */
    public static Resources resources = null;
    public static AssetManager assets = null;

    public String mmsi = "";
    public String vesselName = "";
    public Date expiryTime;
    public Date timestamp;
    /**
     * Icon folder code from the report; it is also the trackColors index, and the value "8" forces
     * course and speed to zero.
     */
    private String folder = "5";
    private String imo = "", callSign = "", nation = "", shipType = "", dimension = "";
    private String rateOfTurn = "", navStatus = "", destination = "", eta = "";
    private String sogText = "", cogText = "", heading = "";
    /**
     * Both coordinates start at -180 until a report sets them.
     */
    private double latitude = -180, longitude = -180, speed = 0;
    private LatLng headingEnd = null;
    private LatLng position = null;
    private Polyline courseLine, trackLine;
    private int course = 0;

    /**
     * Set by the setters only when a value actually changes; cleared only by clearDirty.
     */
    private boolean dirty = false;
    private boolean selected = false;
    Marker marker;
    private ArrayList trackMarkers = new ArrayList();
    /**
     * Asset path of the icon last drawn by drawMarkers, read by loadIconBitmap; starts at a
     * placeholder image.
     */
    private String iconPath = "images/not_found.png";
    private String lost;
    /**
     * Shared by all ships and maps an asset path to its BitmapDescriptor, so each image is decoded
     * once per process.
     */
    private static HashMap bitmapCache = new HashMap();
    private GoogleMap map;
    /**
     * Holds the map from the previous drawMarkers call, so a change of map can be detected there.
     */
    private GoogleMap previousMap;
    public boolean flagged = false;
    private MapController controller;

    private Date displayTime;
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Offset of the default time zone in milliseconds, taken once at construction; added to UTC
     * instants to form local display times.
     */
    private int timeZoneOffset = timeZone.getOffset(new Date().getTime());

    public ShipMarker(MapController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Decodes an image from the assets folder; if opening or decoding throws, the not_found
     * drawable's bitmap is returned instead.
     */
    private static Bitmap loadBitmap(String fileName) {
        Bitmap bitmap;

        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Default bitmap
            bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.not_found)).getBitmap();
        }

        return bitmap;
    }

    /**
     * Resetting position makes getPosition rebuild its cached LatLng after a change.
     */
    private void setLatitude(double v) {
        if (v != latitude) {
            latitude = v;
            position = null;
            dirty = true;
        }
    }

    private void setCourse(int v) {
        if (course != v) {
            course = v;
            dirty = true;
        }
    }

    /**
     * Records the ship as selected and draws or hides its overlay on the map the ship was last
     * drawn on.
     */
    public static void select(ShipMarker shipMarker, boolean selected) {
        selectedShip = shipMarker;
        shipMarker.setMapSelected(shipMarker.map, selected);
    }

    private void setTimestamp(Date date) {
        timestamp = date;
        // Shifting the UTC instant by the local offset means that formatting it as UTC yields
        // local wall time, which buildInfoText relies on.
        displayTime = new Date(date.getTime() + timeZoneOffset);

        // Ship is expired after 33 minutes.
        expiryTime = new Date(date.getTime() + 33 * 60 * 1000);
    }

    /**
     * Sorts the list in place by vesselName, ignoring case.
     */
    public static void sortByName(List list) {
        Collections.sort(list, new ShipNameComparator());
    }

    private static SpannableString boldText(String text) {
        // A literal "null" text is rendered as an empty bold span.
        if ("null".equals(text)) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return spannable;
    }

    private void setLongitude(double v) {
        if (v != longitude) {
            longitude = v;
            position = null;
            dirty = true;
        }
    }

    private void setSpeed(double v) {
        if (v != speed) {
            speed = v;
            dirty = true;
        }
    }

    /**
     * Show ship selection layer.
     */
    private void setMapSelected(GoogleMap googleMap, boolean selected) {
        // Drawing on another map forgets the overlay on the old one, so the next step adds a fresh
        // overlay on the new map.
        if (googleMap != map) {
            selectedMarker = null;
        }

        this.selected = selected;

        drawSelectionMarker(googleMap, selected);
    }

    private void drawSelectionMarker(GoogleMap googleMap, boolean visible) {
        BitmapDescriptor bd;
        // The overlay never moves: the old one is hidden, and a new marker is always added at this
        // ship's current position, anchored near its centre.
        if (selectedMarker != null) {
            // Hide last marker.
            selectedMarker.setVisible(false);
            selectedMarker = null;
        }

        if (selectedMarker == null) {
            bd = BitmapDescriptorFactory.fromBitmap(loadBitmap("images/selected.png"));
            MarkerOptions options = new MarkerOptions();
            options.position(getPosition());
            options.icon(bd);
            options.anchor(0.51f, 0.51f);

            selectedMarker = googleMap.addMarker(options);
        }

        if (visible) {
            selectedMarker.setVisible(true);
        } else {
            selectedMarker.setVisible(false);
        }
    }

    public final void clearDirty() {
        dirty = false;
    }

    /**
     * Replaces any shown track with this ship's history from the Positions array, one arrow marker
     * per point joined by a polyline that ends at the current position.
     */
    public final void showTrack(GoogleMap googleMap, JSONObject trackJSON) throws ParseException, JSONException {
        // The track is built only while this ship's marker is visible.
        if (marker.isVisible()) {
            // Hiding another ship's track first also fires its untrack event.
            if (trackedShip != null && !trackedShip.equals(this))
                trackedShip.hideTrack();
            trackedShip = this;

            if (trackMarkers.size() > 0) {
                for (Marker marker : (ArrayList<Marker>) trackMarkers) {
                    marker.setVisible(false);
                }
            }
            trackMarkers.clear();
            if (trackLine != null) {
                trackLine.setVisible(false);
                trackLine = null;
            }

            controller.cachedShips.clear();

            PolylineOptions lineOptions = new PolylineOptions();
            JSONArray tracks = trackJSON.getJSONArray("Positions");
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject trackPosition = tracks.getJSONObject(i);

                double lat = trackPosition.getDouble("LAT");
                double lng = trackPosition.getDouble("LNG");
                // The last history point is skipped when it equals the current coordinates,
                // because the current position is appended after the loop.
                if (i == tracks.length() - 1 && lat == latitude && lng == longitude)
                    continue;
                Date date = DateUtils.parse(trackPosition.getString("UTCPOS"));
                // Titles show local time: the UTC report time is shifted by the local offset, then
                // formatted as UTC.
                Date timestamp = new Date(date.getTime() + timeZoneOffset);
                // The arrow image is chosen by whole-degree course; the int cast truncates, so COG
                // 87.6 selects course/ais/track87.png.
                String name = "course/ais/track" + (int) Utils.parseDouble(trackPosition.getString("COG"), 0) + ".png";

                BitmapDescriptor bd;
                if (bitmapCache.containsKey(name)) {
                    bd = (BitmapDescriptor) bitmapCache.get(name);
                } else {
                    bd = BitmapDescriptorFactory.fromBitmap(loadBitmap(name));
                    bitmapCache.put(name, bd);
                }

                LatLng position = new LatLng(lat, lng);

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(position);
                markerOptions.icon(bd);
                markerOptions.title(DateUtils.formatUtc(timestamp, "HH:mm:ss dd/MM/yyyy"));
                markerOptions.snippet("COG:" + Utils.formatNumber(trackPosition.getString("COG")) + "° - SOG: " + Utils.formatNumber(trackPosition.getString("SOG")) +" knots");
                markerOptions.anchor(0.5f, 0.5f);

                Marker marker = googleMap.addMarker(markerOptions);

                trackMarkers.add(marker);
                lineOptions.add(position);
            }
            // The current position is always the line's last point, even when the array is empty.
            lineOptions.add(new LatLng(latitude, longitude));
            lineOptions.color(trackColors[1]);
            lineOptions.width(2.0f);
            trackLine = googleMap.addPolyline(lineOptions);
            // Listeners are told only after the line is on the map.
            controller.onDataEvent("track");
        }
    }

    public final void redraw(GoogleMap googleMap, boolean markerVisible) {
        // Hiding the marker of a selected ship also hides its selection overlay.
        if (!markerVisible && selected) {
            setMapSelected(googleMap, false);
        }

        drawMarkers(googleMap, markerVisible);
    }

    public final void updateFromJson(JSONObject jsonObject) throws ParseException, JSONException {
        Date date = DateUtils.parse(jsonObject.getString("UTCPOS"));
        // A report with the same timestamp is accepted; an older one updates only the descriptive
        // fields below.
        if (timestamp == null || !date.before(timestamp)) {
            mmsi = jsonObject.getString("MMSI");
            vesselName = jsonObject.getString("VSNM");
            lost = jsonObject.getString("LOST");
            folder = jsonObject.getString("FOLDER");
            String cog = jsonObject.getString("COG");
            // An empty COG, or one starting with n or N, counts as 0; otherwise it is rounded to
            // whole degrees, so 87.5 becomes 88.
            if (!cog.equals("") && !cog.startsWith("n") && !cog.startsWith("N")) {
                setCourse((int) Math.round(Utils.parseDouble(cog, 0)));
            } else {
                setCourse(0);
            }
            String sog = jsonObject.getString("SOG");
            if (!sog.equals("") && !sog.startsWith("n") && !sog.startsWith("N")) {
                setSpeed(Utils.parseDouble(sog, 0));
            } else {
                setSpeed(0);
            }
            // Folder 8 always draws with course and speed 0, overriding the values just parsed.
            if (folder.equals("8")) {
                setCourse(0);
                setSpeed(0);
            }

            setLatitude(jsonObject.getDouble("LAT"));
            setLongitude(jsonObject.getDouble("LNG"));
            setTimestamp(date);
        }

        // These descriptive fields are refreshed from every report, including one older than the
        // stored position.
        imo = jsonObject.getString("IMO");
        callSign = jsonObject.getString("CALLSIGN");
        nation = jsonObject.getString("NATION");
        shipType = jsonObject.getString("SHIPTYPE");
        dimension = jsonObject.getString("DIMENSION");

        rateOfTurn = jsonObject.getString("ROT");
        navStatus = jsonObject.getString("NAVSTATUSNAME");
        destination = jsonObject.getString("DES");
        eta = jsonObject.getString("ETA");

        sogText = jsonObject.getString("SOG_T");
        cogText = jsonObject.getString("COG_T");
        heading = jsonObject.getString("HDG");

        // An open info window is shown again so its contents are rebuilt from the new fields.
        boolean infoWindowShown = marker != null ? marker.isInfoWindowShown() : false;
        if (infoWindowShown)
            marker.showInfoWindow();
        // Redraws on the map last used, keeping the marker's current visibility; with no marker
        // yet, that visibility is false.
        drawMarkers(map, isMarkerVisible());
    }

    /**
     * Compact form of updateFromJson with one-letter keys, where U is seconds after baseDate, so
     * U=90 with a base of 12:00:00 gives 12:01:30.
     */
    public final void updateFromRelativeJson(JSONObject jsonObject, Date baseDate) throws JSONException {
        // offset -> utcPos
        long unixTime = jsonObject.getInt("U");
        Date date = new Date(unixTime * 1000 + baseDate.getTime());

        // Unlike updateFromJson, an older report is ignored entirely, and this method never
        // updates the descriptive fields or redraws.
        if (timestamp != null && date.before(timestamp))
            return;

        mmsi = jsonObject.getString("M");
        vesselName = jsonObject.getString("V");
        lost = jsonObject.getString("O");
        folder = jsonObject.getString("F");
        String cog = jsonObject.getString("C");
        if (!cog.equals("") && !cog.startsWith("n") && !cog.startsWith("N")) {
            setCourse((int) Math.round(Utils.parseDouble(cog, 0)));
        } else {
            setCourse(0);
        }
        String sog = jsonObject.getString("S");
        if (!sog.equals("") && !sog.startsWith("n") && !sog.startsWith("N")) {
            setSpeed(Utils.parseDouble(sog, 0));
        } else {
            setSpeed(0);
        }
        if (folder.equals("8")) {
            setCourse(0);
            setSpeed(0);
        }
        setLatitude(jsonObject.getDouble("A"));
        setLongitude(jsonObject.getDouble("L"));
        setTimestamp(date);
    }

    /**
     * Redraw all info of ship on map.
     **/
    public final void refresh(boolean markerVisible) {
        redraw(map, markerVisible);
    }

    /**
     * Creates or updates this ship's marker, course line, selection overlay and track on
     * googleMap, remembering that map for later calls.
     */
    protected final void drawMarkers(GoogleMap googleMap, boolean markerVisible) {
        previousMap = map;
        map = googleMap;

        // After a map change the old references are dropped, so a new marker and course line are
        // created on the new map.
        if (previousMap != map) {
            courseLine = null;
            trackLine = null;
            marker = null;
        }

        // Build icon path
        if ((markerVisible || marker != null) && latitude != -90 && longitude != -180) {
            // Nothing is created for a hidden ship that has no marker yet. The icon path is
            // folder/course.png with L/L inserted for lost ships, so folder 5, course 90 and lost
            // "1" give 5/L/L90.png, otherwise 5/90.png.
            String name = folder + "/" + (lost.equals("1") ? "L/L" : "") + course + ".png";
            iconPath = name;

            BitmapDescriptor bd;
            if (bitmapCache.containsKey(name)) {
                bd = (BitmapDescriptor) bitmapCache.get(name);
            } else {
                bd = BitmapDescriptorFactory.fromBitmap(loadBitmap(name));
                bitmapCache.put(name, bd);
            }

            boolean infoWindowShown = false;
            // A new marker starts with visibility markerVisible. An existing one is moved and
            // restyled, and its info-window state is kept in infoWindowShown.
            if (marker == null || previousMap != map) {
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(latitude, longitude));
                options.icon(bd);
                // The title falls back to the MMSI when the vessel name is empty or reads null in
                // any case.
                options.title(!"null".equalsIgnoreCase(vesselName) && !"".equals(vesselName) ? vesselName : mmsi);
                options.anchor(0.51f, 0.51f);
                options.visible(markerVisible);

                marker = googleMap.addMarker(options);

            } else {
                infoWindowShown = marker.isInfoWindowShown();
                marker.setIcon(bd);
                marker.setTitle(!"null".equalsIgnoreCase(vesselName) && !"".equals(vesselName) ? vesselName : mmsi);
                marker.setPosition(new LatLng(latitude, longitude));
                marker.setVisible(markerVisible);
            }


            headingEnd = null;
            // A course line appears only for speeds above 1 and below 102.3; its length in degrees
            // is speed/240, so a speed of 12 gives 0.05.
            if (speed > 1 && speed < 102.3) {
                double dist = speed / 240;
                if (dist > 100) {
                    dist = 0;
                }
                if (dist > 0.0042) {
                    // Course is measured clockwise from north, so cosine moves latitude and sine
                    // moves longitude; course 90 moves only east.
                    double radian = course * (Math.PI / 180);
                    double latEnd = latitude + dist * Math.cos(radian);
                    double lngEnd = longitude + dist * Math.sin(radian);
                    headingEnd = new LatLng(latEnd, lngEnd);
                }
            }

            // An existing line is reused, and when no heading end is computed it is hidden rather
            // than removed.
            if (courseLine == null) {
                // Make new line.
                if (headingEnd != null) {
                    PolylineOptions lineOptions = new PolylineOptions();
                    lineOptions.add(new LatLng(latitude, longitude), headingEnd);
                    lineOptions.color(trackColors[Integer.parseInt(folder)]);
                    lineOptions.width(2.0f);
                    lineOptions.visible(markerVisible);

                    courseLine = googleMap.addPolyline(lineOptions);
                }
            } else {
                // Update current line.
                if (headingEnd == null) {
                    courseLine.setVisible(false);
                } else {
                    ArrayList list = new ArrayList();
                    list.add(new LatLng(latitude, longitude));
                    list.add(headingEnd);
                    courseLine.setPoints(list);
                    courseLine.setColor(trackColors[Integer.parseInt(folder)]);
                    courseLine.setVisible(markerVisible);
                }
            }

            // The overlay is drawn again so that it follows the ship's new position.
            if (selected) {
                drawSelectionMarker(googleMap, selected);
            }

            // The info window is reopened only if it was open before the update and the marker
            // stays visible.
            if (infoWindowShown && markerVisible)
                marker.showInfoWindow();

            // While a track is shown, each redraw appends the current position to the line,
            // dropping the oldest point past 100, and adds an arrow marker for it.
            if (trackLine != null) {
                List listPoints = trackLine.getPoints();
                listPoints.add(new LatLng(latitude, longitude));
                if (listPoints.size() > 100) {
                    listPoints.remove(0);
                }
                trackLine.setPoints(listPoints);
                String trackname = "course/ais/track" + course + ".png";
                if (bitmapCache.containsKey(trackname)) {
                    bd = (BitmapDescriptor) bitmapCache.get(trackname);
                } else {
                    bd = BitmapDescriptorFactory.fromBitmap(loadBitmap(trackname));
                    bitmapCache.put(trackname, bd);
                }

                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(latitude, longitude));
                options.icon(bd);
                // These titles come from the device's default time zone and leave out the year.
                options.title((new SimpleDateFormat("HH:mm:ss dd/MM")).format(timestamp));
                options.anchor(0.5f, 0.5f);
                Marker marker = googleMap.addMarker(options);
                trackMarkers.add(marker);
                trackLine.setVisible(markerVisible);
            }

        }
    }

    /**
     * @return Return true if ship has position/course/speed changed since last call <code>clearDirty()<code>;
     */
    public final boolean isDirty() {
        return dirty;
    }

    /**
     * @return Build formatted info text for display ship info.
     */
    public final SpannableStringBuilder buildInfoText() {
        SpannableStringBuilder textBlocks = new SpannableStringBuilder();
        textBlocks.append(boldText("MMSI"));
        textBlocks.append(": " + mmsi);
        textBlocks.append(boldText("  IMO"));
        // For IMO, call sign, nation, destination and ETA, the text "null" in any case is shown as
        // empty.
        textBlocks.append(": " + ("null".equalsIgnoreCase(imo) ? "" : imo) + "\n");
        textBlocks.append(boldText("Call sign"));
        textBlocks.append(": " + ("null".equalsIgnoreCase(callSign) ? "" : callSign) + "\n");
        textBlocks.append(boldText("National"));
        textBlocks.append(": " + ("null".equalsIgnoreCase(nation) ? "" : nation) + "\n");
        textBlocks.append(boldText("Ship type"));
        textBlocks.append(": " + shipType + "\n");
        textBlocks.append(boldText("Dimention"));
        textBlocks.append(": " + dimension + "\n");
        textBlocks.append(boldText("SOG"));
        textBlocks.append(": " + sogText);
        textBlocks.append(boldText("  COG"));
        textBlocks.append(": " + cogText + "\n");
        textBlocks.append(boldText("Heading"));
        textBlocks.append(": " + heading);
        textBlocks.append(boldText("  ROT"));
        textBlocks.append(": " + rateOfTurn + "\n");

        textBlocks.append(boldText("Status"));
        textBlocks.append(": " + navStatus + "\n");
        textBlocks.append(boldText("Position"));
        textBlocks.append(": " + Utils.formatLatitude(latitude) + " - " + Utils.formatLongitude(longitude) + "\n");

        textBlocks.append(boldText("Destination"));
        textBlocks.append(": " + ("null".equalsIgnoreCase(destination) ? "" : destination) + "\n");
        textBlocks.append(boldText("ETA"));
        textBlocks.append(": " + ("null".equalsIgnoreCase(eta) ? "" : eta) + "\n");
        textBlocks.append(boldText("Time"));
        // Shows local time followed by the UTC time in brackets.
        textBlocks.append(": " + DateUtils.formatUtc(displayTime, "HH:mm dd/MM") + "(" + DateUtils.formatUtc(timestamp, "HH:mm") + " UTC)\n");

        Date now = new Date();
        textBlocks.append(boldText("Estimated"));
        // Measured from the report's absolute time. For example, 93,784 seconds is shown as
        // "1d2h3m(s) ago", and under a minute shows "0m".
        long secsPassed = (now.getTime() - timestamp.getTime()) / 1000;
        // Hours and minutes are reduced to the remainder left after whole days and whole hours.
        long minutesPassed = secsPassed / 60;
        long hoursPassed = minutesPassed / 60;
        long daysPassed = hoursPassed / 24;
        hoursPassed -= daysPassed * 24;
        minutesPassed = minutesPassed % 60;
        textBlocks.append(": " + (daysPassed > 0 ? String.valueOf(daysPassed) + "d" : "") + (hoursPassed > 0 ? String.valueOf(hoursPassed) + "h" : "") + (minutesPassed > 0 ? String.valueOf(minutesPassed) + "m(s)" : "0m") + " ago");
        return textBlocks;
    }

    /**
     * Hide this ship's track.
     */
    public final void hideTrack() {
        // The track line and its markers are hidden rather than removed; trackedShip is cleared
        // whichever ship held it, and untrack is fired.
        if (trackLine != null)
            trackLine.setVisible(false);
        trackLine = null;
        for (Marker trackMarker : (ArrayList<Marker>) trackMarkers) {
            trackMarker.setVisible(false);
        }
        trackMarkers.clear();

        trackedShip = null;
        controller.onDataEvent("untrack");
    }

    /**
     * @return true if ship has marker visible.
     */
    public final boolean isMarkerVisible() {
        return marker != null ? marker.isVisible() : false;
    }

    /**
     * Load current icon bitmap from assets folder.
     */
    public final Bitmap loadIconBitmap() throws IOException {
        // Unlike loadBitmap there is no fallback, so a missing asset throws IOException to the
        // caller.
        try (InputStream in = assets.open(iconPath)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public final LatLng getPosition() {
        // The LatLng is cached until setLatitude or setLongitude changes a coordinate and resets
        // it to null.
        if (position == null) {
            position = new LatLng(latitude, longitude);
        }

        return position;
    }

    /**
     * Show info window of current marker.
     */
    public final void showInfoWindow() {
        // Does nothing until a marker has been drawn.
        if (marker != null) {
            marker.showInfoWindow();
        }
    }
}
