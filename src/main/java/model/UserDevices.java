/*
 * Holds one device registered to a user, read from a JSON object string: IMEI, invoice, device
 * name, the linked user and sale ids, and created and updated times as text and as _1970 longs.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class UserDevices implements Serializable {
    public String created_at;
    public long created_at_1970;
    public String device_name;
    public String imei;
    public String invoice;
    public String sale_id;
    public String updated_at;
    public long updated_at_1970;
    public String user_id;
    public String users_devices_id;


    /**
     * Timestamps fall back to 0 and strings to empty; any exception is logged and the partly
     * filled object returned, never null.
     */
    public static UserDevices parserJson(String data) {
        UserDevices obj = new UserDevices();
        try {
            MWZJsonObject js = new MWZJsonObject(data);

            obj.users_devices_id = js.getString("users_devices_id", "");
            obj.user_id = js.getString("user_id", "");
            obj.sale_id = js.getString("sale_id", "");
            obj.imei = js.getString("imei", "");
            obj.invoice = js.getString("invoice", "");
            obj.device_name = js.getString("device_name", "");
            obj.created_at = js.getString("created_at", "");
            obj.updated_at = js.getString("updated_at", "");
            obj.created_at_1970 = js.getLong("created_at_1970", 0);
            obj.updated_at_1970 = js.getLong("updated_at_1970", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
