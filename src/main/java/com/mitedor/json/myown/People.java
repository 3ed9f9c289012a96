/*
 * JSON record whose four @Key fields are filled from same-named keys when parsed.
 */
package com.mitedor.json.myown;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class People implements Serializable{
	@Key
public int id;
@Key
public String name;
@Key
public String detail;
@Key
public String image;
}
