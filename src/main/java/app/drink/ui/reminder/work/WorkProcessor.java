package app.drink.ui.reminder.work;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one background HandlerThread per tag, started on the first enqueue.
 */
public class WorkProcessor {
    public static volatile WorkProcessor instance;
    private final Map<String, HandlerThread> threads = new HashMap<>();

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

    public synchronized void enqueue(String tag) {
        if (!threads.containsKey(tag)) {
            HandlerThread thread = new HandlerThread(tag);
            thread.start();
            threads.put(tag, thread);
        }
    }
}
