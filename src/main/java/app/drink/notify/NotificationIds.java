package app.drink.notify;

/**
 * Ids of the notifications the app posts.
 */
public class NotificationIds {
    /**
     * Posting again with this same id replaces the shown notification instead of adding a second
     * one.
     */
    public static final int DRINK_NOTIFICATION = 1001;
}
