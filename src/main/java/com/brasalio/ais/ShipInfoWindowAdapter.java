package com.brasalio.ais;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Show custom info window of map.
 */
public final class ShipInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private View placeholderView;
    private View infoView;
    private GoogleMapActivity activity;
    private MapController controller;

    public ShipInfoWindowAdapter(GoogleMapActivity mainActivity, MapController mapController) {
        super();
        activity = mainActivity;
        controller = mapController;
        placeholderView = null;
    }

    /**
     * @return always null, no custom view is provided here.
     */
    @Override
    public final View getInfoWindow(Marker marker) {
        // Returning null here leaves the default window frame, and the contents come from
        // getInfoContents(marker).
        return null;
    }

    /**
     * Builds the info window contents for the given marker.
     *
     * @param marker
     *			the marker to display info for.
     */
    @Override
    public final View getInfoContents(Marker marker) {
        // One view is inflated and reused for every marker, so each branch must set every field it
        // shows.
        if (infoView == null) {
            infoView = activity.getLayoutInflater().inflate(R.layout.ship_info_window, null);
        }

        String markerId = marker.getId();
        // Only ship markers are registered by id, so a hit here identifies a ship. Track markers
        // fall to the else branch.
        if (controller.shipsByMarkerId.containsKey(markerId)) {
            ShipMarker ship = (ShipMarker) controller.shipsByMarkerId.get(markerId);

            String shipName = marker.getTitle();
            TextView titleLabel = (TextView) infoView.findViewById(R.id.ship_info_title);
            if (shipName != null) {
                SpannableString spannable = new SpannableString(shipName);
                spannable.setSpan(new ForegroundColorSpan(ShipMarker.trackColors[1]), 0, spannable.length(), 0);
                titleLabel.setText(spannable);
            } else {
                titleLabel.setText("");
            }

            TextView infoLabel = (TextView) infoView.findViewById(R.id.ship_info_detail);
            infoLabel.setText(ship.buildInfoText());
            infoView.findViewById(R.id.ship_icon).setVisibility(View.VISIBLE);
        } else {
            String shipName = marker.getTitle();
            TextView titleLabel = (TextView) infoView.findViewById(R.id.ship_info_title);
            if (shipName != null && shipName.length() > 0) {
                SpannableString spannable = new SpannableString(shipName);
                spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), 0);
                titleLabel.setText(spannable);
            } else {
                titleLabel.setText("");
            }

            String snippets = marker.getSnippet();
            LatLng position = marker.getPosition();

            TextView infoLabel = (TextView) infoView.findViewById(R.id.ship_info_detail);
            // For non-ship markers, the coordinates are shown followed by the marker's snippet.
            infoLabel.setText(Utils.formatLatitude(position.latitude) + " - " + Utils.formatLongitude(position.longitude) + "\n" + snippets);

            // Hide icon
            ImageView shipImage = (ImageView) infoView.findViewById(R.id.ship_icon);
            shipImage.setVisibility(ImageView.GONE);
        }

        return infoView;
    }
}
