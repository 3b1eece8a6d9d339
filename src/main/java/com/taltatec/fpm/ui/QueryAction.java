package com.taltatec.fpm.ui;

/**
 * What a community or room pick is for; the picker passes it on to the next picker.
 */
public enum QueryAction {
    /**
     * Pickers carry the value on to the next picker rather than acting on it.
     */
    ADD_CARD_ROOM,
    BLACK_LIST_QUERY,
    HISTORY_RENT_QUERY,
    UNLOCK_RECORD_QUERY
}
