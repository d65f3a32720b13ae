/* Stand-in for RxLife (com.rxjava.rxlife), not served by the registries: turns an Observable
 * into an ObservableLife that delivers on the main thread and is disposed when the owner's
 * Lifecycle reaches ON_DESTROY. Used as observable.to(RxLife.toMain(owner)). */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    /**
     * RxLife's to(owner) variant, without main-thread delivery, is absent here.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
