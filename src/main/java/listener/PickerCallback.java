package listener;

/**
 * Told the values (comma-joined) and texts that a multiple picker confirms.
 */
public interface PickerCallback {
    /**
     * value holds the picked codes joined by commas; text is what is shown for them.
     */
    void onPicked(String value, String text);
}
