/*
 * Top-level shape of a directions reply: a status string and a list of routes. Each route holds
 * its legs as TransitList and an overview polyline whose points string is in the encoded form that
 * decodePoints reads.
 */
package com.mitedor.json.google;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class FRoutess implements Serializable {
	
	@Key
    public String status;
	
	@Key
    public List<FRoutes> routes;
	
	public static class FRoutes implements Serializable {
		
		@Key
        public List<TransitList> legs;
		
		@Key
		public Polyline overview_polyline;
		
		public static class Polyline implements Serializable {
			
			@Key
	        public String points;
			
		}

		
	}
	
}
