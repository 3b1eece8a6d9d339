package com.veldafen.ui.form;

/** What a form row reports to its screen; each screen takes the events it needs, by the names it gives them. */
public interface FormItemClickListener {

    /**
     * The only event a screen must handle; the others do nothing unless it overrides them. key is
     * the row's key.
     */
    void onFormItemClick(String key);

    default void onFormItemLongClick(String key) { }

    default void onFormItemIconClick(String key) { }

    default void onFormItemActionClick(String key) { }

    default void onFormItemTextChanged(String key) { }

    default void onFormItemTextChange(String key) { }

    default void onFormItemInputChanged(String key) { }

    default void onFormItemSelect(String key) { }

    default void onFormItemEdit(String key) { }

    default void onFormItemClear(String key) { }

    default void onFormItemCleared(String key) { }
}
