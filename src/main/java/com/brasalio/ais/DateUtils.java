/*
 * Formats dates with any pattern, in the default zone or in UTC, and parses two shapes of ISO-like
 * timestamp. The parser picks its shape by whether the text holds a '+' offset.
 */
package com.brasalio.ais;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {
	private static final DateFormat isoFormatMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	private static final DateFormat isoFormatCompact = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ");
	
	public static String format(Date date, String formatPattern)
	{
		DateFormat format = new SimpleDateFormat(formatPattern);
		
		return format.format(date);
	}

	public static String formatUtc(Date date, String formatPattern)
	{
		DateFormat format = new SimpleDateFormat(formatPattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));

		return format.format(date);
	}
	
	public static Date parse(String inputDate) throws ParseException
	{
		Date outputDate = null;
		
		// The text must have a '.' before the '+'. Only the first three fraction digits are kept,
		// joined to the offset, so a fraction of .1234567 becomes .123.
		if (inputDate.contains("+")) {
			// millisec
			int diemTruoc = inputDate.indexOf('.');
			int dauCong = inputDate.indexOf('+');
			
			String correctDate = inputDate.substring(0, diemTruoc + 4) + inputDate.substring(dauCong);
			
			outputDate = isoFormatMillis.parse(correctDate);
		} else {
			// With no '+', the text must have no fraction and no colons in the time, as the
			// compact pattern expects.
			outputDate = isoFormatCompact.parse(inputDate);
		}
		
		return outputDate;
	}
}
