/*
 * Serializable wrapper holding a list of Product items, empty when created.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListProduct implements Serializable {
    public List<Product> data = new ArrayList<>();
}
