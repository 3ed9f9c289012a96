/*
 * Holds a geocode or search reply: a status string and its Place results.
 */
package com.mitedor.json.google;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable {

	@Key
    public String status;

    @Key
    public List<Place> results;

}
