package com.brasalio.ais;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.json.JSONObject;

/**
 * Persistent configuration store for all application settings.
 * Uses an eagerly created singleton.
 * Settings are persisted as a JSON object in the app's files directory.
 *
 */

public final class ConfigStore
{
	/** Singleton instance. */
	private static ConfigStore instance = new ConfigStore();
	public static boolean enabled = false;
	/** The in-memory JSON object holding all settings. */
	private JSONObject settings = new JSONObject();
	
	/** Private constructor to enforce singleton. */
	private ConfigStore() { }
	
	/**
	 * Gets the singleton instance of the ConfigStore.
	 * @return The singleton ConfigStore instance.
	 */
	public static ConfigStore getInstance()
	{
		return instance;
	}
	/**
	 * Retrieves a setting value as a string by key.
	 * @param key The setting key to look up (case-insensitive).
	 * @return The setting value as a string, or an empty string if not found.
	 */
	public final String getSetting(String key)
	{
		String result = "";
		try
		{
			// Keys are stored upper-case, making lookups case-insensitive.
			key = key.toUpperCase();
			result = "";
			if (this.settings.has(key))
			{
				Object value = this.settings.get(key);
				// Missing keys and any error give an empty string, never null.
				result = (value == null) ? "" : value.toString();
			}
			else
			{
				result = "";
			}
		}
		catch (Exception e) { }
		// Callers can call string methods on the result without a null check.
		return result;
	}
	/**
	 * Persists the current settings to the device's file storage.
	 * @param context Any Android Context for file access.
	 */
	public final void save(Context context)
	{
		try
		{
			FileOutputStream outStream = context.openFileOutput("Config.cfg", Context.MODE_PRIVATE);
			PrintWriter outputWriter = new PrintWriter(outStream);
			// Written indented by two spaces; load accepts any valid JSON object.
			outputWriter.print(this.settings.toString(2));
			outputWriter.close();
			outStream.close();
		}
		catch (Exception e) { }
	}
	
	/**
	 * Updates a setting value by key, removing any existing entry first.
	 * @param key The setting key (case-insensitive).
	 * @param value The new value to store.
	 */
	public final void putSetting(String key, String value)
	{
		try
		{
			key = key.toUpperCase();
			// Existing entries are replaced; values are always stored as strings.
			if (this.settings.has(key)) this.settings.remove(key);
			this.settings.put(key, value);
		}
		catch (Exception e) { }
	}
	
	/**
	 * Loads settings from the device's file storage into memory.
	 * Accumulates the file contents in chunks before parsing.
	 * @param context Any Android Context for file access.
	 */
	public final void load(Context context)
	{
		try
		{
			FileInputStream inputStream = context.openFileInput("Config.cfg");
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			char[] buffer = new char[128];
			String jsonString = "";
			int bytesRead;
			// Reads in 128-character chunks until the stream ends.
			while ((bytesRead = reader.read(buffer)) > 0)
			{
				jsonString = jsonString + new String(buffer, 0, bytesRead);
			}
			inputStream.close();
			// Replaced only after a full parse; on a missing file or bad JSON the old settings
			// stay.
			this.settings = new JSONObject(jsonString);
		}
		catch (Exception ex) { }
	}
}
