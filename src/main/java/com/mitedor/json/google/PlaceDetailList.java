/*
 * Holds a place-details reply: a status string and the single Place result.
 */
package com.mitedor.json.google;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class PlaceDetailList implements Serializable {

    @Key
    public String status;

    
    @Key
    public Place result;
    

}
