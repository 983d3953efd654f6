package model.drink;

/**
 * One day: its start, the ml drunk that day and the day's target.
 */
public class DrinkRecord {
    /**
     * Start of the day in epoch milliseconds.
     */
    public long timeMillis;
    public float amount;
    /**
     * The target in ml, so amount over goal is the day's share.
     */
    public float goal;
}
