/*
 * Calls Google Maps web services over HTTP for reverse and forward geocoding, nearby place search,
 * place details and directions. Each lookup builds a GET request through createRequestFactory,
 * adds query parameters and parses the JSON reply into PlacesList, PlaceDetailList or FRoutess
 * through their @Key fields. All requests share one static transport and a factory that installs
 * the same headers and JSON parser. The lookup methods log an HTTP error status and return null
 * instead of throwing it. decodePoints turns an encoded polyline string into MyLatLng points.
 */
package com.mitedor.json.google;

import android.util.Log;

import com.mitedor.dstructure.MyLatLng;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.jackson.JacksonFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.api.client.http.HttpResponseException;

public class GooglePlaces2 {
	public String test = "";
    private static final String PLACES_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/search/json?";
    private static final String DIRECTION_URL = "https://maps.googleapis.com/maps/api/directions/json?";
    private static final String PLACES_TEXT_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/search/json?";
    private static final String PLACES_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json?";
    /**
     * Sent as the key parameter only by search and getInfoFromRef.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * Geocoding endpoint used by all three getInfo overloads, none of which send a key parameter.
     */
    private static final String PLACES_SEARCH_GEOPOINT_URL = "http://maps.googleapis.com/maps/api/geocode/json?";

    /**
     * Overwritten by every search call, which then reads them back to fill the location and radius
     * parameters.
     */
    private double _latitude;
    private double _longitude;
    private double _radius;


    /**
     * One transport shared by every request this class builds, across all instances.
     */
    private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

    /**
     * Reverse geocodes a coordinate, sending latlng as "lat,lng" in Java's default double
     * formatting, so 40.5 and -3.25 give 40.5,-3.25. An HTTP error status yields null, while other
     * I/O failures propagate to the caller.
     */
    public PlacesList getInfo(double lat, double lng) throws IOException {
        PlacesList list = null;
        try {
            HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
            HttpRequest request = httpRequestFactory.buildGetRequest(new GenericUrl(PLACES_SEARCH_GEOPOINT_URL));
            request.getUrl().put("latlng", ""+lat+","+lng);
            request.getUrl().put("sensor", "false");

            list = request.execute().parseAs(PlacesList.class);
            // Log the response status
            Log.d("Places Status", "" + list.status);
        } catch (HttpResponseException e) {
            Log.e("Error:", e.getMessage());
            list = null;
        }

        return list;
    }

    /**
     * Performs the same reverse geocode as the double overload but reads the coordinate from a
     * maps LatLng, so lc must not be null.
     */
    public PlacesList getInfo(LatLng lc) throws IOException {
    	double lat = lc.latitude, lng = lc.longitude;
        PlacesList list = null;
        try {
            HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
            HttpRequest request = httpRequestFactory.buildGetRequest(new GenericUrl(PLACES_SEARCH_GEOPOINT_URL));
            request.getUrl().put("latlng", ""+lat+","+lng);
            request.getUrl().put("sensor", "false");

            list = request.execute().parseAs(PlacesList.class);
            // Log the response status
            Log.d("Places Status", "" + list.status);
        } catch (HttpResponseException e) {
            Log.e("Error:", e.getMessage());
            list = null;
        }

        return list;
    }

    /**
     * Searching places
     * @param latitude - latitude of place
     * @param longitude - longitude of place
     * @param radius - radius of searchable area
     * @param types - type of place to search
     */
    public PlacesList search(double latitude, double longitude,
            double radius, String types) throws Exception{

    	this._latitude = latitude;
	    this._longitude = longitude;
	    this._radius = radius;

	    PlacesList list = null;
        try {

            HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
            HttpRequest request = httpRequestFactory.buildGetRequest(new GenericUrl(PLACES_SEARCH_URL));
            request.getUrl().put("key", API_KEY);
            request.getUrl().put("location", _latitude + "," + _longitude);
            // The double radius goes in as an object, so the URL carries its string form, for
            // example 500.0.
            request.getUrl().put("radius", _radius);
            request.getUrl().put("sensor", "false");
            // types is optional, and when it is null the parameter is left out entirely.
            if(types != null)
                request.getUrl().put("types", types);

            list = request.execute().parseAs(PlacesList.class);
            request.toString();
            // Check log cat for places response status
            Log.d("Places Status", "" + list.status);

        } catch (HttpResponseException e) {
            Log.e("Error:", e.getMessage());
            list = null;
        }

        return list;
    }
    
    
    /**
     * Requests directions between two coordinates, passing transit as the mode parameter and now
     * as the departure time. It returns null on an HTTP error status.
     */
    public FRoutess direction(double lat1, double lng1, double lat2, double lng2, String transit) throws Exception{
    	FRoutess list = null;
        try {

            HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
            HttpRequest request = httpRequestFactory.buildGetRequest(new GenericUrl(DIRECTION_URL));
            request.getUrl().put("origin", lat1+","+lng1);
            request.getUrl().put("destination", lat2+","+lng2);
            // departure_time is whole seconds since the epoch, divided down from milliseconds and
            // narrowed to int.
            request.getUrl().put("departure_time", (int)(System.currentTimeMillis() / 1000L));
            request.getUrl().put("mode", transit);
            request.getUrl().put("sensor", "false");

            list = request.execute().parseAs(FRoutess.class);
            Log.d("Places Status", "");
            
        } catch (HttpResponseException e) {
            Log.e("Error:", e.getMessage());
            list = null;
        }
        
		return list;
	}
    
    
    
    
    
    public static HttpRequestFactory createRequestFactory(
            final HttpTransport transport) {
        return transport.createRequestFactory(new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) {
                GoogleHeaders headers = new GoogleHeaders();
                headers.setApplicationName("AndroidHive-Places-Test");
                request.setHeaders(headers);
                JsonObjectParser parser = new JsonObjectParser(new JacksonFactory());
                request.setParser(parser);
            }
        });
    }
    
    
    /**
     * Builds a directions request with only an origin, executes it and discards the result,
     * printing any I/O error instead of throwing it.
     */
    public static void test() {
    	GoogleHeaders headers = new GoogleHeaders();
    	HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
    	HttpRequest request = null;
	    FRoutess rutas = null;
		try {
			request = httpRequestFactory.buildGetRequest(new GenericUrl(DIRECTION_URL));
		} catch (IOException e) {
			e.printStackTrace();
		}
    	request.getUrl().put("origin", "aa");

    	try {
			rutas = request.execute().parseAs(FRoutess.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    
    
    
    
    
    
    
    
    
    
	/* Method to decode polyline points */
    public static List<MyLatLng> decodePoints(String encoded_points, int cl) 
    {         
        // Each point is two values, latitude then longitude, stored as deltas from the previous
        // point. index walks the string, while lat and lng keep running totals in units of 1e-5
        // degree across the whole loop.
        int index = 0;                
        int lat = 0; 
        int lng = 0;
        List<MyLatLng> out = new ArrayList<MyLatLng>();
        
        // A null string, or one that ends mid-value, throws inside this try. The exception is
        // printed and the points decoded so far are returned, so a null string gives an empty
        // list.
        try{
	        int len = encoded_points.length(); 

	        while (index < len) {
	            int b;
	            int shift = 0;
	            int result = 0;
	            do 
	            {
	                // Each char minus 63 is a 6-bit chunk whose low 5 bits are data, least
	                // significant first, and whose bit 0x20 means another chunk follows. For
	                // example, 'A' (65) gives 2 with no continuation, so result is 2.
	                b = encoded_points.charAt(index++) - 63;
	                result |= (b & 0x1f) << shift;
	                shift += 5;
	            } 
	            while (b >= 0x20);
	
	            // Undoes the sign folding: an even result becomes half its value, and an odd one
	            // becomes the bitwise complement of its half. For example, result 2 gives 1, and
	            // result 1 (from '@') gives ~0, which is -1.
	            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
	            lat += dlat;
	            shift = 0;
	            result = 0;
	
	            do 
	            {
	                b = encoded_points.charAt(index++) - 63;
	                result |= (b & 0x1f) << shift;
	                shift += 5;
	            } while (b >= 0x20);
	
	            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
	            lng += dlng;
	            
	            // lat*10/1E6 equals lat/1E5, turning the integer total into degrees, so 3850000
	            // gives 38.5. Tracing "A@" this way yields one point at 0.00001, -0.00001, and
	            // every point carries the same cl.
	            MyLatLng p = new MyLatLng(lat*10/1E6, lng*10/1E6, cl);
	
	            out.add(p);
	        }
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        
        return out;    
    }

    /**
     * Geocoding an address
     * @param query address to look up
     * @return PlacesList
     */
    public PlacesList getInfo(String query) {
    	// Forward geocodes a free-text address. Unlike the coordinate overloads it catches every
    	// IOException, so a network failure also returns null.
    	PlacesList list = null;
        try {
            HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
            HttpRequest request = httpRequestFactory.buildGetRequest(new GenericUrl(PLACES_SEARCH_GEOPOINT_URL));
            request.getUrl().put("address", query);
            request.getUrl().put("sensor", "false");

            list = request.execute().parseAs(PlacesList.class);
            // Log the response status
            Log.d("Places Status", "" + list.status);
        } catch (HttpResponseException e) {
            Log.e("Error:", e.getMessage());
            list = null;
        } catch (IOException e) {
			e.printStackTrace();
		}

        return list;
    }

    /**
     * Searching single place full details
     * @param reference place reference
     * @return PlaceDetailList
     */
    public PlaceDetailList getInfoFromRef(String reference) {
        // Fetches full details for one place by its reference token and sends the key, returning
        // null on any I/O failure, including an HTTP error status.
        PlaceDetailList list = null;
        try {
            HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
            HttpRequest request = httpRequestFactory.buildGetRequest(new GenericUrl(PLACES_DETAILS_URL));
            request.getUrl().put("reference", reference);
            request.getUrl().put("sensor", "false");
            request.getUrl().put("key", API_KEY);
            list = request.execute().parseAs(PlaceDetailList.class);
            Log.d("Places Status", "" + list.status);

        } catch (HttpResponseException e) {
            Log.e("Error:", e.getMessage());
            list = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
