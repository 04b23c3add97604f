/*
 * Builds each API call from a path and a parameter list. send has the OAuth accessor sign the
 * parameters, form-encodes them into the URL for GET or into a UTF-8 form body for POST, and
 * returns the body text. The public methods then parse that text as JSON or as an OAuth form.
 * Every failure, from signing to network to parsing, comes back as null rather than an exception,
 * so callers test for null. There is one accessor per Request, and tokenRequest changes its token
 * secret for every later call on that object.
 */
package com.belsanix.fivehundredpx;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * OAuth 1.0a (HMAC-SHA1) requests to the photo site's REST API. Signed with the saved access token
 * when Access.load is true, else with the consumer key alone.
 */
public class Request {
	
	// The API and upload addresses; tests and runs point them at another server
	public static String apiUrl = "https://api.500px.com/v1/";
	public static String uploadUrl = "http://upload.500px.com/v1/upload";
	
	// The URI that the authorize page redirects to; the manifest routes it to MainActivity
	public static final String CALLBACK = "fivehundredpx://oauth";
	/**
	 * The app's consumer credentials; the key is also sent as a plain part of uploads.
	 */
	private static final String CONSUMER_KEY = "CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "CONSUMER_SECRET";
	
	private final OAuthAccessor accessor;
	
	public Request(Context context) {
		accessor = new OAuthAccessor(new OAuthConsumer(CALLBACK, CONSUMER_KEY, CONSUMER_SECRET, null));
		// Tokens are loaded on every construction, so a Request made after sign-in picks up the
		// new tokens while existing ones keep what they had.
		if(Access.load(context)) {
			accessor.accessToken = Access.token;
			accessor.tokenSecret = Access.secret;
		}
	}
	
	/**
	 * GET a path of the API. Returns the parsed body, or null when the server can't be reached or
	 * the body is not JSON.
	 */
	public JSONObject sendRequest(String path, List<Map.Entry<String, String>> params) {
		return toJson(send("GET", path, params));
	}
	
	/**
	 * POST a form to a path of the API
	 */
	public JSONObject postRequest(String path, ArrayList<Map.Entry<String, String>> params) {
		return toJson(send("POST", path, params));
	}
	
	/**
	 * POST to an OAuth token path, signed with the given token's secret. Returns the form-encoded
	 * answer's fields, or null when the server can't be reached or refuses.
	 */
	public Map<String, String> tokenRequest(String path, String tokenSecret, List<Map.Entry<String, String>> params) {
		// Replaces the secret even with null, which the request-token leg passes because it has no
		// token yet.
		accessor.tokenSecret = tokenSecret;
		String body = send("POST", path, params);
		Map<String, String> fields = (body == null ? null : OAuth.newMap(OAuth.decodeForm(body)));
		// An answer without oauth_token, such as an error page, counts as refused.
		return (fields == null || fields.get(OAuth.OAUTH_TOKEN) == null ? null : fields);
	}
	
	/**
	 * Multipart POST of a photo's image to the upload URL
	 */
	public JSONObject uploadRequest(String uploadKey, String photoId, InputStreamBody photo) {
		try {
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("photo_id", new StringBody(photoId));
			entity.addPart("upload_key", new StringBody(uploadKey));
			entity.addPart("consumer_key", new StringBody(CONSUMER_KEY));
			entity.addPart("access_key", new StringBody(String.valueOf(accessor.accessToken)));
			entity.addPart("file", photo);
			HttpPost post = new HttpPost(uploadUrl);
			post.setEntity(entity);
			// The upload answer is parsed as JSON too, so null covers both network and parse
			// failures.
			return toJson(execute(post));
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private String send(String method, String path, List<Map.Entry<String, String>> params) {
		try {
			// Signing adds the oauth_ fields, nonce, timestamp and signature to the given
			// parameters, and those are what get encoded below.
			OAuthMessage message = accessor.newRequestMessage(method, apiUrl + path, params);
			String form = OAuth.formEncode(message.getParameters());
			HttpUriRequest request;
			if(method.equals("GET")) {
				// For GET, every signed field, the signature included, goes into the query string.
				request = new HttpGet(message.URL + "?" + form);
			} else {
				HttpPost post = new HttpPost(message.URL);
				StringEntity entity = new StringEntity(form, "UTF-8");
				entity.setContentType(OAuth.FORM_ENCODED);
				post.setEntity(entity);
				request = post;
			}
			return execute(request);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private String execute(HttpUriRequest request) throws IOException {
		// A new client is made for each call. The status code is not checked, so an error page's
		// body is returned like any other and left to the parser.
		HttpResponse response = new DefaultHttpClient().execute(request);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
	
	private JSONObject toJson(String body) {
		try {
			// Any text that isn't a JSON object, such as a form-encoded answer or an HTML page,
			// gives null.
			return (body == null ? null : new JSONObject(body));
		} catch(Exception e) {
			return null;
		}
	}
}
