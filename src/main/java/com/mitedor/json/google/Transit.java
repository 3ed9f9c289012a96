/*
 * Represents one step of a route leg parsed from directions JSON: its instructions, travel mode,
 * start coordinate and encoded polyline. Through transit_details.line it also carries the line's
 * short and full names, and the nested types mirror the JSON objects through @Key.
 */
package com.mitedor.json.google;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Transit implements Serializable {
	
	@Key
    public String html_instructions;
	
	@Key
	public String travel_mode;

	@Key
	public Geography start_location;
	
	
	@Key
	public Polyline polyline;
	
	
	public static class Geography implements Serializable {
		
		@Key
		public double lat;
		
		@Key
		public double lng;
		
	}
	
	public static class Polyline implements Serializable {
		
		@Key
        public String points;
    
	}
	
	/**
	 * Stays null when the step's JSON has no transit_details object.
	 */
	@Key
	public MyDetail transit_details;
	
	public static class MyDetail implements Serializable {

		@Key
		public MyLin line;
		
	}
	
	public static class MyLin implements Serializable {
		
		@Key
		public String short_name;
		
		@Key
		public String name;
		
	}

}
