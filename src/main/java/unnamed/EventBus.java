package unnamed;

public class EventBus {

    private volatile static EventBus instance;

    /**
     * Holder already creates the instance once; this copy into the volatile field returns that
     * same single instance.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = Holder.INSTANCE;
                }
            }
        }
        return instance;
    }

    private static class Holder {
        private static final EventBus INSTANCE = new EventBus();
    }

    private final uo<Object> bus = un.a().g();

    public void post(Object object) {
        bus.a(object);
    }

    public <T> auc<T> toObservable(Class<T> eventType) {
        return bus.b(eventType);
    }

    public auc<Object> getBus() {
        return bus;
    }

    public boolean hasSubscribers() {
        return bus.b();
    }
}
