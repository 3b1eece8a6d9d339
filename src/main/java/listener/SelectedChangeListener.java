package listener;

/**
 * Told when a form item's chosen value changes (key: the item's field, text: what it shows, value: its code).
 */
public interface SelectedChangeListener {
    /**
     * Called with the new choice; text is shown, value is the code sent on.
     */
    void onFormItemSelectedChanged(String key, String text, String value);
}
