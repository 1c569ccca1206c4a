// Stand-in for the Google Maps library's factories and helpers: camera updates and bitmap
// descriptors, and the helpers the app calls for numbers, dates, coordinates and the network check.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class b_2 {
    private b_2() { }

    /** A camera update to a position. */
    public static a a(com.google.android.gms.maps.b.i position) { return new a(position); }

    /** A marker icon from a bitmap. */
    public static com.google.android.gms.maps.b.a_2 a(Bitmap bitmap) { return new com.google.android.gms.maps.b.a_2(bitmap); }

    /** The number in the text, or the fallback when it does not read as one. */
    public static double a(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The date in the pattern, in UTC. */
    public static String a(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** A number text rounded to one decimal for display; other text as it is. */
    public static String b(String text) {
        double value = a(text, Double.NaN);
        return Double.isNaN(value) ? text : String.format(Locale.US, "%.1f", value);
    }

    /** A latitude as degrees and minutes, N or S. */
    public static String a(double latitude) { return degrees(latitude, latitude < 0 ? 'S' : 'N'); }

    /** A longitude as degrees and minutes, E or W. */
    public static String b(double longitude) { return degrees(longitude, longitude < 0 ? 'W' : 'E'); }

    private static String degrees(double value, char side) {
        double abs = Math.abs(value);
        int whole = (int) abs;
        return String.format(Locale.US, "%d°%06.3f'%c", whole, (abs - whole) * 60, side);
    }

    /** Whether a network is connected. */
    public static boolean a(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
