/*
 * Holds a country code read by Gson, starting as "us" until it is set.
 */
package com.zenvidex.mame4droid.models;

public class Location {
    public String countryCode = "us";
}
