/*
 * AisRequestTask sets result before it calls run; the constructor argument is unused.
 */
package com.brasalio.ais;

import org.json.JSONObject;

public abstract class ResultCallback implements Runnable {
	public JSONObject result = null;

	public ResultCallback(AisRequestTask task) {}
}
