package listener;

import java.util.HashMap;

/**
 * Gives a form item's dictionary request its extra parameters (key: the item's field); null sends none.
 */
public interface DictListener {
    /**
     * The map's entries go into the dictionary request as its parameters.
     */
    HashMap<String, String> getDictParams(String key);
}
