/*
 * Holds one sort option read from a JSON object string: an id and English and Thai titles, each
 * falling back to an empty string, with exceptions logged and the object returned regardless.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class Sort implements Serializable {


    public String sort_id;
    public String title_en;
    public String title_th;


    public static Sort parserJson(String data) {
        Sort obj = new Sort();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.sort_id = js.getString("sort_id", "");
            obj.title_en = js.getString("title_en", "");
            obj.title_th = js.getString("title_th", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj

                ;
    }

}
