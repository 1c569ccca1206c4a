package com.brasalio.ais;

import android.webkit.CookieManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Both request methods send stored cookies only when useCookies is set, but they always store any
 * Set-Cookie headers from the response.
 */
public class AisDataClient
{
	public boolean useCookies = true;

	/** Reads the whole stream into a string and closes it */
    private static String readStream(InputStream inputStream) throws IOException {
        // build a Stream Reader, it can read char by char
        InputStreamReader iReader = new InputStreamReader(inputStream);
        // An empty stream yields an empty string, and chunks are appended in the order they are
        // read.
        String aResult = "";
        char[] aChars = new char[256];// arbitrary array size
        int aBytes = 0; // how many chars were read
        try {
        	  // read data into char buffer
              while ((aBytes = iReader.read(aChars)) > 0)
              {
            	  String str = String.copyValueOf(aChars, 0, aBytes);
            	  aResult += str;
              }
        } finally {
            // The stream is closed even when reading throws; the reader around it is not closed
            // separately.
            inputStream.close();
        }
        return aResult;
    }

	/** This creates a (GET) query string from an array of parameters
	 **/
	public static String buildQuery(String[][] params) throws UnsupportedEncodingException
	{
		String queryString = "";

		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				// The separator is added only after the first pair. Names are sent as given and
				// only values are encoded; each row needs at least two entries.
				queryString += (queryString.equalsIgnoreCase("") ? "" : "&");
				queryString += params[i][0] + "=" + URLEncoder.encode(params[i][1], "UTF-8");
			}
		}
		
		// add a random parameter to get latest data
		queryString += "&_=" + Math.random();

		return queryString;
	}
	
	/** Determine if the app already has a session cookie known from a previous session */ 
	public static boolean hasSessionCookie() {
		CookieManager cm = CookieManager.getInstance();
		// This URL must match the base URL in buildUrl. Any non-empty cookie string counts as a
		// session.
		String cookies = cm.getCookie("https://ais.example/Fleet.QLT/services/AisData_v2.ashx");
	    if (cookies != null && !cookies.isEmpty()) {
	    	return true;
	    } else {
	    	return false;
	    }	    
	}

	/** Initiate a request to baseUrl and return a JSONObject result 
	 * @throws IOException 
	 * @throws MalformedURLException **/  
	private JSONObject requestJson(String parameters) throws IOException
	{
	    URL exactUrl = buildUrl(parameters);
		HttpURLConnection urlConnection = (HttpURLConnection) exactUrl.openConnection();
		// The connect limit is 15 seconds and the read limit is 30 seconds.
		urlConnection.setConnectTimeout(15000);
		urlConnection.setReadTimeout(30000);
		try {
			// add header to avoid 'cached' version
			urlConnection.addRequestProperty("Cache-Control", "no-cache");

			// cookie handling
	        CookieManager cm = CookieManager.getInstance();
	        // The full URL, query included, is the cookie key for both sending and storing.
	        String requestHost = urlConnection.getURL().toString();
	    	if (useCookies) {
		        String cookies = cm.getCookie(requestHost);
		        if (cookies != null) {
		        	urlConnection.setRequestProperty("Cookie", cookies);
		        }
	    	}

	    	// connect to host
		    urlConnection.connect();

		    // Cookies are stored even when useCookies is false, so a fresh login still keeps its
		    // new session.
		    List<String> cookieList = urlConnection.getHeaderFields().get("Set-Cookie");
		    if (cookieList != null) {
		    	for (String cookieTemp : cookieList) {
		    		cm.setCookie(requestHost, cookieTemp);
		    	}
		    }

			// HttpURLConnection throws IOException here for error statuses, so their bodies are
			// never parsed.
			String resultBody = readStream(urlConnection.getInputStream());
			
		    return parseJson(resultBody);
		} finally {
			// Runs after the body is read and also on any failure.
			urlConnection.disconnect();
		}
	}
	
    private static URL buildUrl(String parameters) throws MalformedURLException
    {
        String baseUrl = "https://ais.example/Fleet.QLT/services/AisData_v2.ashx";
        String requestUrl = baseUrl + "?" + parameters;
        
        URL exactUrl = new URL(requestUrl);
        return exactUrl;
    }

	/** Parses the response body; throws a checked Exception with a readable message if it is not JSON */
	private static JSONObject parseJson(String resultBody) {
		try {
			return new JSONObject(resultBody);
		} catch(Exception e)
		{
			throw AisDataClient.<RuntimeException>sneakyThrow(new Exception("Kết nối với máy chủ bị gián đoạn !"));
		}
	}
	
	public final JSONObject query(String parameters) throws IOException
	{
		return requestJson(parameters);
	}
	
	/**
	 * Sends the same request as query, with the same cookie, timeout and cache handling.
	 */
	public final JSONObject fetchJson(String parameters) throws IOException
	{
	    URL exactUrl = buildUrl(parameters);
		HttpURLConnection urlConnection = (HttpURLConnection) exactUrl.openConnection();
		urlConnection.setConnectTimeout(15000);
		urlConnection.setReadTimeout(30000);
		try {
			// add header to avoid 'cached' version
			urlConnection.addRequestProperty("Cache-Control", "no-cache");

			// cookie handling
	        CookieManager cm = CookieManager.getInstance();
	        String requestHost = urlConnection.getURL().toString();
	    	if (useCookies) {
		        String cookies = cm.getCookie(requestHost);
		        if (cookies != null) {
		        	urlConnection.setRequestProperty("Cookie", cookies);
		        }
	    	}

	    	// connect to host
		    urlConnection.connect();

		    List<String> cookieList = urlConnection.getHeaderFields().get("Set-Cookie");
		    if (cookieList != null) {
		    	for (String cookieTemp : cookieList) {
		    		cm.setCookie(requestHost, cookieTemp);
		    	}
		    }

			String resultBody = readStream(urlConnection.getInputStream());
			
		    return parseJson(resultBody);
		} finally {
			urlConnection.disconnect();
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
