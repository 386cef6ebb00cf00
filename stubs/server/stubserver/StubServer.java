// Backend stand-in (the app's real backend can't be had here): an HTTPS server on port 443 of
// the address the hosts file gives the app's host names (127.0.0.1) that answers every
// services_v2 call and upload of the app (../shared/api.md) from the data in Store.
// The host names of the app's URLs reach it through stubs/server/hosts and stub.p12 (see pom.xml).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Store.User;

public class StubServer {
	private static final String RUNNING = "stubserver.running";

	/** A refusal: the key of its message in the seed, and whether the app must log out. */
	static class Fail extends Exception {
		final boolean logout;

		Fail(String key) {
			this(key, false);
		}

		Fail(String key, boolean logout) {
			super(key, null, false, false);
			this.logout = logout;
		}
	}

	/** The fields of one request: query string, form body or multipart parts. */
	static class Req {
		final Map<String, String> f = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		String msg = "";

		String get(String k) {
			String v = f.get(k);
			return v == null ? "" : v;
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double real(String k) {
			try {
				return Double.parseDouble(get(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	interface Call {
		JSONObject run(Req r) throws Exception;
	}

	private final Store s;
	private final Map<String, Call> calls = new HashMap<>();

	/**
	 * Starts the one server of this JVM, unless it runs already. A copy of this class in another
	 * class loader (a Robolectric sandbox) hands on to the copy of the system class loader, so all
	 * tests share one server and its state, outside the sandbox's clock.
	 */
	public static synchronized void start() {
		if (System.getProperty(RUNNING) != null) {
			return;
		}
		ClassLoader sys = ClassLoader.getSystemClassLoader();
		if (StubServer.class.getClassLoader() != sys) {
			try {
				sys.loadClass(StubServer.class.getName()).getMethod("start").invoke(null);
				return;
			} catch (ClassNotFoundException e) {
				// not on the system class path: this copy serves
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		Exception[] failed = new Exception[1];
		// Threads inherit the daemon flag, so the server's own threads don't keep the JVM alive.
		Thread t = new Thread(() -> {
			try {
				new StubServer().listen();
			} catch (BindException e) {
				// port 443 is taken: a server of this kind runs already
			} catch (Exception e) {
				failed[0] = e;
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failed[0] != null) {
			throw new IllegalStateException("backend stand-in did not start", failed[0]);
		}
		System.setProperty(RUNNING, "true");
	}

	private StubServer() throws Exception {
		s = new Store(keyStore().getParentFile());
		calls.put("other/init.php", r -> s.init);
		calls.put("home/get_home.php", this::home);
		calls.put("auth/login.php", this::login);
		calls.put("auth/login_facebook.php", this::loginFacebook);
		calls.put("auth/login_token.php", r -> session(relevel(me(r)), r.get("token_id")));
		calls.put("auth/register.php", this::register);
		calls.put("auth/forget_password.php", this::forgotPassword);
		calls.put("auth/change_password.php", this::changePassword);
		calls.put("auth/logout.php", r -> {
			s.tokens.remove(r.get("token_id"));
			return new JSONObject();
		});
		calls.put("user/profile.php", r -> session(me(r), r.get("token_id")));
		calls.put("user/edit_profile.php", this::editProfile);
		calls.put("change_user_image", this::profileImage);
		calls.put("user/booking.php", this::booking);
		calls.put("user/get_my_booking.php", r -> bookings(me(r).bookings));
		calls.put("user/get_my_booking_detail.php",
				r -> bookings(List.of(Store.find(me(r).bookings, "booking_id", r.get("booking_id")))));
		calls.put("submit_slip_booking", this::slip);
		calls.put("user/set_pc.php", this::setContact);
		calls.put("user/report_problem_pc.php", this::reportContact);
		calls.put("contact/get_all.php", this::contact);
		calls.put("device/get_device.php", r -> new JSONObject().put("user_devices", new JSONArray(me(r).devices)));
		calls.put("device/set_device.php", this::setDevice);
		calls.put("app/rating_app.php", r -> activity(r, "rate_app"));
		calls.put("app/get_all_faq.php", r -> new JSONObject().put("faqs", s.seed.getJSONArray("faqs")));
		calls.put("push/notification_register.php", r -> {
			s.pushes.put(r.get("imei"), new JSONObject(r.f));
			return new JSONObject();
		});
		calls.put("product/product_filter_sort.php", this::products);
		calls.put("product/product_list.php",
				r -> new JSONObject().put("products", new JSONArray(Store.tagged(s.products, r.get("cmd")))));
		calls.put("product/search_product.php", r -> new JSONObject().put("products", page(Store.search(s.products,
				r.get("search_text"), "display_name_en", "display_name_th", "name", "detail_en", "detail_th"), r)));
		calls.put("product/get_related_product.php", this::related);
		calls.put("product/get_product_branches.php", this::productBranches);
		calls.put("news/promotion_list.php", this::promotions);
		calls.put("news/get_promotion.php", r -> new JSONObject().put("promotions",
				new JSONArray().put(Store.find(s.promotions, "promotion_id", r.get("promotion_id")))));
		calls.put("news/get_news.php", r -> new JSONObject().put("news",
				new JSONArray().put(Store.find(s.news, "news_id", r.get("news_id")))));
		calls.put("news/news_list.php", r -> new JSONObject()
				.put("news", page(Store.tagged(s.news, r.get("cmd")), r))
				.put("news_hilight", new JSONArray(Store.tagged(s.news, "hilight"))));
		calls.put("news/search_promotion.php", r -> new JSONObject().put("promotions", page(Store.search(s.promotions,
				r.get("search_text"), "title_en", "title_th", "desc_en", "desc_th", "name"), r)));
		calls.put("news/my_coupons.php", this::myCoupons);
		calls.put("news/coupon_redeem.php", this::redeem);
		calls.put("other/save_share_complete.php", this::share);
		calls.put("other/get_object_detail.php", this::objectDetail);
		calls.put("other/get_search_suggestion.php", this::suggestion);
		calls.put("other/send_csi.php", this::csi);
		calls.put("other/get_user_fav.php", r -> {
			User u = me(r);
			return new JSONObject().put("products", page(Store.members(s.products, "product_id", u.favProducts), r))
					.put("promotions", page(Store.members(s.promotions, "promotion_id", u.favPromotions), r));
		});
		calls.put("other/get_user_wishlist.php", r -> new JSONObject()
				.put("products", page(Store.members(s.products, "product_id", me(r).wish), r)));
		calls.put("other/set_user_fav.php", r -> fav(r, true));
		calls.put("other/delete_user_fav.php", r -> fav(r, false));
		calls.put("other/set_user_wishlist.php", r -> wish(r, true));
		calls.put("other/delete_user_wishlist.php", r -> wish(r, false));
		calls.put("other/get_branchs.php", r -> new JSONObject().put("branchs", init("branchs"))
				.put("branch_type", init("branch_type")));
		calls.put("other/get_products_shelf.php", r -> new JSONObject());
	}

	private static File keyStore() {
		return new File(System.getProperty("javax.net.ssl.trustStore", "stubs/server/stub.p12")).getAbsoluteFile();
	}

	private void listen() throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "stubpass").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore())) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.shop.example"), 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange x) throws IOException {
		try (x) {
			String path = x.getRequestURI().getPath();
			byte[] body = x.getRequestBody().readAllBytes(), out;
			String type = "application/json; charset=utf-8";
			int code = 200;
			if (path.startsWith("/img/")) {
				synchronized (this) {
					out = s.image(path.substring(5));
				}
				type = "image/png";
			} else if (path.startsWith("/page/")) {
				out = s.seed.getJSONObject("pages").optString(path.substring(6)).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
				code = out.length > 0 ? 200 : 404;
			} else {
				Req r = new Req();
				fields(r, x.getRequestURI().getRawQuery());
				String ct = x.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/")) {
					multipart(r, body, ct);
				} else {
					fields(r, new String(body, StandardCharsets.UTF_8));
				}
				if (r.get("data").startsWith("{")) {
					JSONObject data = new JSONObject(r.get("data"));
					for (String k : data.keySet()) {
						r.f.put(k, data.optString(k));
					}
				}
				String name = path.replaceFirst("^/services_v2/?", "");
				out = reply(name.isEmpty() ? r.get("cmd") : name, r).toString().getBytes(StandardCharsets.UTF_8);
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
			x.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void fields(Req r, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String kv : text.split("&")) {
			int i = kv.indexOf('=');
			r.f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body at its boundary: text parts become fields, file parts files. */
	private static void multipart(Req r, byte[] body, String ct) {
		String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find()) {
				continue;
			}
			String value = part.substring(h + 4);
			byte[] bytes = value.substring(0, value.endsWith("\r\n") ? value.length() - 2 : value.length())
					.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, h).contains("filename=")) {
				r.files.put(m.group(1), bytes);
			} else {
				r.f.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** The envelope of api.md 1.1 around the call's data, or around its refusal. */
	private synchronized JSONObject reply(String name, Req r) throws Exception {
		JSONObject o = new JSONObject().put("open_link", "").put("is_cancel_open_link", 0).put("warning_code", 0)
				.put("warning_name", "").put("debug_desc", "").put("debug_info", "").put("encryption", 0);
		try {
			Call c = calls.get(name);
			if (c == null) {
				throw new Fail("unknown");
			}
			JSONObject data = c.run(r);
			JSONObject m = s.seed.getJSONObject("messages").optJSONObject(r.msg);
			return o.put("status", 1).put("error_code", 0).put("force_logout", 0)
					.put("friendly_msg_en", m == null ? "" : m.getString("en"))
					.put("friendly_msg_th", m == null ? "" : m.getString("th")).put("data", data);
		} catch (Fail e) {
			o.put("force_logout", e.logout ? 1 : 0);
			o.put("error_name", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			o.put("force_logout", 0).put("error_name", "server");
		}
		JSONObject m = s.seed.getJSONObject("messages").getJSONObject(o.getString("error_name"));
		return o.put("status", 0).put("error_code", m.getInt("code")).put("friendly_msg_en", m.getString("en"))
				.put("friendly_msg_th", m.getString("th")).put("data", new JSONObject());
	}

	private User me(Req r) throws Fail {
		User u = s.users.get(s.tokens.getOrDefault(r.get("token_id"), ""));
		if (u == null) {
			throw new Fail("session", true);
		}
		return u;
	}

	private JSONArray init(String key) throws Exception {
		return s.init.getJSONArray(key);
	}

	private static JSONArray page(List<JSONObject> items, Req r) {
		return Store.page(items, r.num("start_limit", 0), r.num("num_limit", 20));
	}

	/** A profile reply: at data.user_details and at data.activity_result.user_details (api.md 8.4). */
	private static JSONObject session(User u, String token) throws Exception {
		JSONObject d = Store.details(u, token);
		return new JSONObject().put("user_details", d)
				.put("activity_result", new JSONObject().put("points", 0).put("user_details", d));
	}

	private JSONObject login(Req r) throws Exception {
		User u = s.byEmail(r.get("username"));
		if (u == null || !u.password.equals(r.get("password"))) {
			throw new Fail("login");
		}
		return signIn(u);
	}

	private JSONObject loginFacebook(Req r) throws Exception {
		for (User u : s.users.values()) {
			if (!r.get("facebook_id").isEmpty() && u.p.optString("fbid").equals(r.get("facebook_id"))) {
				return signIn(u);
			}
		}
		throw new Fail("facebook");
	}

	private JSONObject signIn(User u) throws Exception {
		relevel(u).p.put("last_login", Store.date(Store.now()));
		return session(u, s.issue(u));
	}

	/** The stored level catches up with the earned points only when the user signs in. */
	private User relevel(User u) throws Exception {
		u.p.put("level", s.level(u.p.optInt("acc_points")));
		return u;
	}

	private JSONObject register(Req r) throws Exception {
		String email = r.get("email").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+")) {
			throw new Fail("email_invalid");
		}
		if (s.byEmail(email) != null) {
			throw new Fail("email_used");
		}
		if (r.get("password").isEmpty()) {
			throw new Fail("password_empty");
		}
		User u = new User();
		String id = s.id();
		long now = Store.now();
		u.password = r.get("password");
		u.p = new JSONObject().put("user_id", id).put("points", 0).put("acc_points", "0")
				.put("image", Store.IMG + "avatar-" + id + ".png").put("is_validated", 0).put("enable", "1")
				.put("fbid", "").put("fb_firstname", "").put("fb_lastname", "").put("address", "").put("thaiid", "")
				.put("created_at", Store.date(now)).put("created_at_1970", now).put("birthdate", "")
				.put("birthdate_1970", 0).put("gender", 0);
		profile(u, r);
		s.users.put(id, u);
		return signIn(u);
	}

	/** Copies the profile fields the app sends; empty ones leave the stored value. */
	private void profile(User u, Req r) throws Exception {
		for (String[] k : new String[][] { { "firstname", "firstname" }, { "lastname", "lastname" },
				{ "mobile", "mobile" }, { "email", "email" }, { "email", "username" }, { "fbid", "fbid" },
				{ "fb_firstname", "fb_firstname" }, { "fb_lastname", "fb_lastname" } }) {
			if (!r.get(k[0]).trim().isEmpty()) {
				u.p.put(k[1], r.get(k[0]).trim());
			}
		}
		if (r.get("sex").equals("1") || r.get("sex").equals("0")) {
			u.p.put("gender", Integer.parseInt(r.get("sex")));
		}
		long birth = (long) r.real("birthdate");
		if (birth != 0) {
			u.p.put("birthdate_1970", birth).put("birthdate", Store.date(birth).substring(0, 10));
		}
		u.p.put("updated_at", Store.date(Store.now())).put("updated_at_1970", Store.now());
	}

	private JSONObject forgotPassword(Req r) throws Exception {
		if (s.byEmail(r.get("email")) == null) {
			throw new Fail("email_unknown");
		}
		return new JSONObject();
	}

	private JSONObject changePassword(Req r) throws Exception {
		User u = me(r);
		if (!u.password.equals(r.get("old_password"))) {
			throw new Fail("old_password");
		}
		if (r.get("new_password").isEmpty()) {
			throw new Fail("password_empty");
		}
		u.password = r.get("new_password");
		return new JSONObject();
	}

	private JSONObject editProfile(Req r) throws Exception {
		User u = me(r);
		User other = s.byEmail(r.get("email"));
		if (other != null && other != u) {
			throw new Fail("email_used");
		}
		profile(u, r);
		if (!r.get("password").isEmpty()) {
			u.password = r.get("password");
		}
		return new JSONObject();
	}

	private JSONObject profileImage(Req r) throws Exception {
		User u = me(r);
		byte[] png = r.files.get("image_user");
		if (png != null) {
			u.p.put("image", s.keep("avatar-" + u.p.getString("user_id") + "-" + s.id() + ".png", png));
		}
		return new JSONObject().put("image", u.p.getString("image"));
	}

	private JSONObject home(Req r) throws Exception {
		JSONObject d = new JSONObject(), cmds = s.seed.getJSONObject("home");
		for (String k : cmds.keySet()) {
			List<JSONObject> items = k.startsWith("products") ? s.products
					: k.endsWith("promotions") ? s.promotions : s.news;
			d.put(k, new JSONObject().put("cmd", cmds.getString(k))
					.put("data", Store.page(Store.tagged(items, cmds.getString(k)), 0, 10)));
		}
		// A signed-in user's token gives that user's lists; without one they are empty.
		User u = s.users.get(s.tokens.getOrDefault(r.get("token_id"), ""));
		Set<String> none = Set.of();
		return d.put("profile", new JSONObject()
				.put("fav_list", new JSONObject().put("products", new JSONArray(u == null ? none : u.favProducts))
						.put("promotions", new JSONArray(u == null ? none : u.favPromotions)))
				.put("wish_list", new JSONObject().put("products", new JSONArray(u == null ? none : u.wish))
						.put("promotions", new JSONArray())));
	}

	private static List<String> ids(String joined) {
		List<String> l = new ArrayList<>();
		for (String id : joined.split(",")) {
			if (!id.trim().isEmpty()) {
				l.add(id.trim());
			}
		}
		return l;
	}

	private JSONObject products(Req r) throws Exception {
		List<JSONObject> l = s.chosen(Store.tagged(s.products, r.get("cmd")), ids(r.get("cat_id[]")));
		return new JSONObject().put("products", page(Store.sorted(l, init("sort"), r.get("sort")), r));
	}

	private JSONObject promotions(Req r) throws Exception {
		List<String> ids = ids(r.get("cat_id[]"));
		if (!r.get("group_id").isEmpty() && !r.get("group_id").equals("-1")) {
			ids.add(r.get("group_id"));
		}
		List<JSONObject> l = s.chosen(Store.tagged(s.promotions, r.get("cmd")), ids);
		return new JSONObject().put("promotions", page(Store.sorted(l, init("sort_promotions"), r.get("sort")), r));
	}

	private JSONObject related(Req r) throws Exception {
		JSONObject p = Store.find(s.products, "product_id", r.get("product_id"));
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : s.products) {
			boolean near = false;
			for (int i = 0; i < p.getJSONArray("categories").length(); i++) {
				near |= Store.has(o.optJSONArray("categories"), p.getJSONArray("categories").getString(i));
			}
			if (near && o != p) {
				l.add(o);
			}
		}
		return new JSONObject().put("related_product", new JSONArray(l));
	}

	/** The branches, nearest first when the app knows where it is. */
	private JSONObject productBranches(Req r) throws Exception {
		Store.find(s.products, "product_id", r.get("product_id"));
		double lat = r.real("lat"), lon = r.real("lon");
		List<JSONObject> l = new ArrayList<>();
		Map<JSONObject, Double> km = new HashMap<>();
		for (JSONObject b : s.branches) {
			JSONObject c = new JSONObject(b.toString());
			if (lat != 0 || lon != 0) {
				double dLat = Math.toRadians(c.getDouble("lat") - lat), dLon = Math.toRadians(c.getDouble("lon") - lon);
				double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
						* Math.cos(Math.toRadians(c.getDouble("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
				km.put(c, 12742 * Math.asin(Math.sqrt(a)));
				c.put("distance", String.format("%.1f km", km.get(c)));
			}
			l.add(c);
		}
		l.sort((a, b) -> Double.compare(km.getOrDefault(a, 0.0), km.getOrDefault(b, 0.0)));
		return new JSONObject().put("branchs", new JSONArray(l));
	}

	private JSONObject objectDetail(Req r) throws Exception {
		String[] keys = { "products", "promotions", "news" }, ids = { "product_id", "promotion_id", "news_id" };
		List<List<JSONObject>> lists = List.of(s.products, s.promotions, s.news);
		int type = r.num("object_type", -1);
		if (type < 0 || type > 2) {
			throw new Fail("not_found");
		}
		return new JSONObject().put(keys[type], new JSONArray().put(Store.find(lists.get(type), ids[type], r.get("object_id"))));
	}

	private JSONObject suggestion(Req r) throws Exception {
		Set<String> texts = new LinkedHashSet<>();
		String en = "display_name_en", th = "display_name_th";
		for (JSONObject o : Store.search(s.products, r.get("search_text"), en, th)) {
			texts.add(o.getString(en));
		}
		for (JSONObject o : Store.search(s.promotions, r.get("search_text"), "title_en", "title_th")) {
			texts.add(o.getString("title_en"));
		}
		List<JSONObject> l = new ArrayList<>();
		for (String t : texts) {
			l.add(new JSONObject().put("text", t));
		}
		return new JSONObject().put("search_suggest_text", page(l, r));
	}

	private JSONObject fav(Req r, boolean on) throws Exception {
		User u = me(r);
		boolean promotion = r.get("object_type").equals("1");
		Store.find(promotion ? s.promotions : s.products, promotion ? "promotion_id" : "product_id", r.get("object_id"));
		Set<String> set = promotion ? u.favPromotions : u.favProducts;
		if (on) {
			set.add(r.get("object_id"));
		} else {
			set.remove(r.get("object_id"));
		}
		return new JSONObject();
	}

	private JSONObject wish(Req r, boolean on) throws Exception {
		User u = me(r);
		Store.find(s.products, "product_id", r.get("product_id"));
		if (on) {
			u.wish.add(r.get("product_id"));
		} else {
			u.wish.remove(r.get("product_id"));
		}
		return new JSONObject();
	}

	private JSONObject myCoupons(Req r) throws Exception {
		User u = me(r);
		List<JSONObject> open = new ArrayList<>(), closed = new ArrayList<>();
		Set<JSONObject> promotions = new LinkedHashSet<>();
		for (JSONObject c : u.coupons) {
			if (c.getInt("coupon_status") == 0 && c.getLong("expire_date_1970") < Store.now()) {
				c.put("coupon_status", 2);
			}
			(c.getInt("coupon_status") == 0 ? open : closed).add(c);
			promotions.add(Store.find(s.promotions, "promotion_id", c.getString("promotion_id")));
		}
		return new JSONObject().put("coupons", page(open, r)).put("used_coupons", page(closed, r))
				.put("promotions", new JSONArray(new ArrayList<>(promotions)));
	}

	/** Takes the points and one of the quota, within the promotion's limits, and issues a coupon. */
	private JSONObject redeem(Req r) throws Exception {
		User u = me(r);
		JSONObject p = Store.find(s.promotions, "promotion_id", r.get("promotion_id"));
		long now = Store.now();
		long end = p.optLong("redeem_end_date_1970");
		if (now < p.optLong("redeem_start_date_1970") || end > 0 && end < now) {
			throw new Fail("redeem_closed");
		}
		if (p.getInt("used_quota") >= p.getInt("quota")) {
			throw new Fail("quota");
		}
		int all = 0, today = 0;
		for (JSONObject c : u.coupons) {
			if (c.getString("promotion_id").equals(p.getString("promotion_id"))) {
				all++;
				today += c.getLong("created_at_1970") / 86400 == now / 86400 ? 1 : 0;
			}
		}
		if (p.optInt("limit_per_user") > 0 && all >= p.getInt("limit_per_user")) {
			throw new Fail("limit_user");
		}
		if (p.optInt("limit_per_user_per_day") > 0 && today >= p.getInt("limit_per_user_per_day")) {
			throw new Fail("limit_day");
		}
		int pts = p.optInt("redeem_points");
		if (u.p.optInt("points") < pts) {
			throw new Fail("points");
		}
		s.addPoints(u, -pts);
		p.put("used_quota", p.getInt("used_quota") + 1);
		long days = p.optInt("limit_day_after_redeem"), expire = days > 0 ? now + days * 86400
				: end > 0 ? end : now + 30 * 86400L;
		String id = s.id();
		JSONObject c = new JSONObject().put("coupon_id", id).put("coupon_code", String.format("8850%08d", Integer.parseInt(id)))
				.put("promotion_id", p.getString("promotion_id")).put("user_id", u.p.getString("user_id"))
				.put("coupon_status", 0).put("used_redeem_points", pts)
				.put("start_date", Store.date(now)).put("start_date_1970", now)
				.put("expire_date", Store.date(expire)).put("expire_date_1970", expire)
				.put("using_datetime", "").put("using_datetime_1970", 0)
				.put("created_at", Store.date(now)).put("created_at_1970", now)
				.put("updated_at", Store.date(now)).put("updated_at_1970", now);
		u.coupons.add(0, c);
		return new JSONObject().put("user_details", Store.details(u, r.get("token_id")))
				.put("coupons", new JSONArray().put(c));
	}

	/** Books one unit of the chosen model at the chosen branch; the booking waits for payment. */
	private JSONObject booking(Req r) throws Exception {
		User u = me(r);
		JSONObject product = null, model = null;
		for (JSONObject p : s.products) {
			for (JSONObject m : Store.list(p.optJSONArray("models"))) {
				if (!r.get("model_id").isEmpty() && m.getString("model_id").equals(r.get("model_id"))) {
					product = p;
					model = m;
				}
			}
		}
		if (model == null) {
			throw new Fail("model");
		}
		try {
			Store.find(s.branches, "branch_id", r.get("branch_id"));
		} catch (Fail e) {
			throw new Fail("branch");
		}
		if (model.getInt("used_quota") >= model.getInt("quota")) {
			throw new Fail("sold_out");
		}
		model.put("used_quota", model.getInt("used_quota") + 1);
		String id = s.id();
		long now = Store.now();
		JSONObject b = new JSONObject().put("booking_id", id).put("product_id", product.getString("product_id"))
				.put("branch_id", r.get("branch_id")).put("model_id", r.get("model_id")).put("user_id", u.p.getString("user_id"))
				.put("remark", r.get("short_desc")).put("active", 1).put("coupon_code", "BK" + id).put("coupon_status", 0)
				.put("quota_number", model.getInt("used_quota")).put("order_price", model.getString("display_price_th"))
				.put("order_time", Store.date(now)).put("confirmation_time", "").put("start_date", Store.date(now))
				.put("expire_date", Store.date(now + 3 * 86400)).put("cache_state_date", "").put("image", "")
				.put("created_at", Store.date(now)).put("created_at_1970", now).put("state_date", new JSONArray());
		for (String k : new String[] { "firstname", "lastname", "address", "mobile", "birthdate", "passport", "thaiid" }) {
			b.put(k, r.get(k));
		}
		b.put("gender", r.num("gender", 0)).put("use_passport", r.num("use_passport", 0));
		state(b, 0);
		u.bookings.add(0, b);
		return new JSONObject().put("bookings", new JSONArray().put(b));
	}

	/** Moves a booking to the given state of the seed's booking_states and records it. */
	private void state(JSONObject b, int i) throws Exception {
		JSONObject st = s.seed.getJSONArray("booking_states").getJSONObject(i);
		long now = Store.now();
		b.put("status", i + 1).put("status_en", st.getString("display_name_en")).put("status_th", st.getString("display_name_th"))
				.put("show_upload_slip", i == 0 ? 1 : 0).put("updated_at", Store.date(now)).put("updated_at_1970", now);
		b.getJSONArray("state_date").put(new JSONObject(st.toString()).put("created_at", Store.date(now)).put("created_at_1970", now));
	}

	private JSONObject bookings(List<JSONObject> list) throws Exception {
		JSONObject products = new JSONObject();
		for (JSONObject b : list) {
			products.put(b.getString("product_id"), Store.find(s.products, "product_id", b.getString("product_id")));
		}
		return new JSONObject().put("booking_details", new JSONArray(list)).put("products", products);
	}

	private JSONObject slip(Req r) throws Exception {
		User u = me(r);
		JSONObject b = Store.find(u.bookings, "booking_id", r.get("booking_id"));
		byte[] png = r.files.get("image_slip");
		if (png == null) {
			throw new Fail("image");
		}
		b.put("image", s.keep("slip-" + b.getString("booking_id") + "-" + s.id() + ".png", png));
		state(b, 1);
		return new JSONObject().put("bookings", new JSONArray().put(b));
	}

	private JSONObject sale(String idOrName) throws Fail {
		for (JSONObject o : s.sales) {
			if (!idOrName.isEmpty() && (o.optString("sale_id").equals(idOrName) || o.optString("username").equals(idOrName))) {
				return o;
			}
		}
		throw new Fail("sale");
	}

	private JSONObject setContact(Req r) throws Exception {
		User u = me(r);
		u.saleId = sale(r.get("sale_id").trim()).getString("sale_id");
		return new JSONObject();
	}

	private JSONObject contact(Req r) throws Exception {
		User u = me(r);
		List<JSONObject> l = new ArrayList<>();
		if (!u.saleId.isEmpty()) {
			JSONObject c = new JSONObject(sale(u.saleId).toString());
			c.remove("password");
			l.add(c);
		}
		return new JSONObject().put("sales_data", page(l, r));
	}

	private JSONObject reportContact(Req r) throws Exception {
		User u = me(r);
		try {
			Store.find(Store.list(init("reasons")), "reason_id", r.get("reason_id"));
		} catch (Fail e) {
			throw new Fail("reason");
		}
		s.contactRequests.add(new JSONObject(r.f).put("user_id", u.p.getString("user_id"))
				.put("created_at", Store.date(Store.now())));
		return new JSONObject();
	}

	/** Registers a device sold by a sales staff member, who signs it with their ID and password. */
	private JSONObject setDevice(Req r) throws Exception {
		User u = me(r);
		String imei = r.get("imei").trim();
		if (imei.isEmpty()) {
			throw new Fail("imei");
		}
		JSONObject sale;
		try {
			sale = sale(r.get("sale_username").trim());
		} catch (Fail e) {
			throw new Fail("sale_login");
		}
		if (!sale.getString("password").equals(r.get("sale_password"))) {
			throw new Fail("sale_login");
		}
		for (User o : s.users.values()) {
			for (JSONObject d : o.devices) {
				if (d.getString("imei").equals(imei)) {
					throw new Fail("imei_used");
				}
			}
		}
		String id = s.id();
		long now = Store.now();
		u.devices.add(new JSONObject().put("users_devices_id", id).put("user_id", u.p.getString("user_id"))
				.put("sale_id", sale.getString("sale_id")).put("imei", imei).put("invoice", "INV" + id).put("device_name", "")
				.put("created_at", Store.date(now)).put("updated_at", Store.date(now))
				.put("created_at_1970", now).put("updated_at_1970", now));
		r.msg = "device_added";
		return activity(r, "set_device");
	}

	private JSONObject activity(Req r, String key) throws Exception {
		return new JSONObject().put("activity_result", s.reward(me(r), key, r.get("token_id")));
	}

	private JSONObject share(Req r) throws Exception {
		User u = me(r);
		int type = r.num("share_type", -1);
		String[] keys = { "product_id", "promotion_id", "news_id", "branch_id" };
		List<List<JSONObject>> lists = List.of(s.products, s.promotions, s.news, s.branches);
		if (type < 0 || type > 4) {
			throw new Fail("not_found");
		}
		if (type < 4) {
			Store.find(lists.get(type), keys[type], r.get("share_object_id"));
		}
		s.shares.add(new JSONObject(r.f).put("user_id", u.p.getString("user_id")).put("created_at", Store.date(Store.now())));
		return activity(r, "share");
	}

	private JSONObject csi(Req r) throws Exception {
		User u = me(r);
		int rating = r.num("rating", 0);
		try {
			Store.find(Store.list(init("csi_title")), "title_id", r.get("title_id"));
		} catch (Fail e) {
			rating = 0;
		}
		if (rating < 1 || rating > 5) {
			throw new Fail("csi");
		}
		s.csi.add(new JSONObject(r.f).put("user_id", u.p.getString("user_id")).put("created_at", Store.date(Store.now())));
		JSONObject d = activity(r, "csi");
		return d.put("user_details", d.getJSONObject("activity_result").getJSONObject("user_details"));
	}
}
