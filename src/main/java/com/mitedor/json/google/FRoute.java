/*
 * Plain data holder for one route step parsed from JSON, where the @Key fields html_instructions
 * and end_address are filled by matching key names. The nested duration, location, distance and
 * polyline classes are separate Serializable types, not fields of FRoute, so parsing into FRoute
 * leaves them untouched.
 */
package com.mitedor.json.google;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class FRoute implements Serializable
{

    @Key
    public String html_instructions;

    @Key
    public String end_address;


    public static class duration implements Serializable {
        @Key
        public String text;

        @Key
        public int value;

    }

    public static class start_location implements Serializable {

        @Key
        public double lat;

        @Key
        public double lng;

    }

    public static class end_location implements Serializable {
        @Key
        public double lat;

        @Key
        public double lng;
    }





    public static class distance implements Serializable {

        @Key
        public String text;

        @Key
        public int value;

    }





    public static class polyline implements Serializable {

        @Key
        public String points;

    }



    @Override
    public String toString() {
        // A field that was never filled prints as "null"; a fixed literal always ends the text.
        return end_address + " - " + html_instructions +" - "+"Demama";
    }
}
