/*
 * Performs HTTP POST requests and reads typed values out of org.json objects. Both request methods
 * take a client from getHttpsSafeClient, ask for gzip, and unwrap the body with GZIPInputStream
 * when the server answers with gzip. GetJsonResponse reads the whole body into a String, while
 * GetJsonResponseStream hands back the open stream. The field readers share one pattern: they
 * return null when the key is missing, holds JSON null, or cannot be converted, instead of
 * throwing.
 */
package cz.galnerex.efficom.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteHelper {

	/**
	 * Timeouts in milliseconds: 10 s to connect and 20 s of socket inactivity while reading; they
	 * take effect only in getHttpsSafeClient's main path.
	 */
	static int timeoutConnection = 10000;
	static int soTimeoutSocket = 20000;

	/**
	 * Returns the whole response body decoded as UTF-8, or null if encoding, the request or
	 * reading fails; the exception is only printed.
	 */
	public static String GetJsonResponse(String url, List<NameValuePair> params) {
		String result = null;
		HttpClient httpclient = getHttpsSafeClient();

		// Creating HTTP Post
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Accept-Encoding", "gzip");
		httppost.setHeader("Cache-Control", "no-cache");
		httppost.setHeader("Content-type", "application/x-www-form-urlencoded");

		// Making HTTP Request
		try {

			// Params are form-encoded in UTF-8, matching the Content-type header set above.
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");

			// Only a gzip Content-Encoding is unwrapped; any other encoding is read as is.
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				is = new GZIPInputStream(is);
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			char[] buff = new char[1024 * 10];
			int numOfChars;

			// Reads in 10240-char chunks until end of stream, appending just the chars read each
			// time.
			while ((numOfChars = reader.read(buff)) != -1)
				sb.append(buff, 0, numOfChars);

			result = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends a bodiless POST and returns the body stream, gzip-unwrapped if needed, or null if the
	 * request fails; the stream is not closed here, so reading and closing it falls to the caller.
	 */
	public static InputStream GetJsonResponseStream(String url) {
		InputStream is = null;
		HttpClient httpclient = getHttpsSafeClient();

		// Creating HTTP Post
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Content-type", "application/json");
		httppost.setHeader("Accept-Encoding", "gzip");

		// Making HTTP Request
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();

			is = entity.getContent();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");

			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				is = new GZIPInputStream(is);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Registers http on port 80 and https on 443 with the platform SSL socket factory, HTTP/1.1,
	 * UTF-8 content charset and the timeouts above, all behind a thread-safe connection manager;
	 * if any step throws, a plain DefaultHttpClient without these settings is returned instead.
	 */
	public static HttpClient getHttpsSafeClient() {
		HttpClient ret = null;

		try {
			// system trust store and default hostname verification
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, soTimeoutSocket);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			ret = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			ret = new DefaultHttpClient();
		}

		return ret;
	}

	/**
	 * Checks has before isNull, so a missing key and an explicit JSON null both give null; a value
	 * getInt cannot convert also gives null.
	 */
	public static Integer getIntegerHelper(JSONObject obj, String attr) {
		Integer ret = null;

		if (obj.has(attr)) {
			try {
				if (!obj.isNull(attr)) {
					ret = obj.getInt(attr);
				}
			} catch (JSONException e) {            	
			}
		}

		return ret;
	}

	public static Long getLongHelper(JSONObject obj, String attr) {
		Long ret = null;

		if (obj.has(attr)) {
			try {
				if (!obj.isNull(attr)) {
					ret = obj.getLong(attr);
				}
			} catch (JSONException e) {            	
			}
		}

		return ret;
	}    

	/**
	 * Reads the "/Date(ms)/" form. For example, "/Date(86400000)/" becomes one day after the epoch
	 * in milliseconds. Any other text gives null.
	 */
	public static Date getMSDateHelper(JSONObject obj, String attr) {
		Date ret = null;

		if (obj.has(attr)) {
			try {
				if (!obj.isNull(attr)) {

					String date = obj.getString(attr);
					Calendar c = Calendar.getInstance();

					// Only the markers are removed, so a bare number such as "5000" also parses,
					// as 5000 ms; any leftover text makes Long.valueOf throw and the result stays
					// null.
					String millisText = date.replace("/Date(", "").replace(")/", "");

					Long millis = Long.valueOf(millisText);
										

					c.setTimeInMillis(millis.longValue());

					ret = c.getTime();
					
				}
			} catch (JSONException | NumberFormatException e) {            	
			}
		}

		return ret;
	}

	public static Date getDateHelperInSeconds(JSONObject obj, String attr) {
		Date ret = null;

		if (obj.has(attr)) {

			try {
				if (!obj.isNull(attr)) {
					// The stored value is in seconds, so 1500 becomes 1,500,000 ms; the
					// multiplication is done in long.
					ret = new Date(obj.getLong(attr) * 1000);
				}
			} catch (JSONException e) {            	
			}
		}

		return ret;
	}

	public static Boolean getBooleanHelper(JSONObject obj, String attr) {
		Boolean ret = null;

		// Accepts "1" and "0", then "true" and "false" in any case; other values go to getBoolean,
		// and a JSONException from any step leaves null.
		if (obj.has(attr) && obj.isNull(attr) == false) {

			try {
				if (obj.getString(attr).equals("1")) {
					ret = true;
				} else if (obj.getString(attr).equals("0")) {
					ret = false;
				} else if (obj.getString(attr).equals("1")) {
					ret = true;
				} else if (obj.getString(attr).toLowerCase().equals("true")) {
					ret = true;
				} else if (obj.getString(attr).toLowerCase().equals("false")) {
					ret = false;
				} else {
					ret = obj.getBoolean(attr);
				}
			} catch (JSONException e) {            	
			}
		}

		return ret;
	}

	public static String getStringHelper(JSONObject obj, String attr) {
		String ret = null;

		if (obj.has(attr)) {

			try {
				if (!obj.isNull(attr)) {
					ret = obj.getString(attr);
				}
			} catch (JSONException e) {            	
			}
		}

		return ret;
	}

	public static String getObjectHelper(JSONObject obj, String attr) {
		String ret = null;

		if (obj.has(attr)) {

			try {
				if (!obj.isNull(attr)) {
					// Returns the nested object's JSON text, not a parsed object; a value that is
					// not an object gives null.
					ret = obj.getJSONObject(attr).toString();
				}
			} catch (JSONException e) {            	
			}
		}

		return ret;
	}    

	public static Float getFloatHelper(JSONObject obj, String attr) {
		Float ret = null;

		if (obj.has(attr)) {

			try {
				if (!obj.isNull(attr)) {
					// Narrows the double to float, so precision beyond about seven digits is lost.
					ret = (float) obj.getDouble(attr);
				}
			} catch (JSONException e) {            	
			}
		}

		return ret;
	}

	public static Double getDoubleHelper(JSONObject obj, String attr) {
		Double ret = null;

		if (obj.has(attr)) {
			try {
				if (!obj.isNull(attr)) {
					ret = obj.getDouble(attr);
				}
			} catch (JSONException e) {
			}
		}

		return ret;
	}
}
