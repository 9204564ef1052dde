/*
 * Carries a native ad View as an Item, with a setter and a getter.
 */
package com.zenvidex.mame4droid.models;

import android.view.View;

public class AwesomeNative extends Item {

    private View nativeAd;

    public View getNative() {
        return nativeAd;
    }

    public void setNativeAd(View nativeAd) {
        this.nativeAd = nativeAd;
    }

}
