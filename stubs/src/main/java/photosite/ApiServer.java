// Stand-in for the photo site's REST API (v1), its upload service and its image hosts: a small working
// server on the loopback address that answers from a JSON data file (users, who follows whom, favorites,
// photos with their features and category, comments) and from what requests change. Sign-in is a plain
// stand-in with no signature checks: the authorize page signs in the data file's first user.
package photosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.oauth.OAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

	public static final String DEFAULT_DATA = "stubs/api-data.json";
	/**
	 * Every page holds 20 photos, and the rpp parameter is never read. The 500px API takes rpp to
	 * set the page size, up to 100.
	 */
	private static final int PAGE_SIZE = 20;
	private static final String[] PHOTO_FIELDS = { "description", "camera", "lens", "focal_length", "aperture",
			"shutter_speed", "iso", "location", "latitude", "longitude", "times_viewed", "votes_count" };
	private static final Pattern PHOTO_PATH = Pattern.compile("photos/(\\d+)(/(vote|favorite|comments))?");
	private static final Pattern IMAGE_PATH = Pattern.compile("/images/(photo|user)/(\\d+)/.*");
	private static final Pattern HEADER_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final HttpServer server;
	private final String base;
	private final JSONArray users;
	private final JSONArray photos;
	// request token -> oauth_token_secret, oauth_callback and, once authorized, oauth_verifier and user_id
	private final Map<String, Map<String, String>> requestTokens = new HashMap<>();
	// access token -> user id
	private final Map<String, Integer> accessTokens = new HashMap<>();
	private final Set<String> votes = new HashSet<>();
	private final Map<Integer, String> uploadKeys = new HashMap<>();
	private final Map<Integer, byte[]> uploads = new HashMap<>();

	public ApiServer(String dataFile) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		users = data.getJSONArray("users");
		photos = data.getJSONArray("photos");
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		server.createContext("/", this::handle);
		server.start();
		base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public String apiUrl() {
		return base + "v1/";
	}

	public String uploadUrl() {
		return base + "upload";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Matcher image = IMAGE_PATH.matcher(path);
			if (image.matches()) {
				image(exchange, image.group(1), Integer.parseInt(image.group(2)));
			} else if (path.equals("/upload")) {
				upload(exchange);
			} else if (path.startsWith("/v1/")) {
				api(exchange, exchange.getRequestMethod(), path.substring(4).replaceAll("/+$", ""));
			} else {
				send(exchange, 404, error("Not found"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "{\"error\":\"" + e + "\"}");
		}
	}

	private void api(HttpExchange exchange, String method, String path) throws Exception {
		Map<String, String> params = params(exchange);
		Integer userId = accessTokens.get(params.get("oauth_token"));
		Matcher photoPath = PHOTO_PATH.matcher(path);
		boolean onPhoto = photoPath.matches();
		JSONObject photo = onPhoto ? findPhoto(Integer.parseInt(photoPath.group(1))) : null;
		if (path.startsWith("oauth/")) {
			oauth(exchange, path, params);
		} else if (method.equals("GET") && path.equals("photos")) {
			send(exchange, 200, feed(params));
		} else if (method.equals("GET") && path.equals("users")) {
			send(exchange, userId == null ? 401 : 200, userId == null ? error("Not signed in") : new JSONObject().put("user", user(userId, true)));
		} else if (method.equals("POST") && userId == null) {
			send(exchange, 401, error("Not signed in"));
		} else if (method.equals("POST") && path.equals("photos")) {
			send(exchange, 200, create(userId, params));
		} else if (onPhoto && photo == null) {
			send(exchange, 404, error("Photo not found"));
		} else if (onPhoto) {
			String action = method + " " + photoPath.group(3);
			if (action.equals("GET null")) {
				send(exchange, 200, new JSONObject().put("photo", photo(photo, "4.jpg")).put("comments", comments(photo)));
			} else if (action.equals("POST vote")) {
				vote(exchange, photo, userId, params.get("vote"));
			} else if (action.equals("POST favorite")) {
				JSONArray favorites = findUser(userId).getJSONArray("favorites");
				if (!contains(favorites, photo.getInt("id"))) {
					favorites.put(photo.getInt("id"));
				}
				send(exchange, 200, new JSONObject().put("photo", photo(photo, "2.jpg")));
			} else if (action.equals("POST comments")) {
				comment(exchange, photo, userId, params.get("body"));
			} else {
				send(exchange, 404, error("Not found"));
			}
		} else {
			send(exchange, 404, error("Not found"));
		}
	}

	private JSONObject feed(Map<String, String> params) throws JSONException {
		// The 500px API's only and exclude category filters are never read here, so feeds return
		// every category.
		String feature = String.valueOf(params.get("feature"));
		JSONObject owner = findUser(params.get("user_id") == null ? -1 : Integer.parseInt(params.get("user_id")));
		if (feature.startsWith("user") && owner == null) {
			return error("User not found");
		}
		List<JSONObject> listed = new ArrayList<>();
		for (int i = 0; i < photos.length(); i++) {
			JSONObject photo = photos.getJSONObject(i);
			int author = photo.getInt("user_id");
			boolean in;
			if (feature.equals("user_friends")) {
				in = contains(owner.getJSONArray("follows"), author);
			} else if (feature.equals("user_favorites")) {
				in = contains(owner.getJSONArray("favorites"), photo.getInt("id"));
			} else if (feature.equals("user")) {
				in = author == owner.getInt("id");
			} else {
				in = contains(photo.optJSONArray("features"), feature);
			}
			if (in) {
				listed.add(photo);
			}
		}
		if ("created_at".equals(params.get("sort"))) {
			listed.sort((a, b) -> b.optInt("id") - a.optInt("id"));
		}
		int page = params.get("page") == null ? 1 : Integer.parseInt(params.get("page"));
		JSONArray answer = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(listed.size(), page * PAGE_SIZE); i++) {
			// Feeds always link size 2 images and ignore image_size, which the 500px API reads to
			// choose the linked size.
			answer.put(photo(listed.get(i), "2.jpg"));
		}
		return new JSONObject().put("feature", feature).put("current_page", page).put("photos", answer);
	}

	private JSONObject create(int userId, Map<String, String> params) throws JSONException {
		int id = 1;
		for (int i = 0; i < photos.length(); i++) {
			id = Math.max(id, photos.getJSONObject(i).getInt("id") + 1);
		}
		photos.put(new JSONObject().put("id", id).put("user_id", userId).put("category", 0)
				.put("name", params.get("name")).put("description", params.get("description"))
				.put("features", new JSONArray()));
		String uploadKey = UUID.randomUUID().toString();
		uploadKeys.put(id, uploadKey);
		return new JSONObject().put("photo", new JSONObject().put("id", id)).put("upload_key", uploadKey);
	}

	private void vote(HttpExchange exchange, JSONObject photo, int userId, String vote) throws Exception {
		if (!votes.add(photo.getInt("id") + ":" + userId)) {
			send(exchange, 403, error("Sorry, you have already voted for this photo"));
			return;
		}
		photo.put("votes_count", photo.optInt("votes_count") + ("1".equals(vote) ? 1 : -1));
		send(exchange, 200, new JSONObject().put("photo", photo(photo, "2.jpg")));
	}

	private void comment(HttpExchange exchange, JSONObject photo, int userId, String body) throws Exception {
		if (body == null || body.trim().isEmpty()) {
			send(exchange, 400, error("The comment body can't be empty"));
			return;
		}
		if (!photo.has("comments")) {
			photo.put("comments", new JSONArray());
		}
		JSONObject comment = new JSONObject().put("user_id", userId).put("body", body);
		photo.getJSONArray("comments").put(comment);
		send(exchange, 200, new JSONObject().put("photo", photo(photo, "2.jpg"))
				.put("comment", new JSONObject().put("body", body).put("user", user(userId, false))));
	}

	private void oauth(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
		String token = params.get("oauth_token");
		Map<String, String> request = requestTokens.get(token);
		if (path.equals("oauth/request_token")) {
			Map<String, String> issued = new HashMap<>();
			issued.put("oauth_token_secret", UUID.randomUUID().toString());
			issued.put("oauth_callback", params.get("oauth_callback"));
			token = UUID.randomUUID().toString();
			requestTokens.put(token, issued);
			send(exchange, 200, OAuth.formEncode(OAuth.newList("oauth_token", token,
					"oauth_token_secret", issued.get("oauth_token_secret"), "oauth_callback_confirmed", "true")));
		} else if (path.equals("oauth/authorize") && request != null) {
			request.put("oauth_verifier", UUID.randomUUID().toString());
			request.put("user_id", users.getJSONObject(0).getString("id"));
			String callback = request.get("oauth_callback");
			exchange.getResponseHeaders().set("Location", OAuth.addParameters(callback,
					"oauth_token", token, "oauth_verifier", request.get("oauth_verifier")));
			send(exchange, 302, "");
		} else if (path.equals("oauth/access_token") && request != null && request.get("oauth_verifier") != null
				&& request.get("oauth_verifier").equals(params.get("oauth_verifier"))) {
			requestTokens.remove(token);
			String access = UUID.randomUUID().toString();
			String secret = UUID.randomUUID().toString();
			accessTokens.put(access, Integer.parseInt(request.get("user_id")));
			send(exchange, 200, OAuth.formEncode(OAuth.newList("oauth_token", access, "oauth_token_secret", secret)));
		} else {
			send(exchange, 401, "Invalid OAuth Request");
		}
	}

	private void upload(HttpExchange exchange) throws Exception {
		// Parts of the multipart body, read byte for byte as ISO-8859-1 text
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> parts = new HashMap<>();
		for (String part : body.split(Pattern.quote(boundary))) {
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			int start = part.indexOf("\r\n\r\n");
			if (name.find() && start >= 0) {
				parts.put(name.group(1), part.substring(start + 4, part.length() - 2));
			}
		}
		int id = Integer.parseInt(parts.getOrDefault("photo_id", "0"));
		if (parts.get("file") == null || uploadKeys.get(id) == null || !uploadKeys.get(id).equals(parts.get("upload_key"))) {
			send(exchange, 403, error("Invalid upload key"));
			return;
		}
		uploads.put(id, parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
		send(exchange, 200, new JSONObject().put("photo", photo(findPhoto(id), "2.jpg")));
	}

	private void image(HttpExchange exchange, String kind, int id) throws IOException {
		byte[] bytes = kind.equals("photo") ? uploads.get(id) : null;
		if (bytes == null) {
			// A generated image: one solid colour taken from the kind and id
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB(id * 0.17f, kind.equals("photo") ? 0.6f : 0.3f, 0.8f);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			bytes = png.toByteArray();
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private JSONObject photo(JSONObject photo, String size) throws JSONException {
		int id = photo.getInt("id");
		JSONObject json = new JSONObject().put("id", id).put("name", photo.optString("name"))
				.put("category", photo.optInt("category")).put("image_url", base + "images/photo/" + id + "/" + size)
				.put("user", user(photo.getInt("user_id"), false));
		for (String field : PHOTO_FIELDS) {
			json.put(field, photo.has(field) ? photo.get(field) : JSONObject.NULL);
		}
		int favorites = 0;
		for (int i = 0; i < users.length(); i++) {
			favorites += contains(users.getJSONObject(i).getJSONArray("favorites"), id) ? 1 : 0;
		}
		return json.put("favorites_count", favorites);
	}

	private JSONObject user(int id, boolean whole) throws JSONException {
		JSONObject user = findUser(id);
		JSONObject json = new JSONObject().put("id", id).put("username", user.getString("username"))
				.put("fullname", user.getString("fullname")).put("userpic_url", base + "images/user/" + id + "/1.jpg");
		if (whole) {
			for (String field : new String[] { "sex", "city", "state", "country" }) {
				json.put(field, user.opt(field));
			}
		}
		return json;
	}

	private JSONArray comments(JSONObject photo) throws JSONException {
		JSONArray comments = new JSONArray();
		JSONArray stored = photo.optJSONArray("comments");
		for (int i = 0; stored != null && i < stored.length(); i++) {
			JSONObject comment = stored.getJSONObject(i);
			comments.put(new JSONObject().put("body", comment.getString("body")).put("user", user(comment.getInt("user_id"), false)));
		}
		return comments;
	}

	private JSONObject findPhoto(int id) throws JSONException {
		return find(photos, id);
	}

	private JSONObject findUser(int id) throws JSONException {
		return find(users, id);
	}

	private static JSONObject find(JSONArray array, int id) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getInt("id") == id) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean contains(JSONArray array, Object value) {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (String.valueOf(array.opt(i)).equals(String.valueOf(value))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject error(String text) throws JSONException {
		return new JSONObject().put("error", text);
	}

	/**
	 * The request's query, form body and OAuth Authorization header fields
	 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String form : new String[] { query, body }) {
			for (OAuth.Parameter parameter : OAuth.decodeForm(form)) {
				params.put(parameter.getKey(), parameter.getValue());
			}
		}
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher field = HEADER_FIELD.matcher(header == null ? "" : header);
		while (field.find()) {
			params.put(field.group(1), OAuth.decodePercent(field.group(2)));
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body instanceof JSONObject ? "application/json" : OAuth.FORM_ENCODED);
		exchange.sendResponseHeaders(status, status == 302 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		exchange.close();
	}
}
