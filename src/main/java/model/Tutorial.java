/*
 * Holds one tutorial entry read from a JSON object string, with en and th text and an image.
 * parserJson uses an empty string as every fallback and logs failures.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class Tutorial implements Serializable {
    private static final long serialVersionUID = 1l;
    public String created_at;
    public String en;

    /**
     * Kept as a String, unlike the int enable fields in the other models, so an absent key gives
     * an empty string rather than 0.
     */
    public String enable;
    public String image;
    public String name;
    public String th;
    public String tutorial_id;
    public String updated_at;


    public static Tutorial parserJson(String data) {
        Tutorial obj = new Tutorial();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.tutorial_id = js.getString("tutorial_id", "");
            obj.name = js.getString("name", "");
            obj.en = js.getString("en", "");
            obj.th = js.getString("th", "");

            obj.enable = js.getString("enable", "");
            obj.image = js.getString("image", "");
            obj.created_at = js.getString("created_at", "");
            obj.updated_at = js.getString("updated_at", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
