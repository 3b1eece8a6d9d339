package listener;

/**
 * Shows what a report strategy area has to tell (an error of its request).
 */
public interface StrategyListener {
    /**
     * message is shown as it comes, such as a request's error text.
     */
    void showMessage(String message);
}
