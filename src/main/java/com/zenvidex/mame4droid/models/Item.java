/*
 * Empty common supertype of GameData and AwesomeNative, adding no fields.
 */
package com.zenvidex.mame4droid.models;

public class Item {
}
