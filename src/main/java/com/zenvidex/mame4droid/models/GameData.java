/*
 * One game entry from the config's roms list, with Gson mapping the rate_us key to rateUs.
 */
package com.zenvidex.mame4droid.models;

import com.google.gson.annotations.SerializedName;

public class GameData extends Item {
    public String id;
    public String title;
    public String rom;
    public String thumbnail;
    @SerializedName("rate_us")
    public boolean rateUs;
}
