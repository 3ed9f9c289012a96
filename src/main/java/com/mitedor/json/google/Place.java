/*
 * Holds one Places or Geocoding result parsed from JSON by the Google HTTP client, which fills
 * each @Key field from the JSON key of the same name. Geometry nests a Location with lat and lng
 * in degrees, and MapFragment reads that location to place markers and the camera.
 */
package com.mitedor.json.google;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * One Places or Geocoding result.
 */
public class Place implements Serializable {

    @Key
    public String name;

    @Key
    public String formatted_address;

    @Key
    public String vicinity;

    @Key
    public String website;

    @Key
    public String formatted_phone_number;

    @Key
    public String reference;

    @Key
    public double rating;

    @Key
    public Geometry geometry;

    public static class Geometry implements Serializable {
        @Key
        public Location location;
    }

    public static class Location implements Serializable {
        @Key
        public double lat;

        @Key
        public double lng;
    }
}
