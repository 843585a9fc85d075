/*
 * Process-wide event bus over a serialized PublishRelay. post() pushes any object, and
 * toObservable() filters the stream to one class. Subscribers see only events posted after they
 * subscribe.
 */
package unnamed;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public class EventBus {

    private volatile static EventBus instance;

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    // Holder is first loaded here, so the single instance is created on first use.
                    instance = Holder.INSTANCE;
                }
            }
        }
        return instance;
    }

    private static class Holder {
        private static final EventBus INSTANCE = new EventBus();
    }

    private final Relay<Object> bus = PublishRelay.create().toSerialized();

    public void post(Object object) {
        bus.accept(object);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public Observable<Object> getBus() {
        return bus;
    }

    public boolean hasSubscribers() {
        return bus.hasObservers();
    }
}
