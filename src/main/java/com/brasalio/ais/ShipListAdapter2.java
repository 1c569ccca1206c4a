/*
 * Fills a list view with ShipMarker rows, one inflated item per position, each showing its 1-based
 * rank, its name and its current icon.
 */
package com.brasalio.ais;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ShipListAdapter2 extends ArrayAdapter {
    private int layoutId = 0;
    private Context context;
    private ArrayList ships;

    public ShipListAdapter2(Context context, int layoutId, ArrayList ships) {
        super(context, R.layout.ship_list_item, ships);
        this.context = context;
        this.layoutId = R.layout.ship_list_item;
        this.ships = ships;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row, so nothing carries over from convertView.
        View item = inflater.inflate(layoutId, parent, false);
        try {
            // Update the TextView
            ShipMarker ship = (ShipMarker) ships.get(position);

            TextView positionText = (TextView) item.findViewById(R.id.ship_position);
            // Rows are numbered from 1, so position 0 shows "1.".
            positionText.setText(String.valueOf(position + 1) + ".");
            TextView shipNameLabel = (TextView) item.findViewById(R.id.ship_name);
            // Ships with an empty vessel name are listed by MMSI instead.
            String shipName = "".equals(ship.vesselName) ? ship.mmsi : ship.vesselName;
            shipNameLabel.setText(shipName);

            ImageView shipColorLabel = (ImageView) item.findViewById(R.id.ship_icon);

            // The icon comes from the asset path set by the ship's last drawMarkers call; a read
            // failure is caught below, and the row keeps the text already set.
            shipColorLabel.setImageBitmap(ship.loadIconBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }
}
