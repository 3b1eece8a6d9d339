package com.taltatec.fpm.ui;

/**
 * Told how a card replacement started from the main screen ended.
 */
public interface OnCardReplaceListener {

    /**
     * From replaceCard, code is the card's relation id, and msg and obj are empty.
     */
    void onSuccess(String code, String msg, String obj);

    void onFailed(String code, String msg, String obj);
}
