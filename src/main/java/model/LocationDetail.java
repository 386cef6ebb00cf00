package model;

import java.io.Serializable;

/**
 * Item of ListLocation. Nothing reads its fields, so it declares none.
 */
public class LocationDetail implements Serializable {
}
