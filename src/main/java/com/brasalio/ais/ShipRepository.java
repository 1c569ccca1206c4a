/*
 * Keeps the loaded ships in a map keyed by MMSI and sends the server requests for them.
 * downloadShips, loadTrack and loadShipDetail each run an AisRequestTask whose callback is a
 * response handler. Those handlers call back into applyShipUpdates/applyMyShips, applyTrack or
 * applyShipDetail to merge the reply. Changes reach MapController as onDataEvent strings.
 */
package com.brasalio.ais;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShipRepository
{
	  /**
	   * Maps each MMSI string to its ShipMarker. The user's own (flagged) ships and other ships
	   * share this one map.
	   */
	  private HashMap ships = new HashMap();
	  protected MapController owner = null;
	  /**
	   * Sent as the getships time parameter. It starts at the epoch so the first request covers
	   * everything, is replaced by the reply's ToTime, and MapController resets it to the epoch
	   * when Show Mode is turned off.
	   */
	  Date lastSyncTime = new Date(0);
	  /**
	   * Set once a getships request is sent and cleared by ShipsResponseHandler. While it is true,
	   * downloadShips returns at once, so no second download is sent while one is pending.
	   */
	  boolean downloading = false;
	  public int customerCode = 0;

	  public ShipRepository(MapController parent)
	  {
		this.owner = parent;
	  }

	  private void notifyStatus(String event) {
			this.owner.onDataEvent(event);
		}

	  /**
	   * Scans a snapshot of the ships one by one, skipping any without a marker. Returns null when
	   * no marker id matches.
	   */
	  public final ShipMarker findShipByMarkerId(String markerId)
	  {
		  ArrayList ships = this.getAllShips();
		  ShipMarker marker = null;
		  
		  for (int i=0;i<ships.size();i++) {
			  marker = (ShipMarker) ships.get(i); 
			  if (marker.marker != null && marker.marker.getId().equals(markerId))
				  return marker;
		  }
		
		  return null;
	  }
	  public final ArrayList getAllShips() {
		  return new ArrayList(this.ships.values());
	  }
	  /**
	   * Uppercases the keyword and keeps ships whose vesselName or MMSI contains it; for example,
	   * "4123" matches MMSI 412345678. Collection stops at 20 hits taken in HashMap order, and
	   * only then is the list sorted by name.
	   */
	  public final List searchShips(String keyword, int limit)
	  {
	        keyword = keyword.toUpperCase();
	        List results = new ArrayList();

	        ShipMarker marker;
	        for (Iterator i = this.ships.values().iterator(); i.hasNext(); ) {	  
	            marker = (ShipMarker) i.next();
	            if (
	                (marker.vesselName != null && marker.vesselName.contains(keyword) )
	                || marker.mmsi.contains(keyword)
	            ) {
	                results.add(marker);
	            }
	            
	            if (results.size() == 20) break;
	        }
	        
	        ShipMarker.sortByName(results);
			return results;
	    }
		public final void loadTrack(ShipMarker vessel, int timeFrameHours)
		{
			try {
				if (!Utils.isNetworkAvailable(owner.getActivity())) {
					this.owner.showMessage(false, "Internet is not available !");
					return;
				}
				AisRequestTask task = new AisRequestTask("gettrack");
				
				String mmsi = vessel.mmsi;
				task.callback = new TrackResponseHandler(this, task, vessel);
				long from = vessel.timestamp.getTime();
				// Start of the window, timeFrameHours before the ship's timestamp; for example,
				// 12:00 and 6 hours give 06:00. The final 1000L makes the millisecond product a
				// long.
				long back = from - timeFrameHours *60*60*1000L ;
				task.execute(new String[]{AisDataClient.buildQuery(
						new String[][]{
							new String[] {"service", "ship"},
							new String[] {"func", "gettrack"},
							new String[] {"makh", String.valueOf(this.customerCode)},
							new String[] {"mmsi", mmsi},
							new String[] {"from", DateUtils.formatUtc(vessel.timestamp, "dd/MM/yyyy HH:mm:ss")},
							new String[] {"back", DateUtils.formatUtc(new Date(back), "dd/MM/yyyy HH:mm:ss")}
						})});
				// StatusEventRunnable turns this into the loading indicator, and
				// TrackResponseHandler later sends track_done to hide it.
				notifyStatus("track_started");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final void applyTrack(ShipMarker ship, JSONObject trackJson) throws ParseException, JSONException
		{
			this.owner.showTrack(ship, trackJson);
		}
		 
		public final void applyShipUpdates(Date now, JSONObject result, boolean hasMyShips) throws ParseException, JSONException
		{
			ShipMarker markerWrapper; 
			
			//Remove timed out ships as soon as possible
			//Leave the user's own ships alone.
			Object[] allShips = this.ships.values().toArray();
			for (int i=0;i< allShips.length;i++) {
				markerWrapper = (ShipMarker) allShips[i];
				if (!markerWrapper.flagged && now.after(markerWrapper.expiryTime)) {
					// The ship leaves the map before OtherShips is merged. An expired ship that
					// appears again in this reply is therefore rebuilt as a new ShipMarker.
					ships.remove(markerWrapper.mmsi);
					markerWrapper.refresh(false);
				} 	
			}
			
			JSONArray shipArray = result.getJSONArray("OtherShips");
			
			Date rootTime = DateUtils.parse(result.getString("RootTime"));
			
		    if (shipArray.length() > 0) {
				for (int i =0;i<shipArray.length();i++) {
					JSONObject shipJson =shipArray.getJSONObject(i);
					 String mmsi = shipJson.getString("M");
					 
					 if (!this.ships.containsKey(mmsi)) {
						 markerWrapper = new ShipMarker(this.owner);
						this.ships.put(mmsi, markerWrapper);
					 } else {
						 markerWrapper = (ShipMarker) this.ships.get(mmsi);
					}
					markerWrapper.updateFromRelativeJson(shipJson, rootTime);
				}
				// Raised only when OtherShips has entries. Removals by expiry alone send no event.
				notifyStatus("ships_changed");		
			}
		 }
		  protected final void applyShipDetail(JSONObject result)
		    throws ParseException, JSONException
		  {
		    
		    JSONObject shipJson = result.getJSONObject("SHIP");
		    if (shipJson != null) {
		      String mmsi = shipJson.getString("MMSI");
		      // Only ships already in the map are updated, and an unknown MMSI is ignored. If the
		      // update leaves the ship dirty, the camera moves to its marker.
		      if (this.ships.containsKey(mmsi)) {
		        ShipMarker wrapper = (ShipMarker)this.ships.get(mmsi);
		        wrapper.updateFromJson(shipJson);
		        if (wrapper.isDirty())
		        {
		          this.owner.moveCameraToShip(wrapper.marker);
		        }
		      }
		    }
		  }
		

	
		/** Processes the user's own ships (MyShips from the server). */
		public final void applyMyShips(JSONObject payload, boolean hasMyShips) throws ParseException, JSONException
		{
			JSONArray shipsArray = payload.getJSONArray("MyShips");
			Date rootTime = DateUtils.parse(payload.getString("RootTime"));
			if (shipsArray.length() > 0)
			{
				for (int i = 0; i < shipsArray.length(); i++)
				{
					JSONObject shipJson = shipsArray.getJSONObject(i);
					String mmsi = shipJson.getString("M");
					ShipMarker wrapper;
					if (!this.ships.containsKey(mmsi))
					{
						wrapper = new ShipMarker(this.owner);
						this.ships.put(mmsi, wrapper);
					}
					else
					{
						wrapper = (ShipMarker) this.ships.get(mmsi);
					}
					// Setting flagged exempts the ship from expiry in applyShipUpdates and keeps
					// it drawn in Show Mode. Nothing here ever clears the flag.
					wrapper.flagged = true;
					wrapper.updateFromRelativeJson(shipJson, rootTime);
				}
				this.notifyStatus("ships_changed");
			}
			
			// Remember the server's sync time for the next request.
			if (payload.has("ToTime"))
			{
				lastSyncTime = DateUtils.parse(payload.getString("ToTime"));
			}
		}

		public final void downloadShips(boolean silent)
		{
			if (this.downloading) {
				return;
			}
			try
			{
				if (!Utils.isNetworkAvailable(owner.getActivity())) {
					// Silent calls, such as the timer's refresh, return without showing a message.
					if (!silent) {
						this.owner.showMessage(false, "Internet is not available !");
						return;
					}
				  return;
				}
			    // A download needs showAllShips or hasFullAccess. Otherwise a message is shown
			    // unless the call is silent.
			    if (!this.owner.showAllShips && !this.owner.hasFullAccess) {
					if (!silent) {
						this.owner.showMessage(false, "Bạn chưa được cấp quyền truy cập !");
					}
					return;
				}
				AisRequestTask task = new AisRequestTask("getships");
				task.callback = new ShipsResponseHandler(this, task, silent);
				String selectedVessel = (ShipMarker.selectedShip != null) ? ShipMarker.selectedShip.mmsi : "";
				Date syncFrom = this.lastSyncTime;
				// all is "1" only when Show Mode is off and showAllShips is set. The time
				// parameter is lastSyncTime formatted in UTC.
				task.execute(new String[] {
					AisDataClient.buildQuery(new String[][] {
						new String[] {"service", "ship"},
						new String[] {"func", "getships"},
						new String[] {"time", DateUtils.formatUtc(syncFrom, "dd/MM/yyyy HH:mm:ss")},
						new String[] {"all", (!this.owner.isShowMode() && this.owner.showAllShips) ? "1" : "0"},
						new String[] {"makh", String.valueOf(this.customerCode)},
						new String[] {"plat", "mobile"}
					})
				});
				// The flag is set after execute. If building or sending the query throws,
				// downloading stays false and a later call can try again.
				this.downloading = true;
				notifyStatus("download_started");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		public final List getMyShips()
		{
			ArrayList all = new ArrayList(this.ships.values());
			// Removes the non-flagged ships in place. The index advances only when an element is
			// kept, so no entry is skipped after a removal.
			for (int i = 0; i < all.size();) {
				if (!((ShipMarker)all.get(i)).flagged) all.remove(i); else i++;
			}
			ShipMarker.sortByName(all);
			return all;
		}
		 /** Sends a request to the server to get detailed data for a specific vessel. */
		  public final void loadShipDetail(String mmsi) {
		    try {
		    	if (!Utils.isNetworkAvailable(owner.getActivity())) {
		    		this.owner.showMessage(false, "Internet is not available !");
		    		return;
		    	}
		      AisRequestTask task = new AisRequestTask("getAship");
		      task.callback = new ShipDetailResponseHandler(this, task);
		      task.execute(new String[] {
		        AisDataClient.buildQuery(new String[][] {
		          new String[] { "service", "ship" }, 
		          new String[] { "func", "shipdetail" }, 
		          new String[] { "mmsi", mmsi } }) });
		    }
		    catch (Exception ex) {
		      ex.printStackTrace();
		    }
		  }
}
