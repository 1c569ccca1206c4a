package com.brasalio.ais;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/** Helpers for numbers and coordinates shown to the user, and the network check. */
public final class Utils
{
	private Utils() { }

	/** The number in the text, or the fallback when it does not read as one. */
	public static double parseDouble(String text, double fallback)
	{
		try
		{
			// Null text also lands in the catch and gives the fallback. So does "nan", since Java
			// accepts only "NaN".
			return Double.parseDouble(text.trim());
		}
		catch (Exception e)
		{
			return fallback;
		}
	}

	/** A number text rounded to one decimal for display; other text as it is. */
	public static String formatNumber(String text)
	{
		double value = parseDouble(text, Double.NaN);
		// NaN as the fallback marks text that is not a number. For example, "12.345" becomes
		// "12.3", and "n/a" comes back unchanged. Locale.US keeps the dot as the decimal
		// separator.
		return Double.isNaN(value) ? text : String.format(Locale.US, "%.1f", value);
	}

	/** A latitude as degrees and minutes, N or S. */
	public static String formatLatitude(double latitude) { return degrees(latitude, latitude < 0 ? 'S' : 'N'); }

	/** A longitude as degrees and minutes, E or W. */
	public static String formatLongitude(double longitude) { return degrees(longitude, longitude < 0 ? 'W' : 'E'); }

	private static String degrees(double value, char side)
	{
		double abs = Math.abs(value);
		int whole = (int) abs;
		// The side letter carries the sign, so the absolute value is used. For example, -10.0875
		// gives whole 10 and minutes 5.25, printed as 10°05.250'S.
		return String.format(Locale.US, "%d°%06.3f'%c", whole, (abs - whole) * 60, side);
	}

	/** Whether a network is connected. */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// There is no active network info at all when offline, so null counts as not connected.
		return info != null && info.isConnected();
	}
}
