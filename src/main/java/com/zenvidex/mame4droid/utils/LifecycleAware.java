/*
 * Ties a wrapped instance to an androidx Lifecycle: once it is added as an observer, the
 * ON_DESTROY event calls closeInstance, which hands off to the subclass's close.
 */
package com.zenvidex.mame4droid.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

abstract class LifecycleAware<T> implements LifecycleObserver {

    protected T instance;

    public LifecycleAware(T instance) {
        this.instance = instance;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void closeInstance() {
        close();
    }

    abstract void close();
}
