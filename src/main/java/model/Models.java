/*
 * Holds one model record with quota, price and display price text, parsed from a JSON string.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class Models implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String model_id;
    public int quota;
    public int used_quota;
    public int price;
    public String title_en;
    public String title_th;
    public String display_price_th;
    public String display_price_en;

    /**
     * Never returns null. If parsing fails, the fields read so far are kept and the rest stay null
     * or 0. Numeric fields pass 0 as their fallback and text fields pass an empty string.
     */
    public static Models parserJson(String result) {
        Models obj = new Models();
        try {
            MWZJsonObject js = new MWZJsonObject(result);
            obj.name = js.getString("name", "");
            obj.model_id = js.getString("model_id", "");
            obj.used_quota = js.getInt("used_quota", 0);
            obj.quota = js.getInt("quota", 0);
            obj.price = js.getInt("price", 0);
            obj.title_en = js.getString("title_en", "");
            obj.title_th = js.getString("title_th", "");
            obj.display_price_th = js.getString("display_price_th", "");
            obj.display_price_en = js.getString("display_price_en", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
