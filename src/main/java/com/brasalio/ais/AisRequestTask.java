package com.brasalio.ais;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/** A AsyncTask wrapper to help in making background requests
 * 
 * Each request with a key is assigned a uuid at the instantiation time. That task can only succeed
 * if the key is NOT UPDATED to map to another uuid. If so, the result onPostExecute will
 * be ignored.
 * 
 *	This is a crude way to force concurrency  
 **/
public final class AisRequestTask extends AsyncTask {
	// maps each request key to the id of its latest task
	private static HashMap requestRegistry = new HashMap();

	private String key = "";
	private String requestId = "";
	private String error = "None";

	ResultCallback callback;

	/** If a key is supplied, then only the latest task created with the same key
	 * delivers its result; older tasks with that key are ignored.
	 */
	public AisRequestTask(String requestKey) {
		key = requestKey;

		// A null or empty key leaves requestId empty, and such a task always delivers its result.
		if (requestKey != null && !"".equals(requestKey)) {
			// regenerate request ID if key exists, i.e. the task considered GLOBAL/UNIQUE
			if (this.requestRegistry.containsKey(requestKey)) {
				this.requestRegistry.remove(requestKey);
			}

			requestId = UUID.randomUUID().toString();
			this.requestRegistry.put(requestKey,  requestId);
		}
	}

	/**
	 * Only params[0] is used, as the query string. A failure becomes {"Return": -1, "Result":
	 * {"Message": error}}. The result is null only if building that object fails.
	 */
	private JSONObject fetch(String... params) {
		JSONObject jsonResponse = null;

		try {
            try {
	    		AisDataClient server = new AisDataClient();
	    		//Make the request and return the JSON object received
	    		return server.query(params[0]);
            } catch (Exception ex) {
            	error = ex.getMessage();
	        	ex.printStackTrace();
            }

			// has error Message, build a pseudo jsonResponse
			jsonResponse = new JSONObject();

			jsonResponse.put("Return", -1);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("Message", error);

			jsonResponse.put("Result", jsonBody);
		} catch (Exception e) {
        	e.printStackTrace();
        	jsonResponse = null;
        }

		return jsonResponse;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... paramLists) {

		return fetch((String[])paramLists);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
    protected final void onPostExecute(Object result) {
		JSONObject jsonResponse = (JSONObject) result;
		// double-check to make sure if the latest request, if tagged with a key
		if (callback != null 
				&& ("".equals(requestId) || requestId.equals(requestRegistry.get(key)))) {
			callback.result = jsonResponse;
			callback.run();
		}
    }
}
