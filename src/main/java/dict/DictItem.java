package dict;

/**
 * An entry of a dictionary list that a picker shows by its text.
 */
public interface DictItem {
    /**
     * The text the picker lists for this entry.
     */
    String provideText();
}
