/*
 * Wraps a source so that each subscribe call puts the observer in a new emitter and runs the
 * source with it. Nothing is cached, so subscribing twice runs the source twice.
 */
package com.dratetor.event;

import com.dratetor.event.function.observer.Observer;
import com.dratetor.event.function.observer.ObserverEmitter;
import com.dratetor.event.function.observer.ObserverSource;

/** Joins a source to an observer: subscribing starts the source. */
public class Observable<T> {
    private final ObserverSource<T> source;

    private Observable(ObserverSource<T> source) {
        this.source = source;
    }

    public static <T> Observable<T> create(ObserverSource<T> source) {
        return new Observable<>(source);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void subscribe(Observer observer) {
        source.subscribe(new ObserverEmitter<T>((Observer<T>) observer));
    }
}
