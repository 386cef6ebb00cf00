package service;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends label[i]=value[i] to a service url and returns the reply text. GET puts the fields in the
 * query string, POST sends them as a form body; both UTF-8, and a null value goes out empty. The
 * request runs on the caller's thread. The two booleans are taken as the callers pass them and not
 * used.
 */
public class ServiceLibrary {

	public ReceiveObject query(Activity ac, String url, String method, ArrayList<String> label,
			ArrayList<String> value, boolean b1, boolean b2) {
		return query(ac, url, method, label.toArray(new String[0]), value.toArray(new String[0]), b1, b2);
	}

	/**
	 * Returns null when the request fails or the server answers with an HTTP error.
	 */
	public ReceiveObject query(Activity ac, String url, String method, String[] label,
			String[] value, boolean b1, boolean b2) {
		HttpURLConnection con = null;
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < label.length; i++) {
				if (i > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(label[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(value[i] == null ? "" : value[i], "UTF-8"));
			}
			boolean post = "POST".equals(method);
			con = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setRequestMethod(method);
			if (post) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return new ReceiveObject(body.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
