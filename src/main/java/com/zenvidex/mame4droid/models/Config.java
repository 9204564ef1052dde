/*
 * Gson target for the remote app configuration: snake_case JSON keys map to fields through
 * SerializedName, and each field keeps its initial value when its key is absent from the JSON.
 */
package com.zenvidex.mame4droid.models;

import com.android.library.force.action.models.ForceActionModel;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Config {
    /**
     * Only a value of exactly 4 makes ConfigRepository.isTesting return true, so the default -1
     * counts as not testing.
     */
    public int testing = -1;
    public List<String> countries = Collections.emptyList();
    @SerializedName("force_actions")
    public List<ForceActionModel> forceActions = Collections.emptyList();
    @SerializedName("force_update")
    public ForceUpdate forceUpdate = new ForceUpdate();
    public List<GameData> roms = Collections.emptyList();
    @SerializedName("minute_to_relax")
    public List<Integer> minuteToRelax = Collections.emptyList();
    /**
     * Read by ConfigRepository.isEnableSentry, so Sentry stays on unless the JSON sets this to
     * false.
     */
    public boolean sentry = true;

    public class ForceUpdate {
        public boolean enable = false;
        @SerializedName("package")
        public String packageName = "";
    }
}
