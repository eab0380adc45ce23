package com.dratetor.event.function.observer;

/** Receives what an {@link ObserverSource} emits. */
public interface Observer<T> {
    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
