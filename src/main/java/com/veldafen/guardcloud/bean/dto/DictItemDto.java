/*
 * A dictionary entry pairing a display text with the value sent for it, plus a ticked flag used by
 * multiple pickers. provideText and toString both return the text, so DictItem consumers and
 * adapters that call toString show the same label.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;
import dict.DictItem;

/**
 * 字典项：显示文字与取值
 */
public class DictItemDto extends BaseDto implements DictItem {
    private String text;
    private String value;
    /** Whether a multiple picker has this item ticked. */
    private boolean select;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String provideText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
