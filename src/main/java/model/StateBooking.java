/*
 * Holds one booking state record read from a JSON object string: the state code, a message,
 * display names in two languages and a creation time as text and as a _1970 long. parserJson never
 * returns null; on failure it logs and returns what was read.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class StateBooking implements Serializable {

    public String created_at;
    public long created_at_1970;
    public String display_name_en;
    public String display_name_th;
    public String msg;
    public String state;


    public static StateBooking parserJson(String data) {
        StateBooking obj = new StateBooking();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.display_name_en = js.getString("display_name_en", "");
            obj.display_name_th = js.getString("display_name_th", "");
            obj.msg = js.getString("msg", "");
            obj.state = js.getString("state", "");
            obj.created_at = js.getString("created_at", "");
            obj.created_at_1970 = js.getLong("created_at_1970", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
