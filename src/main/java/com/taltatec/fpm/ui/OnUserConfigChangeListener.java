package com.taltatec.fpm.ui;

/**
 * Told that the user switched role or community in the user settings.
 */
public interface OnUserConfigChangeListener {

    /**
     * Takes no arguments, so a call reports only that something changed.
     */
    void onConfigChanged();
}
