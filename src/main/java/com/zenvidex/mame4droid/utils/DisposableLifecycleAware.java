package com.zenvidex.mame4droid.utils;

import d.a.u.b_2;

/**
 * Disposes the wrapped instance when the observed lifecycle reaches ON_DESTROY.
 */
public class DisposableLifecycleAware extends LifecycleAware<b_2> {

    public DisposableLifecycleAware(b_2 instance) {
        super(instance);
    }

    @Override
    void close() {
        instance.dispose();
    }
}
