/*
 * Builds a comparison request and reads the service's answer: the ComparisonInput is turned into
 * JSON with Gson, posted as the single form field "stats" to ServiceUrl through
 * RemoteHelper.GetJsonResponse, and the reply text is parsed back into a Comparison.
 */
package cz.galnerex.efficom.net;

import com.google.gson.Gson;

import cz.galnerex.efficom.model.Comparison;
import cz.galnerex.efficom.model.ComparisonInput;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RemoteConnector {

	/**
	 * Address of the statistics service; the start command and the tests point it elsewhere.
	 */
	public static String ServiceUrl = "https://stats.example/submit.php";

	public static String SerializeInput(ComparisonInput input) {

		Gson gson = new Gson();

		return gson.toJson(input);
	}

	public static Comparison ParseResult(String serializedComparison) {

		Gson gson = new Gson();
		Comparison comparison = null;

		try {
			// Malformed JSON is swallowed here, so callers get null rather than an exception.
			comparison = gson.fromJson(serializedComparison, Comparison.class);
		} catch (Exception e) {
		}

		return comparison;
	}

	public static Comparison GetComparisonStatistics(ComparisonInput input) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("stats", SerializeInput(input)));

		// ServiceUrl is read on each call, so reassigning the static field redirects later
		// requests.
		String response = RemoteHelper.GetJsonResponse(ServiceUrl, params);
		Comparison comparison = null;
		
		try {
			comparison = ParseResult(response);
		}
		catch (Exception e) {
			
		}

		return comparison;

	}
}
