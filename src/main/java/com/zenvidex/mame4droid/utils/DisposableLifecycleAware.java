/*
 * Disposes the wrapped RxJava Disposable when LifecycleAware calls close on the owner's destroy
 * event.
 */
package com.zenvidex.mame4droid.utils;

import io.reactivex.disposables.Disposable;

public class DisposableLifecycleAware extends LifecycleAware<Disposable> {

    public DisposableLifecycleAware(Disposable instance) {
        super(instance);
    }

    @Override
    void close() {
        instance.dispose();
    }
}
