/*
 * Holds the settings of one form item: mostly strings, plus a picture count and two boolean flags,
 * each with a getter and setter. The component predicates compare the component string
 * case-insensitively, while isRequired and isShowItemLayout accept only the exact string "1". The
 * object crosses Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same twenty fields in the same order, and Android rebuilds instances
 * through CREATOR. toString renders every field as JSON-shaped text.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import base.BaseDto;

public class FormItemTemplateDto extends BaseDto implements Parcelable {

    /**
     * The predicates below compare this, ignoring case, with "input", "selectSingle",
     * "selectMore", "mapPoi", "image" and "images"; any other value, or null, makes every one of
     * them false.
     */
    private String component;
    private String field;
    private String dictCode;
    private String sort;
    private String title;
    /**
     * Only the exact string "1" counts as required; "true", "Y" or null all give false.
     */
    private String required;
    private String titleDesc;
    /**
     * Defaults to 0 and travels through the parcel as an int; nothing in this class bounds it.
     */
    private int maxPic;
    /**
     * Starts as "1", so a freshly constructed item is shown until setIsShow changes it; an item
     * rebuilt from a Parcel takes whatever string was written, including null.
     */
    private String isShow = "1";
    private String dependFieldForFormItemValue;
    private String defaultValue;
    private String dictUrl;
    private String dictTextField;
    private String dictValueField;
    /**
     * Defaults to true and is stored in the parcel as one byte.
     */
    private boolean isModify = true;
    /**
     * Defaults to "latitude"; longitudeField below defaults to "longitude". The Parcel constructor
     * or the setters overwrite both.
     */
    private String latitudeField = "latitude";
    private String longitudeField = "longitude";
    /**
     * Defaults to false and is parcelled as one byte, like isModify.
     */
    private boolean isInterceptClick = false;
    private String showTextField;
    private String hintText;

    public boolean isDictComponent() {

        // Calling equalsIgnoreCase on the constant means a null component returns false instead of
        // throwing, and "SelectMore" matches too; both select kinds count as dict components.
        return "selectSingle".equalsIgnoreCase(component)
                || "selectMore".equalsIgnoreCase(component);
    }

    public boolean isInputComponent() {
        return "input".equalsIgnoreCase(component);
    }

    public boolean isMapComponent() {
        return "mapPoi".equalsIgnoreCase(component);
    }

    /**
     * Narrower than isDictComponent: a "selectSingle" item is a dict component but not a multi
     * one.
     */
    public boolean isMultiDictComponent() {
        return "selectMore".equalsIgnoreCase(component);
    }

    /**
     * Either "image" or "images", in any letter case, counts as a picture component.
     */
    public boolean isPicComponent() {
        return "image".equalsIgnoreCase(component) ||
                "images".equalsIgnoreCase(component);
    }

    public boolean isRequired() {
        return "1".equals(required);
    }

    /**
     * Unlike the component checks, this is case-sensitive: "1" shows the item, and any other value
     * or null hides it.
     */
    public boolean isShowItemLayout() {
        return "1".equals(isShow);
    }


    /**
     * Leaves the field initializers in place, so isShow is "1" and isModify is true.
     */
    public FormItemTemplateDto() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout, and the Parcel constructor reads the same
        // sequence. Adding or moving a field means changing both methods together; otherwise every
        // later field reads the wrong bytes.
        dest.writeString(this.component);
        dest.writeString(this.field);
        dest.writeString(this.dictCode);
        dest.writeString(this.sort);
        dest.writeString(this.title);
        dest.writeString(this.required);
        dest.writeString(this.titleDesc);
        dest.writeInt(this.maxPic);
        dest.writeString(this.isShow);
        dest.writeString(this.dependFieldForFormItemValue);
        dest.writeString(this.defaultValue);
        dest.writeString(this.dictUrl);
        dest.writeString(this.dictTextField);
        dest.writeString(this.dictValueField);
        // Booleans go out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isModify ? 1 : 0));
        dest.writeString(this.latitudeField);
        dest.writeString(this.longitudeField);
        dest.writeByte((byte) (this.isInterceptClick ? 1 : 0));
        dest.writeString(this.showTextField);
        dest.writeString(this.hintText);
    }

    /**
     * Field initializers run before this body, and each read then overwrites them. A default such
     * as isShow "1" is therefore lost if null was written for it.
     */
    public FormItemTemplateDto(Parcel in) {
        this.component = in.readString();
        this.field = in.readString();
        this.dictCode = in.readString();
        this.sort = in.readString();
        this.title = in.readString();
        this.required = in.readString();
        this.titleDesc = in.readString();
        this.maxPic = in.readInt();
        this.isShow = in.readString();
        this.dependFieldForFormItemValue = in.readString();
        this.defaultValue = in.readString();
        this.dictUrl = in.readString();
        this.dictTextField = in.readString();
        this.dictValueField = in.readString();
        // Any non-zero byte reads back as true, which matches the 1/0 written in writeToParcel.
        this.isModify = in.readByte() != 0;
        this.latitudeField = in.readString();
        this.longitudeField = in.readString();
        this.isInterceptClick = in.readByte() != 0;
        this.showTextField = in.readString();
        this.hintText = in.readString();
    }

    public String getComponent() {
        return component;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDependFieldForFormItemValue() {
        return dependFieldForFormItemValue;
    }

    public String getDictCode() {
        return dictCode;
    }

    public String getDictTextField() {
        return dictTextField;
    }

    public String getDictUrl() {
        return dictUrl;
    }

    public String getDictValueField() {
        return dictValueField;
    }

    public String getField() {
        return field;
    }

    public String getHintText() {
        return hintText;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getLatitudeField() {
        return latitudeField;
    }

    public String getLongitudeField() {
        return longitudeField;
    }

    public int getMaxPic() {
        return maxPic;
    }

    public String getRequired() {
        return required;
    }

    public String getShowTextField() {
        return showTextField;
    }

    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public boolean isInterceptClick() {
        return isInterceptClick;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDependFieldForFormItemValue(String dependFieldForFormItemValue) {
        this.dependFieldForFormItemValue = dependFieldForFormItemValue;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public void setDictTextField(String dictTextField) {
        this.dictTextField = dictTextField;
    }

    public void setDictUrl(String dictUrl) {
        this.dictUrl = dictUrl;
    }

    public void setDictValueField(String dictValueField) {
        this.dictValueField = dictValueField;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setInterceptClick(boolean interceptClick) {
        this.isInterceptClick = interceptClick;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setLatitudeField(String latitudeField) {
        this.latitudeField = latitudeField;
    }

    public void setLongitudeField(String longitudeField) {
        this.longitudeField = longitudeField;
    }

    public void setMaxPic(int maxPic) {
        this.maxPic = maxPic;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setShowTextField(String showTextField) {
        this.showTextField = showTextField;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null prints as "null" inside quotes, while
        // maxPic, isModify and isInterceptClick print bare.
        return "{" +
                "\"component\":\"" + component + '\"' +
                ", \"field\":\"" + field + '\"' +
                ", \"dictCode\":\"" + dictCode + '\"' +
                ", \"sort\":\"" + sort + '\"' +
                ", \"title\":\"" + title + '\"' +
                ", \"required\":\"" + required + '\"' +
                ", \"titleDesc\":\"" + titleDesc + '\"' +
                ", \"maxPic\":" + maxPic +
                ", \"isShow\":\"" + isShow + '\"' +
                ", \"dependFieldForFormItemValue\":\"" + dependFieldForFormItemValue + '\"' +
                ", \"defaultValue\":\"" + defaultValue + '\"' +
                ", \"dictUrl\":\"" + dictUrl + '\"' +
                ", \"dictTextField\":\"" + dictTextField + '\"' +
                ", \"dictValueField\":\"" + dictValueField + '\"' +
                ", \"isModify\":" + isModify +
                ", \"latitudeField\":\"" + latitudeField + '\"' +
                ", \"longitudeField\":\"" + longitudeField + '\"' +
                ", \"isInterceptClick\":" + isInterceptClick +
                ", \"showTextField\":\"" + showTextField + '\"' +
                ", \"hintText\":\"" + hintText + '\"' +
                '}';
    }


    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; it hands each one to
     * the Parcel constructor.
     */
    public static final Creator<FormItemTemplateDto> CREATOR = new Creator<FormItemTemplateDto>() {
        @Override
        public FormItemTemplateDto createFromParcel(Parcel source) {
            return new FormItemTemplateDto(source);
        }

        @Override
        public FormItemTemplateDto[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new FormItemTemplateDto[size];
        }
    };
}
