package com.dratetor.event.function.observer;

/** What a source emits through: it hands each value, error or end on to the observer. */
public class ObserverEmitter<T> {
    private final Observer<T> observer;

    public ObserverEmitter(Observer<T> observer) {
        this.observer = observer;
    }

    public void onNext(T value) {
        observer.onNext(value);
    }

    public void onError(Throwable e) {
        observer.onError(e);
    }

    public void onComplete() {
        observer.onComplete();
    }
}
