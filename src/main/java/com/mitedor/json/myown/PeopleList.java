/*
 * Wraps the JSON array found under the results key as a list of People.
 */
package com.mitedor.json.myown;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class PeopleList implements Serializable {
	@Key
	public List<People> results;
}
