// Stand-in for the mod loader's event bus: listeners are registered as objects, classes or
// consumers, and post calls every listener whose parameter type takes the event, HIGHEST first.
package net.neoforged.bus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class IEventBus {
    private record Listener(Class<?> type, EventPriority priority, Consumer<Event> call, Set<Class<?>> rejected) {
        Listener(Class<?> type, EventPriority priority, Consumer<Event> call) {
            this(type, priority, call, new HashSet<>());
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * An instance contributes its @SubscribeEvent instance methods; a Class its static ones.
     */
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            // Wrong parameter counts are skipped; the game's bus throws IllegalArgumentException
            // instead.
            if (annotation == null || Modifier.isStatic(method.getModifiers()) != statics
                    || method.getParameterCount() != 1) {
                continue;
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            listeners.add(new Listener(method.getParameterTypes()[0], annotation.priority(), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    throw cause instanceof RuntimeException r ? r : new RuntimeException(cause);
                }
            }));
        }
    }

    /**
     * A consumer's event type is erased, so it is learned on the first post it cannot take: the
     * cast that fails is the consumer's own, and that listener is skipped for that event class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // The game resolves the event type when the listener is added, not on post.
        listeners.add(new Listener(null, EventPriority.NORMAL, event -> ((Consumer<Event>) consumer).accept(event)));
    }

    public <T extends Event> T post(T event) {
        List<Listener> calls = new ArrayList<>(listeners);
        calls.sort(Comparator.comparing(Listener::priority));
        for (Listener listener : calls) {
            if (listener.type() != null && !listener.type().isInstance(event)
                    || listener.rejected().contains(event.getClass())) {
                continue;
            }
            try {
                listener.call().accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                boolean ownCast = listener.type() == null && trace.length > 0
                        && trace[0].getClassName().startsWith(IEventBus.class.getName());
                if (!ownCast) {
                    throw e;
                }
                listener.rejected().add(event.getClass());
            }
        }
        return event;
    }
}
