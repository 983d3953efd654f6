package app.drink.home;

import model.drink.DrinkRepository;

/**
 * Reloads the history after any drink is added, changed or deleted.
 */
public class DataChangeHandler implements DrinkRepository.DataChangeListener {
    public final HistoryFragment fragment;

    public DataChangeHandler(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on every change, so every edit triggers a full reload of the records.
     */
    @Override
    public void onDataChanged() {
        fragment.fetchRecords();
    }
}
