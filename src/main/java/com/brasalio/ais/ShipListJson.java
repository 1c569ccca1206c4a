/*
 * Serializes ShipMarker objects into a JSON array string, one object per ship holding its MMSI and
 * VSNM (vessel name).
 */
package com.brasalio.ais;

import com.google.android.gms.maps.GoogleMap;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShipListJson
{
	private HashMap ships;
	public ShipListJson(GoogleMap map)
	{
		this.ships = new HashMap();
	}
	public final String toJson() throws JSONException
	{
		JSONArray arr = new JSONArray();
		// The array follows HashMap iteration order, so it is sorted neither by name nor by MMSI.
		for (Iterator<ShipMarker> iterator =  this.ships.values().iterator(); iterator.hasNext();) {
			ShipMarker ship = (ShipMarker)iterator.next();
			JSONObject shipJson = new JSONObject();
			shipJson.put("MMSI", ship.mmsi);
			shipJson.put("VSNM", ship.vesselName);
			arr.put(shipJson);
		}
		
		return arr.toString();
	}
}
