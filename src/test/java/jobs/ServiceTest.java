/*
 * Tests of the HTTP calls in CallService and of which callback each kind of answer reaches: status
 * 1 reaches onSuccess, any other status reaches onServerError, and a failed connection reaches
 * onError. Each call reports into a Reply that records what arrived, and await waits for the
 * callback. The login case also checks that a progress dialog stays open only while the call runs.
 */
package jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ProgressDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;

import json.JsonStatus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import service.CallService;

public class ServiceTest extends AppTestBase {

    @Test
    public void statusOneReachesOnSuccessWithThaiAndNullIntactByPostAndGet() throws Exception {
        Activity ac = screen();
        String email = "svc" + System.nanoTime() + "@shop.example";
        Reply reg = new Reply();
        // The ampersand, the Thai name and the null last name must survive encoding; the null
        // comes back as an empty string.
        CallService.apiRegister(ac, "สม&ชาย", null, 1, "", "pw1234", "0812345678", email, reg);
        JSONObject user = reg.data().getJSONObject("user_details");
        assertEquals("สม&ชาย", user.getString("firstname"));
        assertEquals("", user.optString("lastname"));
        assertEquals(email, user.getString("email"));

        Reply search = new Reply();
        // A keyword search with a null first argument finds only promotion 4.
        CallService.apiSearchPromotion(ac, null, "ร้านคาเฟ่", 0, 20, search);
        JSONArray found = search.data().getJSONArray("promotions");
        assertEquals(1, found.length());
        assertEquals("4", found.getJSONObject(0).getString("promotion_id"));
    }

    @Test
    public void otherStatusReachesOnServerErrorWithTheStatus() throws Exception {
        Reply r = new Reply();
        CallService.apiLogin(screen(), "demo@shop.example", "wrong", r);
        // A progress dialog is shown while the call is under way and is closed once the reply has
        // been handled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        JsonStatus s = (JsonStatus) r.await().serverError;
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(r.success);
        assertEquals(0, s.status);
        assertEquals("อีเมลหรือรหัสผ่านไม่ถูกต้อง", s.friendly_msg_th);
    }

    @Test
    public void unreachableServerReachesOnError() throws Exception {
        Activity ac = screen();
        int closed;
        // The ServerSocket finds a free port and is closed again, so nothing listens there and a
        // proxy pointed at it makes the connection fail.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), closed)));
        Reply r = new Reply();
        try {
            CallService.apiGetHome(ac, r);
            r.await();
        } finally {
            // The default proxy is put back even if the call throws, so later tests connect
            // normally.
            ProxySelector.setDefault(before);
        }
        assertNull(r.success);
        assertNull(r.serverError);
        // The failure reaches onError with a Thai fallback message, and neither of the other
        // callbacks.
        assertEquals("ขออภัย ระบบไม่สามารถดำเนินการได้ในขณะนี้", r.error);
    }
}
