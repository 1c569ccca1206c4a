package com.brasalio.ais;

import org.json.JSONObject;

/** The signed-in user's profile, from the server's profile answer. */
final class Session
{
	static Session current = null;

	final int customerCode;
	final boolean hasFullAccess;
	final boolean showAllShips;

	Session(JSONObject profile)
	{
		// Missing keys read as 0 and false, so such a profile gets customer code 0 and no full
		// access.
		customerCode = profile.optInt("MAKH");
		hasFullAccess = profile.optBoolean("FULLACCESS");
		showAllShips = profile.optBoolean("SHOWALL");
	}
}
