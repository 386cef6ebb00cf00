/*
 * Builds and sends one HTTP request per backend action, such as login, profile, product and
 * promotion lists, bookings, coupons, favourites, wishlists and feedback, and hands the parsed
 * reply to a CallBackService. Every endpoint method follows the same path. It checks its arguments
 * on the caller's thread and usually shows a modal dialog. It then starts a worker thread that
 * fills parallel label and value lists, passes them to ServiceLibrary.query with a path under
 * webService, posts the dialog's dismissal to the UI thread, and calls the callback on the worker
 * thread. The only shared state read is the webService constant plus GlobalUtils.userFacebook and
 * GlobalUtils.userProfile, which two methods read at send time. The device helpers at the end
 * supply the IMEI, version code and device name that the login and device calls send.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;

import model.UserFacebook;
import utils.GlobalUtils;

/**
 * Static wrappers, one per endpoint, that all share one contract. If cb is null, the method
 * returns and sends no request. If ac is null, cb.onError("Activity null") runs right away on the
 * caller's thread. Otherwise one new thread sends one query and then calls exactly one of
 * onComplete or onError. Call these methods from the UI thread, because most of them construct and
 * show a ProgressDialog on the calling thread.
 */
public class CallService {
	// Base URL of the web service
	public static final String webService = "https://api.shop.example/services_v2/";
																		
	/**
	 * Requests a page of promotions from news/promotion_list.php, the same endpoint
	 * apiGetListPromotion uses. It adds the category filter, sort, partner_id and group_id to the
	 * three paging fields start_limit, num_limit and cmd.
	 */
	public static void apiPromotionListPartner(final Activity ac,final String partner_id, final String group_id,final String[] ary_filter,final String sort,
			final int start_limit, final int num_limit, final String cmd, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		// ac is checked only after cb, so a call with both null returns silently and no callback
		// ever runs.
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		// With cancelling off, the back key cannot close the dialog, so it stays on screen until
		// dismiss runs after query returns, whether the request succeeded or not.
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// Each call starts a thread of its own and no queue is shared. Two quick calls therefore
		// run two requests side by side, each with its own dialog, and their callbacks may arrive
		// in either order.
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "start_limit", "num_limit", "cmd" ,"cat_id[]","sort","partner_id","group_id"};
				// Values pair with labels by index, so both arrays must keep the same length and
				// order. ary_filter is flattened with commas, so {"3","7"} becomes "3,7", sent
				// once under cat_id[], and a null filter is sent as "". The ints become decimal
				// text, so 0 and 20 go as "0" and "20".
				String[] value = { start_limit+"", num_limit+"", cmd ,ary_filter == null ? "" : TextUtils.join(",", ary_filter) ,sort,partner_id,group_id };
				// Both trailing flags are true here, as in every endpoint call except apiPushSet,
				// which passes false as the last one.
				ReceiveObject fs = s.query(ac,webService + "news/promotion_list.php", "GET", label, value, true,true);
				// dismiss only posts the close to the UI thread. The callback below may therefore
				// start on this worker thread before the dialog has actually left the screen.
				dismiss(ac,progressDialog);
				// A null result is the only failure this method checks for. It becomes onError
				// with CallBackService.ERROR_MSG, and any non-null ReceiveObject goes to
				// onComplete with no further checks here.
				if (fs != null) {
					// onComplete and onError run on this worker thread, not the UI thread, so a
					// callback that touches views has to hand that work back, for example through
					// runOnUiThread.
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches items related to one product from product/get_related_product.php. product_id is the
	 * only field sent, and no token goes with it.
	 */
	public static void apiGetRelatedProduct(final Activity ac, final String product_id,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "product_id"};
				String[] value = { product_id };
				ReceiveObject fs = s.query(ac,webService + "product/get_related_product.php", "GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}
	/**
	 * Logs in with a Facebook id by POSTing it to auth/login_facebook.php together with device
	 * details gathered on the worker thread.
	 */
	public static void apiLoginByFacebook(final Activity ac, final String facebook_id,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "facebook_id","imei", "push_token", "version_code", "device_name" };
				// The device helpers run here, at send time, on the worker thread. getIMEI and
				// getPhoneName catch their own exceptions and give "" instead. getVersionCode
				// gives -1 when its package lookup fails, so an unreadable detail still lets the
				// request go out, with that value empty or -1.
				String[] value = { facebook_id,
						 getIMEI(ac),
						getPhoneName(),
						getVersionCode(ac)+"",
						getDeviceName() };
				ReceiveObject fs = s.query(ac,webService + "auth/login_facebook.php", "POST", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}
	/**
	 * Sends product_id and token_id to product/get_product_branches.php, together with the
	 * caller's latitude and longitude as decimal text.
	 */
	public static void apiGetProduct_branches(final Activity ac, final String token_id,final String product_id,final double lat,final double lon,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "product_id","token_id","lat","lon"};
				// lat+"" uses Double.toString, so 13.75 becomes "13.75" and 0.0 becomes "0.0".
				// Magnitudes below 0.001 switch to exponent form, so 0.0005 is sent as "5.0E-4".
				String[] value = { product_id,token_id,lat+"",lon+"" };
				ReceiveObject fs = s.query(ac,webService + "product/get_product_branches.php", "GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Looks up this device's record at device/get_device.php, using the IMEI read from the phone
	 * and the caller's token_id.
	 */
	public static void apiGetDevice(final Activity ac, final String token_id,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				// ArrayLists rather than arrays route this call to ServiceLibrary.query's list
				// overload. Labels and values still pair by index, so add to both lists together.
				ArrayList<String> label = new ArrayList<String>();
				label.add("imei");
				label.add("token_id");
				ArrayList<String> value = new ArrayList<String>();
				// The IMEI is read here, not passed in by the caller. It is "" when getIMEI's
				// lookup throws.
				value.add(getIMEI(ac));
				value.add(token_id);
				ReceiveObject fs = s.query(ac,webService + "device/get_device.php", "GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Sends only token_id to app/rating_app.php, using the same single-pair list form that
	 * apiGetDevice uses.
	 */
	public static void apiRateApp(final Activity ac, final String token_id,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				ArrayList<String> label = new ArrayList<String>();
				label.add("token_id");
				ArrayList<String> value = new ArrayList<String>();
				value.add(token_id);
				ReceiveObject fs = s.query(ac,webService + "app/rating_app.php", "GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Sends only the email to auth/forget_password.php by GET. No token_id is included, so the
	 * caller needs no session for this call.
	 */
	public static void apiForgotPassword(final Activity ac, final String email,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "email" };
				String[] value = { email };
				ReceiveObject fs = s.query(ac,
						webService + "auth/forget_password.php", "GET", label,
						value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * POSTs the chosen sale_id together with the caller's token_id to user/set_pc.php.
	 */
	public static void apiSetPersonalContact(final Activity ac,
			final String token_id, final String sale_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "sale_id", "token_id" };
				String[] value = { sale_id, token_id };
				ReceiveObject fs = s.query(ac, webService + "user/set_pc.php",
						"POST", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * POSTs token_id, sale_id, reason_id and the free-text reason to user/report_problem_pc.php,
	 * each one passed through exactly as given. A null argument reaches query as null.
	 */
	public static void apiRequestChangePersonalContact(final Activity ac,
			final String token_id,final String sale_id, final String reason_id,
			final String reason, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = {"token_id","sale_id", "reason_id","reason" };
				String[] value = {token_id,sale_id, reason_id,reason};
				ReceiveObject fs = s.query(ac,
						webService + "user/report_problem_pc.php", "POST",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Pages through contacts at contact/get_all.php. The two ints are sent as decimal text, so
	 * start_limit 40 and num_limit 20 go as "40" and "20".
	 */
	public static void apiGetContact(final Activity ac, final String token_id,final int start_limit,
			final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id","start_limit", "num_limit" };
				String[] value = { token_id,start_limit+"", num_limit+"" };
				ReceiveObject fs = s.query(ac, webService + "contact/get_all.php",
						"GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * POSTs an IMEI that the caller supplies, rather than one read from the phone as apiGetDevice
	 * does, together with token_id and the sale username and password, to device/set_device.php.
	 */
	public static void apiSetDevice(final Activity ac, final String token_id, final String imei,
			final String sale_username, final String sale_password, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "imei","token_id", "sale_username","sale_password" };
				String[] value = {imei,token_id,  sale_username, sale_password };
				ReceiveObject fs = s.query(ac, webService + "device/set_device.php",
						"POST", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches one booking by booking_id, together with token_id, from
	 * user/get_my_booking_detail.php.
	 */
	public static void apiGetBookingDetail(final Activity ac, final String token_id,final String booking_id,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "booking_id",
						"token_id" };
				String[] value = { booking_id,
						token_id };
				ReceiveObject fs = s.query(ac,
						webService + "user/get_my_booking_detail.php", "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches one news item by news_id, together with token_id, from news/get_news.php.
	 */
	public static void apiGetNewsDetail(final Activity ac, final String token_id,final String news_id,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "news_id", "token_id" };
				String[] value = {news_id,token_id };
				ReceiveObject fs = s.query(ac,
						webService + "news/get_news.php", "GET", label, value,
						true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches one promotion by promotion_id, together with token_id, from news/get_promotion.php.
	 */
	public static void apiGetPromotionDetail(final Activity ac, final String token_id,
			final String promotion_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "promotion_id", "token_id" };
				String[] value = { promotion_id, token_id };
				ReceiveObject fs = s
						.query(ac, webService + "news/get_promotion.php",
								"GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Lists the signed-in user's bookings from user/get_my_booking.php. token_id is the only
	 * field, and no paging fields are sent.
	 */
	public static void apiGetListBooking(final Activity ac,final String token_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id" };
				String[] value = { token_id };
				ReceiveObject fs = s.query(ac,
						webService + "user/get_my_booking.php", "GET", label,
						value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Requests a filtered and sorted page of products from product/product_filter_sort.php, using
	 * the same filter encoding as apiPromotionListPartner.
	 */
	public static void apiGetFilterSortProduct(final Activity ac,final String cmd,final String token_id,
			final String[] cat_id, final String sort,
			final int start_limit,final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "cat_id[]", "sort","token_id", "start_limit",
						"num_limit","cmd" };
				// cat_id is joined with commas into a single cat_id[] value, so {"12"} becomes
				// "12" and {"1","2","5"} becomes "1,2,5". A null array sends "".
				String[] value = { cat_id == null ? "" : TextUtils.join(",", cat_id), sort,token_id, start_limit+"",num_limit+"",cmd };
				ReceiveObject fs = s.query(ac,
						webService + "product/product_filter_sort.php", "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Records a finished share at other/save_share_complete.php. share_type goes as decimal text
	 * next to the shared object's id.
	 */
	public static void apiShareComplete(final Activity ac,final String token_id, final int share_type,
			final String share_object_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id", "share_type", "share_object_id" };
				String[] value = { token_id, share_type + "", share_object_id };
				ReceiveObject fs = s.query(ac,
						webService + "other/save_share_complete.php", "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches the detail of one object from other/get_object_detail.php. object_type is sent as
	 * decimal text, in the same form that apiSetFav uses.
	 */
	public static void apiObjectDetail(final Activity ac,final String token_id,final String object_id, final int object_type,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id","object_type", "object_id" };
				String[] value = {token_id, object_type + "", object_id };
				ReceiveObject fs = s.query(ac,
						webService + "other/get_object_detail.php", "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	// Dismisses the progress dialog on the UI thread
	static void dismiss(final Activity ac, final ProgressDialog progressDialog) {
		// runOnUiThread needs an activity, so a null one makes this return without doing anything.
		// Every caller in this class has already rejected a null ac before reaching this point.
		if (ac == null) {
			return;
		}
		try {
			// runOnUiThread runs the Runnable at once when called on the UI thread and queues it
			// otherwise. That is how the worker threads above close a dialog that they should not
			// touch directly.
			ac.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			// Any exception thrown while posting is printed and swallowed, so the caller still
			// goes on to its callback.
			e.printStackTrace();
		}
	}

	/**
	 * POSTs the old password, the new password and token_id to auth/change_password.php. Both
	 * passwords are sent exactly as given.
	 */
	public static void apiChangePassword(final Activity ac, final String token_id, final String oldPass,
			final String newPass, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "old_password", "new_password","token_id" };
				String[] value = { oldPass, newPass,token_id };
				ReceiveObject fs = s.query(ac, webService
						+ "auth/change_password.php", "POST", label, value,
						true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches the FAQ list from app/get_all_faq.php, with token_id as the only field.
	 */
	public static void apiGetFAQ2(final Activity ac, final String token_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = {"token_id" };
				String[] value = {token_id };
				ReceiveObject fs = s
						.query(ac, webService + "app/get_all_faq.php",
								"GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Registers for push notifications by POSTing to push/notification_register.php. It can run
	 * without a visible dialog, so it suits background use from an activity.
	 */
	public static void apiPushSet(final Activity ac, final String pushtoken, final String uid,
			final boolean opennoti, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		
		// Unlike most methods here, this one shows no ProgressDialog, so nothing blocks the screen
		// and nothing needs dismissing afterwards.
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "imei", "token_id","version_code" };
				// The version code is read on this worker thread when the request is built. It is
				// sent as "-1" when the app's own package lookup fails.
				String[] value = { pushtoken, uid,
						getVersionCode(ac) + "" };
				ReceiveObject fs = s.query(ac,
						webService + "push/notification_register.php", "POST",
						label, value, true,false);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * POSTs a booking form to user/booking.php. The form holds personal details, a branch and
	 * model, a time string and a free-text description.
	 */
	public static void apiBooking(final Activity ac,final String address,final String birthdate, final String branch_id,
			final String firstname, final int gender, final String lastname,
			final String mobile, final String model_id, final String passport,
			final String thaiid, final String time1970, final String token_id,
			final int use_passport,final String desc, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// The thread is started straight away instead of being kept in a local variable. It
		// behaves exactly like the send threads in the other methods.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				// Fourteen labels line up with fourteen values. desc travels as short_desc, and
				// gender and use_passport become decimal text, so 1 goes as "1". A new field has
				// to be added at the same index in both arrays.
				String[] label = { "token_id", "gender", "thaiid", "time1970",
						"mobile", "model_id", "firstname", "lastname",
						"use_passport", "birthdate", "branch_id", "address",
						"passport","short_desc" };
				String[] value = { token_id, gender + "", thaiid, time1970,
						mobile, model_id, firstname, lastname,
						use_passport + "", birthdate, branch_id, address,
						passport ,desc};
				ReceiveObject fs = s.query(ac, webService + "user/booking.php",
						"POST", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		}).start();
	}

	/**
	 * Pages through the user's coupons at news/my_coupons.php, with paging ints sent as decimal
	 * text.
	 */
	public static void apiGetCoupon(final Activity ac, final String token_id, final int start_limit,
			final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id", "start_limit", "num_limit" };
				String[] value = { token_id, start_limit + "",
						num_limit + "" };
				ReceiveObject fs = s.query(ac,
						webService + "news/my_coupons.php", "GET", label,
						value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Redeems one promotion as a coupon through news/coupon_redeem.php. time1970 is passed along
	 * as the caller's string, unchanged.
	 */
	public static void apiCouponRedeem(final Activity ac, final String promotion_id,
			final String time1970, final String token_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id", "promotion_id", "time1970" };
				String[] value = { token_id, promotion_id, time1970 };
				ReceiveObject fs = s.query(ac, webService
						+ "news/coupon_redeem.php", "GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Ends the session by sending token_id to auth/logout.php. The callback still fires on
	 * failure, so the caller decides what to do locally either way.
	 */
	public static void apiLogout(final Activity ac, final String token_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id"};
				String[] value = { token_id };
				ReceiveObject fs = s.query(ac,
						webService + "auth/logout.php", "GET", label, value,
						true,true);

				dismiss(ac,progressDialog);

				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Searches products at product/search_product.php with search_text and paging fields. The text
	 * is passed to query as given.
	 */
	public static void apiSearchProduct(final Activity ac, final String token_id,final String search_text,
			final int start_limit,final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id", "search_text", "start_limit","num_limit" };
				String[] value = { token_id, search_text, start_limit + "",num_limit +"" };
				ReceiveObject fs = s.query(ac,
						webService + "product/search_product.php", "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Searches promotions at news/search_promotion.php, with the same four fields and order that
	 * apiSearchProduct uses.
	 */
	public static void apiSearchPromotion(final Activity ac,final String token_id, final String search_text,
			final int start_limit, final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id", "search_text", "start_limit","num_limit" };
				String[] value = { token_id, search_text,
						start_limit + "",num_limit  + "" };
				ReceiveObject fs = s.query(ac,
						webService + "news/search_promotion.php", "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches search suggestions from other/get_search_suggestion.php for user_id, token_id and
	 * the partial text.
	 */
	public static void apiGetSearchSuggestion(final Activity ac, final String token_id,
			final String user_id, final String search_text,
			final int start_limit,final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		
		// No dialog is shown here, so the screen stays usable while the request runs. The results
		// still arrive on this worker thread.
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "user_id", "token_id", "search_text",
						"start_limit", "num_limit" };
				String[] value = { user_id,token_id , search_text,
						start_limit + "", num_limit + "" };
				ReceiveObject fs = s.query(ac,
						webService + "other/get_search_suggestion.php", "GET",
						label, value, true,true);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * POSTs a feedback form to other/send_csi.php. It holds a title and its id, a numeric rating,
	 * a branch name and id, a callback phone number and the opinion text.
	 */
	public static void apiSendCSI(final Activity ac, final String token_id, final String title_id,
			final String title, final int rating, final String branch_name,
			final String callback_tel, final String opinion,
			final String branch_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id", "opinion", "title", "title_id",
						"callback_tel", "rating", "branch_name", "branch_id" };
				// The value order must mirror the label order above. For example, rating sits
				// sixth in both arrays and goes as decimal text, so 4 becomes "4".
				String[] value = { token_id, opinion, title, title_id,
						callback_tel, rating + "", branch_name, branch_id };
				ReceiveObject fs = s.query(ac,
						webService + "other/send_csi.php", "POST", label,
						value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Pages through a user's favourites at other/get_user_fav.php, keyed by token_id and user_id.
	 */
	public static void apiGetFav(final Activity ac, final String token_id,
			final String user_id, final int start_limit, final int num_limit,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id", "user_id", "start_limit",
						"num_limit" };
				String[] value = { token_id, user_id, start_limit + "",
						num_limit + "" };
				ReceiveObject fs = s.query(ac,
						webService + "other/get_user_fav.php", "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Pages through a user's wishlist at other/get_user_wishlist.php, with the same four fields
	 * that apiGetFav sends.
	 */
	public static void apiGetWish(final Activity ac, final String token_id, final String user_id,
			final int start_limit, final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id", "user_id", "start_limit",
						"num_limit" };
				String[] value = {token_id, user_id, start_limit + "",
						num_limit + "" };
				ReceiveObject fs = s.query(ac,
						webService + "other/get_user_wishlist.php", "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Adds or removes a favourite, with isFav choosing which endpoint receives the request.
	 */
	public static void apiSetFav(final Activity ac, final boolean isFav, final String token_id,
			final String object_id, final int object_type, final String user_id,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<String> label = null;
				ArrayList<String> value = null;
				String path = "";
				// Both branches send the same four fields in the same order, and both use GET.
				// isFav only picks set_user_fav.php when true and delete_user_fav.php when false.
				if (isFav) {
					label = new ArrayList<String>();
					label.add("object_id");
					label.add("object_type");
					label.add("user_id");
					label.add("token_id");
					value = new ArrayList<String>();
					value.add(object_id);
					value.add(object_type + "");
					value.add(user_id);
					value.add(token_id);
					path = webService + "other/set_user_fav.php";
				}else{
					label = new ArrayList<String>();
					label.add("object_id");
					label.add("object_type");
					label.add("user_id");
					label.add("token_id");
					value = new ArrayList<String>();
					value.add(object_id);
					value.add(object_type + "");
					value.add(user_id);
					value.add(token_id);
					path = webService + "other/delete_user_fav.php";
				}
				 
				ServiceLibrary s = new ServiceLibrary();
				ReceiveObject fs = s.query(ac,path, "GET",
						label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Adds or removes a wishlist entry, with isWish choosing which endpoint receives the request.
	 */
	public static void apiSetWish(final Activity ac, final boolean isWish,
			final String token_id,
			final String object_id, final String user_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<String> label = null;
				ArrayList<String> value = null;
				String path ="";
				if (isWish) {
					label = new ArrayList<String>();
					// object_id is sent under the label product_id here. Both branches share the
					// same three fields, and only the endpoint path differs.
					label.add("product_id");
					label.add("user_id");
					label.add("token_id");

					value = new ArrayList<String>();
					value.add(object_id);
					value.add(user_id);
					value.add(token_id);
					path = webService + "other/set_user_wishlist.php";
				}else{
					label = new ArrayList<String>();
					label.add("product_id");
					label.add("user_id");
					label.add("token_id");

					value = new ArrayList<String>();
					value.add(object_id);
					value.add(user_id);
					value.add(token_id);
					path =  webService + "other/delete_user_wishlist.php";	
				}
				ServiceLibrary s = new ServiceLibrary();
				ReceiveObject fs = s
						.query(ac,path, "GET",
								label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Requests a page of news from news/news_list.php, sending only start_limit, num_limit and
	 * cmd.
	 */
	public static void apiGetListNews(final Activity ac, final String cmd,
			final int start_limit, final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
	
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "start_limit", "num_limit", "cmd" };
				String[] value = { start_limit+"", num_limit+"", cmd };
				ReceiveObject fs = s.query(ac,webService + "news/news_list.php", "GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Requests a page of promotions using only the paging fields and cmd, with no partner, group,
	 * filter or sort, unlike apiPromotionListPartner.
	 */
	public static void apiGetListPromotion(final Activity ac, final String cmd,
			final int start_limit, final int num_limit, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "start_limit", "num_limit", "cmd" };
				String[] value = { start_limit+"", num_limit+"", cmd };
				ReceiveObject fs = s.query(ac,webService + "news/promotion_list.php", "GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Requests products from product/product_list.php. cmd is the only field, and no paging values
	 * are sent.
	 */
	public static void apiGetListProduct(final Activity ac, final String cmd,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "cmd" };
				String[] value = { cmd };
				ReceiveObject fs = s.query(ac,
						webService + "product/product_list.php", "GET", label,
						value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Logs in with an email and password by POSTing to auth/login.php together with the device
	 * details.
	 */
	public static void apiLogin(final Activity ac, final String email, final String pass,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				// Six labels pair with six values. The email goes under username, followed by the
				// password and then the device fields in the same order that apiLoginByFacebook
				// uses.
				String[] label = { "username", "password", "imei", "push_token",
						"version_code", "device_name" };
				String[] value = { email, pass,
						getIMEI(ac),
						getPhoneName(),
						getVersionCode(ac)+"",
						getDeviceName() };
				ReceiveObject fs = s.query(ac,webService + "auth/login.php", "POST", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}
	/**
	 * Sends a POST to auth/login_token.php with token_id and device details.
	 */
	public static void apiLoginByToken(final Activity ac, final String token_id,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				// The device fields come first and token_id sits third. This differs from
				// apiLogin, but the pairing still holds because both arrays list five entries in
				// matching order.
				String[] label = { "imei", "push_token","token_id",
						"version_code", "device_name" };
				String[] value = { getIMEI(ac),getPhoneName(),
						token_id,
						getVersionCode(ac)+"",
						getDeviceName() };
				ReceiveObject fs = s.query(ac,webService + "auth/login_token.php", "POST", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}
	/**
	 * Fetches the signed-in user's profile from user/profile.php, with token_id as the only field.
	 */
	public static void apiGetUserProfile(final Activity ac, final String token_id, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id" };
				String[] value = {token_id };
				ReceiveObject fs = s.query(ac,
						webService + "user/profile.php", "GET", label, value,
						true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches the full branch list from other/get_branchs.php. The caller supplies no fields.
	 */
	public static void apiGetbranchs(final Activity ac, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				// Both arrays are empty, so no fields are added. query still receives the two
				// arrays, each of length zero.
				String[] label = {};
				String[] value = {};
				ReceiveObject fs = s.query(ac,
						webService + "other/get_branchs.php", "GET", label, value,
						true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Sends a POST to auth/register.php. sex is sent as decimal text, so 1 becomes "1". The Facebook
	 * fields come from GlobalUtils.userFacebook, empty when none is held.
	 */
	public static void apiRegister(final Activity ac, final String name,
			final String lastname, final int sex, final String birthday,
			final String pass, final String phonenumber, final String email,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}

		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				// userFacebook is read here on the worker thread when the request is built, not
				// when apiRegister is called, so any change made in between is what gets sent.
				// Each of the three values falls back to "" on its own.
				UserFacebook fb = GlobalUtils.userFacebook;
				String[] label = { "firstname", "lastname", "sex", "birthdate",
						"password", "mobile", "email", "fbid", "fb_firstname", "fb_lastname" };
				String[] value = { name, lastname, sex + "", birthday, pass,
						phonenumber, email, fb != null ? fb.fbid : "",
						fb != null ? fb.firstname : "", fb != null ? fb.lastname : "" };
				ReceiveObject fs = s.query(ac, webService + "auth/register.php",
						"POST", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Sends a POST to user/edit_profile.php with apiRegister's form fields, but not the Facebook
	 * ones, plus token_id.
	 */
	public static void apiChangeUserProfile(final Activity ac, final String token_id, final String name,
			final String lastname, final int sex, final String birthday,
			final String pass, final String phonenumber, final String email,
			final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "firstname", "lastname", "sex",
						"birthdate", "password","mobile","email","token_id" };
				// sex becomes decimal text as in apiRegister. token_id goes last, in both arrays.
				String[] value = { name, lastname, sex + "", birthday,
						pass,phonenumber,email, token_id };
				ReceiveObject fs = s.query(ac, webService
						+ "user/edit_profile.php", "POST", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Fetches shelf data from other/get_products_shelf.php, sending no fields at all.
	 */
	public static void apiGetProducts_shelf(final Activity ac, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = {};
				String[] value = {};
				ReceiveObject fs = s.query(ac,
						webService + "other/get_products_shelf.php", "GET", label,
						value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Calls other/init.php, which the app can use as a first request, with four named fields.
	 */
	public static void apiInitial(final Activity ac, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "domain", "api_key", "login", "model" };
				// All four values are sent as empty strings. Only the label names go out with any
				// content.
				String[] value = { "", "", "", "" };
				ReceiveObject fs = s.query(ac,webService + "other/init.php", "GET", label, value, true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Sends a GET to home/get_home.php with the signed-in user's token_id, empty when none is held.
	 */
	public static void apiGetHome(final Activity ac, final CallBackService cb) {
		if (cb == null) {
			return;
		}
		if (ac == null) {
			if (cb != null) {
				cb.onError("Activity null");
			}
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.setMessage("Loading . . .");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread send = new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceLibrary s = new ServiceLibrary();
				String[] label = { "token_id" };
				// userProfile is read on this worker thread at send time. When it is null, the
				// token_id field is still sent, with an empty value.
				String[] value = { GlobalUtils.userProfile != null ? GlobalUtils.userProfile.token_id : "" };
				ReceiveObject fs = s.query(ac,
						webService + "home/get_home.php", "GET", label, value,
						true,true);
				dismiss(ac,progressDialog);
				if (fs != null) {
					cb.onComplete(fs);
				} else {
					cb.onError(CallBackService.ERROR_MSG);
				}
			}
		});
		send.start();
	}

	/**
	 * Unlike getIMEI, nothing here catches exceptions, so any failure in the telephony lookup
	 * reaches the caller.
	 */
	public static String getPhoneNumber(Context ac) {
		TelephonyManager telephonyManager = (TelephonyManager) ac
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getLine1Number();
	}

	/**
	 * s starts as "" and keeps that value when the lookup throws, for example when the app lacks
	 * the permission that getDeviceId requires. The exception is dropped without a log.
	 */
	public static String getIMEI(Context ac) {
		String s = "";
		try {
			TelephonyManager tm = (TelephonyManager) ac
					.getSystemService(Context.TELEPHONY_SERVICE);
			s = tm.getDeviceId();
		} catch (Exception e) {
		}
		return s;
	}

	public static int getVersionCode(Context ac) {

		// -1 survives only when the package manager cannot find this app's own package. No other
		// exception is caught here.
		int i = -1;
		try {
			i = ac.getPackageManager().getPackageInfo(ac.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return i;
	}

	/**
	 * Joins the capitalized manufacturer and the model with one space, so manufacturer "xyz" and
	 * model "Q1" give "Xyz Q1". A null manufacturer leaves just a leading space before the model.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		return capitalize(manufacturer) + " " + model;
	}

	/**
	 * Only the first character is touched. "xyz corp" becomes "Xyz corp", "Xyz" comes back
	 * unchanged, and null or "" gives "".
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Returns the name that the default Bluetooth adapter reports for this device, or "" when the
	 * device has no adapter or its name may not be read.
	 */
	public static String getPhoneName() {
		String deviceName = "";
		try {
			BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
			deviceName = myDevice.getName();
		} catch (Exception e) {
		}
		return deviceName;
	}

}
