package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for a Google Maps polyline: the points it was drawn through.
 */
public class Polyline {
    private final List<LatLng> points;

    public Polyline(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
