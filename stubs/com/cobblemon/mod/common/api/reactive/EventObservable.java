// Stand-in for the creature mod's event stream: subscribers are called with each emitted event.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventObservable<T> {
    private final List<Consumer<T>> subscribers = new ArrayList<>();

    public void subscribe(Consumer<T> subscriber) {
        subscribers.add(subscriber);
    }

    public T emit(T event) {
        subscribers.forEach(subscriber -> subscriber.accept(event));
        return event;
    }
}
