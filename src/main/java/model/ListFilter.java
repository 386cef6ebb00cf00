/*
 * Serializable wrapper holding a list of Filter items, empty when created.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class ListFilter implements Serializable {
    public ArrayList<Filter> data = new ArrayList<>();
}
