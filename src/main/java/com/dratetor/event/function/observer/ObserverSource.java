package com.dratetor.event.function.observer;

/** Produces values for an observer once subscribed: a request whose answer comes later. */
public abstract class ObserverSource<T> {
    public abstract void subscribe(ObserverEmitter<T> emitter);
}
