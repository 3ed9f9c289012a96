/*
 * Represents one route leg: its start and end addresses and its ordered steps as Transit objects.
 */
package com.mitedor.json.google;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class TransitList implements Serializable {
	@Key
    public String end_address;
	
	@Key
    public String start_address;

	@Key
    public List<Transit> steps;
	
}
