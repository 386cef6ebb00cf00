/*
 * Serializable wrapper holding a list of LocationDetail items, empty when created.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListLocation implements Serializable {
    public List<LocationDetail> data = new ArrayList<>();
}
