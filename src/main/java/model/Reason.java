/*
 * Holds one reason entry read from a JSON object string: Thai and English descriptions, an is_open
 * flag and a priority, both ints with 0 as fallback. parserJson logs any exception and returns the
 * partly filled object, never null.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class Reason implements Serializable {

    public String created_at;
    public String desc_en;
    public String desc_th;
    public int is_open;
    public int priority;
    public String reason_id;
    public String updated_at;

    public static Reason parserJson(String data) {
        Reason obj = new Reason();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.reason_id = js.getString("reason_id", "");
            obj.is_open = js.getInt("is_open", 0);
            obj.priority = js.getInt("priority", 0);
            obj.desc_th = js.getString("desc_th", "");
            obj.desc_en = js.getString("desc_en", "");
            obj.created_at = js.getString("created_at", "");
            obj.updated_at = js.getString("updated_at", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
