package com.zenvidex.mame4droid.utils;

import c.f.b.n;

/**
 * Shared callback that discards the result it receives.
 */
public final class IgnoringResultConsumer implements n {

    public static final IgnoringResultConsumer INSTANCE = new IgnoringResultConsumer();

    @Override
    public final void a(Object result) {}

    private IgnoringResultConsumer () {}
}
