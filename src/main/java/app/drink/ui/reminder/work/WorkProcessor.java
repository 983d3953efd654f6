package app.drink.ui.reminder.work;

/**
 * The app's background work queue. Nothing in the app hands it work, so a queue named at the
 * start has nothing to run.
 */
public class WorkProcessor {
    /**
     * volatile lets the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    public static volatile WorkProcessor instance;

    public static WorkProcessor getInstance() {
        if (instance == null) {
            synchronized (WorkProcessor.class) {
                if (instance == null) {
                    instance = new WorkProcessor();
                }
            }
        }
        return instance;
    }

    public void enqueue(String tag) {
    }
}
