/*
 * Two no-argument callbacks, onEarn and onClose, for implementers to react to.
 */
package com.zenvidex.mame4droid.utils;

public interface RewardedAdListener {
    void onEarn();

    void onClose();
}
