/*
 * Single-method callback through onClose, taking no arguments and returning nothing.
 */
package com.zenvidex.mame4droid.utils;

public interface IntersAdListener {
    void onClose();
}
