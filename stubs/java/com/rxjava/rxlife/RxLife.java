// Stand-in for RxLife (com.rxjava.rxlife), not served on Maven Central: ties an Observable to a
// LifecycleOwner, delivering on the Android main thread and disposing when the owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    /** For observable.to(...): the result takes subscribe(Observer) or subscribe(onNext, onError). */
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream.observeOn(AndroidSchedulers.mainThread()), owner);
    }
}
