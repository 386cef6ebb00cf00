/*
 * Keeps a most-recent-first list of strings stored in the file temp_search.dat through FileIO.
 * save(String) reads the stored list, puts the value at the front and writes the list back.
 */
package model;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import utils.FileIO;

public class ListString implements Serializable {
    /**
     * Fixed so that files written earlier can still be deserialized after the class is rebuilt.
     */
    private static final long serialVersionUID = 1L;
    public final static String filename = "temp_search.dat";
    public List<String> data = new ArrayList<String>();

    public static void save(Activity ac, ListString data) {
        FileIO.writeObject(ac, data, filename);
    }

    /**
     * Removes only the first equal entry and then inserts at index 0. For example, ["a","b","c"]
     * plus "b" becomes ["b","a","c"], with no duplicate stored.
     */
    public static void save(Activity ac, String _data) {
        ListString obj = getListString(ac);
        if (obj != null) {
            for (int i=0;i<obj.data.size();i++) {
                String s = obj.data.get(i);
                if (s.equals(_data)) {
                    obj.data.remove(i);
                    break;
                }
            }
        } else {
            obj = new ListString();
        }
        obj.data.add(0, _data);
        save(ac, obj);
    }

    /**
     * Returns a new empty list when reading the file throws an exception.
     */
    public static ListString getListString(Activity ac) {
        ListString list;
        try {
            list = (ListString) FileIO.readObject(ac, filename);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ListString();
        }
        return list;
    }
}
