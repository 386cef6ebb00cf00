// Backend stand-in (the app's real backend can't be had here): the data of StubServer, loaded from
// stubs/server/seed.json and changed in memory by the calls while the server runs.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Store {
	static final String IMG = "https://api.shop.example/img/";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
			.withZone(ZoneId.of("Asia/Bangkok"));

	/** One account: its profile as the app reads it, and what it collects while the server runs. */
	static class User {
		JSONObject p;
		String password;
		String saleId = "";
		final Set<String> favProducts = new LinkedHashSet<>(), favPromotions = new LinkedHashSet<>(),
				wish = new LinkedHashSet<>();
		final List<JSONObject> coupons = new ArrayList<>(), bookings = new ArrayList<>(), devices = new ArrayList<>();
		final List<String> rewards = new ArrayList<>();
	}

	final JSONObject seed, init;
	final List<JSONObject> products, promotions, news, branches, sales;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	final Map<String, JSONObject> pushes = new LinkedHashMap<>();
	final List<JSONObject> csi = new ArrayList<>(), contactRequests = new ArrayList<>(), shares = new ArrayList<>();
	private final Map<String, String> groups = new HashMap<>();
	private int seq = 1000;

	Store(File dir) throws IOException, JSONException {
		seed = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
		init = seed.getJSONObject("init");
		products = list(seed.getJSONArray("products"));
		promotions = list(seed.getJSONArray("promotions"));
		news = list(seed.getJSONArray("news"));
		branches = list(init.getJSONArray("branchs"));
		sales = list(seed.getJSONArray("sales"));
		for (JSONObject o : list(seed.getJSONArray("users"))) {
			User u = new User();
			u.password = (String) o.remove("password");
			u.p = o;
			users.put(o.getString("user_id"), u);
		}
		group(init.getJSONArray("categories"));
		group(init.getJSONArray("filter"));
		JSONArray keys = init.getJSONObject("group_filter").names();
		for (int i = 0; keys != null && i < keys.length(); i++) {
			group(init.getJSONObject("group_filter").getJSONArray(keys.getString(i)));
		}
	}

	/** Remembers which filter each chosen id (a sub item) belongs to. */
	private void group(JSONArray filters) throws JSONException {
		for (JSONObject f : list(filters)) {
			for (JSONObject sub : list(f.getJSONArray("sub_items"))) {
				groups.put(sub.getString("cat_id"), f.getString("cat_id"));
			}
		}
	}

	static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	static boolean has(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (v.equals(a.optString(i))) {
				return true;
			}
		}
		return false;
	}

	static long now() {
		return Instant.now().getEpochSecond();
	}

	static String date(long sec) {
		return DATE.format(Instant.ofEpochSecond(sec));
	}

	String id() {
		return String.valueOf(++seq);
	}

	User byEmail(String email) {
		for (User u : users.values()) {
			if (u.p.optString("email").equalsIgnoreCase(email.trim())) {
				return u;
			}
		}
		return null;
	}

	String issue(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.p.optString("user_id"));
		return t;
	}

	/** The profile as the app stores it, carrying the token of this session. */
	static JSONObject details(User u, String token) throws JSONException {
		return new JSONObject(u.p.toString()).put("token_id", token);
	}

	int level(int acc) throws JSONException {
		int lv = 0, best = -1;
		for (JSONObject l : list(init.getJSONArray("all_lvl_details"))) {
			if (acc >= l.getInt("points_use") && l.getInt("points_use") > best) {
				best = l.getInt("points_use");
				lv = l.getInt("level");
			}
		}
		return lv;
	}

	/**
	 * Adds points (negative takes them); earned points also count towards the level, which the
	 * stored profile takes on only at the next sign-in.
	 */
	void addPoints(User u, int pts) throws JSONException {
		u.p.put("points", u.p.optInt("points") + pts);
		if (pts > 0) {
			u.p.put("acc_points", String.valueOf(u.p.optInt("acc_points") + pts));
		}
		u.p.put("updated_at", date(now())).put("updated_at_1970", now());
	}

	/** Rewards one completed activity within its limits and answers the activity_result. */
	JSONObject reward(User u, String key, String token) throws JSONException {
		JSONObject a = seed.getJSONObject("activities").getJSONObject(key);
		String today = key + "@" + now() / 86400;
		int all = 0, day = 0;
		for (String r : u.rewards) {
			all += r.startsWith(key + "@") ? 1 : 0;
			day += r.equals(today) ? 1 : 0;
		}
		int lim = a.getInt("limit_alltime"), limDay = a.getInt("limit_time_per_day");
		int pts = (lim <= 0 || all < lim) && (limDay <= 0 || day < limDay) ? a.getInt("points") : 0;
		int before = u.p.optInt("points"), beforeAcc = u.p.optInt("acc_points");
		if (pts > 0) {
			u.rewards.add(today);
			addPoints(u, pts);
		}
		return new JSONObject(a.toString()).put("points", pts)
				.put("before_add_points", before).put("after_add_points", u.p.optInt("points"))
				.put("before_add_acc_points", beforeAcc).put("after_add_acc_points", u.p.optInt("acc_points"))
				.put("created_at", date(now())).put("updated_at", date(now())).put("user_details", details(u, token));
	}

	static JSONObject find(Collection<JSONObject> items, String key, String id) throws StubServer.Fail {
		for (JSONObject o : items) {
			if (o.optString(key).equals(id)) {
				return o;
			}
		}
		throw new StubServer.Fail("not_found");
	}

	static List<JSONObject> members(List<JSONObject> items, String key, Collection<String> ids) throws StubServer.Fail {
		List<JSONObject> l = new ArrayList<>();
		for (String id : ids) {
			l.add(find(items, key, id));
		}
		return l;
	}

	/** The items that carry the tag, or all of them for an empty tag (a home block's cmd). */
	static List<JSONObject> tagged(List<JSONObject> items, String tag) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : items) {
			if (tag.isEmpty() || has(o.optJSONArray("tags"), tag)) {
				l.add(o);
			}
		}
		return l;
	}

	/** Items in the chosen categories: any chosen id of one filter, and every filter chosen. */
	List<JSONObject> chosen(List<JSONObject> items, Collection<String> ids) {
		Map<String, Set<String>> byGroup = new HashMap<>();
		for (String id : ids) {
			byGroup.computeIfAbsent(groups.getOrDefault(id, id), k -> new HashSet<>()).add(id);
		}
		List<JSONObject> l = new ArrayList<>();
		next: for (JSONObject o : items) {
			for (Set<String> g : byGroup.values()) {
				boolean any = false;
				for (String id : g) {
					any |= has(o.optJSONArray("categories"), id);
				}
				if (!any) {
					continue next;
				}
			}
			l.add(o);
		}
		return l;
	}

	/** Items whose given texts contain the search text, ignoring case. */
	static List<JSONObject> search(List<JSONObject> items, String text, String... keys) {
		List<JSONObject> l = new ArrayList<>();
		String t = text.trim().toLowerCase();
		for (JSONObject o : items) {
			for (String k : keys) {
				if (o.optString(k).toLowerCase().contains(t)) {
					l.add(o);
					break;
				}
			}
		}
		return l;
	}

	/** Sorted by the "order" of the chosen sort ("-" first for descending); unknown ids keep the seed order. */
	static List<JSONObject> sorted(List<JSONObject> items, JSONArray sorts, String sortId) {
		String order = "";
		for (int i = 0; i < sorts.length(); i++) {
			if (sorts.optJSONObject(i).optString("sort_id").equals(sortId)) {
				order = sorts.optJSONObject(i).optString("order");
			}
		}
		if (order.isEmpty()) {
			return items;
		}
		String key = order.replace("-", "");
		Comparator<JSONObject> c = Comparator.comparingDouble(o -> o.optDouble(key, 0));
		List<JSONObject> l = new ArrayList<>(items);
		l.sort(order.startsWith("-") ? c.reversed() : c);
		return l;
	}

	static JSONArray page(List<JSONObject> items, int start, int num) {
		JSONArray a = new JSONArray();
		for (int i = Math.max(start, 0); i < items.size() && a.length() < num; i++) {
			a.put(items.get(i));
		}
		return a;
	}

	/** A stored upload, or a plain picture of one colour that tells names apart. */
	byte[] image(String name) throws IOException {
		byte[] b = images.get(name);
		if (b == null) {
			BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
			for (int y = 0; y < 160; y++) {
				for (int x = 0; x < 160; x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
		}
		return b;
	}

	/** Keeps an uploaded picture and answers the URL it is served at. */
	String keep(String name, byte[] png) {
		images.put("up/" + name, png);
		return IMG + "up/" + name;
	}
}
