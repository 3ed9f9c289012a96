/*
 * Robolectric tests of GooglePlaces2's web-service calls: nearby search, forward and reverse
 * geocoding, place details by reference and directions, plus polyline decoding and serializing a
 * route. StandInServer.start() runs once before the class, and each assertion expects the reply it
 * returns for those inputs.
 */
package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;
import com.mitedor.dstructure.MyLatLng;
import com.mitedor.json.google.FRoutess;
import com.mitedor.json.google.GooglePlaces2;
import com.mitedor.json.google.PlacesList;
import com.mitedor.json.google.Transit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import standin.StandInServer;

/** The web-service calls as the map and details screens make them, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlaces2Test {
    /**
     * JUnit makes a new test object for each test method, so every test gets its own
     * GooglePlaces2.
     */
    private final GooglePlaces2 places = new GooglePlaces2();

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @Test
    public void searchAnswersFromLocationRadiusAndTypes() throws Exception {
        // The types argument joins several place types with '|'; with a radius of 200 one result
        // comes back, and with 1000 two do.
        PlacesList near = places.search(10.7726, 106.6981, 200, "restaurant|food");
        assertEquals("OK", near.status);
        assertEquals(1, near.results.size());
        assertEquals("Pho 2000", near.results.get(0).name);
        assertEquals(2, places.search(10.7726, 106.6981, 1000, "restaurant|food").results.size());
        // A search that matches nothing still returns a PlacesList, with status ZERO_RESULTS
        // rather than null.
        assertEquals("ZERO_RESULTS", places.search(10.7726, 106.6981, 1000, "hospital").status);
    }

    @Test
    public void geocodingAndDetails() throws Exception {
        // getInfo is overloaded: two doubles or a LatLng reverse-geocode to a formatted address,
        // while a String geocodes forward to a location.
        assertEquals("Le Loi, Ben Thanh, District 1, Ho Chi Minh City", places.getInfo(10.7726, 106.6981).results.get(0).formatted_address);
        assertEquals("19 Lam Son Square, District 1, Ho Chi Minh City", places.getInfo(new LatLng(10.7761, 106.7036)).results.get(0).formatted_address);
        PlacesList found = places.getInfo("Nguyen Chi Thanh, District 5");
        assertEquals(10.7577, found.results.get(0).geometry.location.lat, 1e-9);
        assertEquals("ZERO_RESULTS", places.getInfo("nowhere street").status);
        // getInfoFromRef fills the single result field instead of the results list, and an unknown
        // reference gives status NOT_FOUND.
        assertEquals("028 3823 4999", places.getInfoFromRef("refCaravelle").result.formatted_phone_number);
        assertEquals("NOT_FOUND", places.getInfoFromRef("refUnknown").status);
    }

    @Test
    public void directionStepsDecodeToTheRoute() throws Exception {
        FRoutess route = places.direction(10.7726, 106.6981, 10.7762, 106.7037, "driving");
        assertEquals("19 Lam Son Square, District 1, Ho Chi Minh City", route.routes.get(0).legs.get(0).end_address);
        List<Transit> steps = route.routes.get(0).legs.get(0).steps;
        assertEquals(2, steps.size());
        // decodePoints takes the encoded polyline string and a number that each decoded point
        // carries as cl; here 3 comes back on the second point.
        List<MyLatLng> last = GooglePlaces2.decodePoints(steps.get(1).polyline.points, 3);
        assertEquals(10.7744, last.get(0).latitude, 1e-9);
        assertEquals(106.7037, last.get(1).longitude, 1e-9);
        assertEquals(3, last.get(1).cl);
        // The nested detail and line objects are filled so that writeObject walks them as well;
        // any class in the route graph that isn't Serializable would make it throw
        // NotSerializableException.
        steps.get(0).transit_details = new Transit.MyDetail();
        steps.get(0).transit_details.line = new Transit.MyLin();
        steps.get(0).transit_details.line.short_name = "152";
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(route);
    }

    @Test
    public void anErrorReplyGivesNull() throws Exception {
        // NaN coordinates bring back an error reply, for which search returns null instead of a
        // PlacesList with an error status.
        assertNull(places.search(Double.NaN, Double.NaN, 500, "bar"));
    }
}
