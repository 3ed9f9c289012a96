/*
 * Pairs a coordinate held as raw doubles with a maps LatLng built once in the constructor, plus an
 * integer tag cl, which is 0 unless given. The fields are public, so later edits to latitude or
 * longitude do not update value.
 */
package com.mitedor.dstructure;

import com.google.android.gms.maps.model.LatLng;

public class MyLatLng {
	public double latitude;
	public double longitude;
	public int cl;
	public LatLng value;
	public MyLatLng(double  latitude, double longitude) {  
	     this.latitude = latitude;  
	     this.longitude = longitude; 
	     this.value=new LatLng(latitude, longitude);
	}
	
	public MyLatLng(double  latitude, double longitude, int cl) {  
	     this.latitude = latitude;  
	     this.longitude = longitude; 
	     this.value=new LatLng(latitude, longitude);
	     this.cl = cl;
	}
}
