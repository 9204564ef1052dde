/*
 * Shared no-op Callback that discards any result it receives, with the private constructor keeping
 * INSTANCE the only instance.
 */
package com.zenvidex.mame4droid.utils;

import download.core.Callback;

public final class IgnoringResultConsumer implements Callback {

    public static final IgnoringResultConsumer INSTANCE = new IgnoringResultConsumer();

    @Override
    public final void call(Object result) {}

    private IgnoringResultConsumer () {}
}
