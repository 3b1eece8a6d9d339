/*
 * A form row that shows a title, a required marker, a content field and a right arrow, and fills
 * them from XML attributes or setters. The model field decides whether the field takes typed text
 * or reacts to taps. A tap opens a date-time wheel for the date model, or is passed to an
 * ItemPickerListener for the audio and view models. Picked results go through setTextAndValue,
 * which keeps the displayed text apart from the submitted value and notifies an
 * ItemValueChangeListener. getValue returns typed text in input mode and the stored value in every
 * other mode.
 */
package com.veldafen.guardcloud.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.veldafen.guardcloud.bean.dto.DictItemDto;
import com.veldafen.guardcloud.utils.DateUtils;
import com.veldafen.guardcloud.utils.DialogHelper;
import com.veldafen.guardcloud.utils.HexStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StyleableRes;
import app.res.IdRes;

import app.model.TaskCategory;
import dict.DictItem;

/**
 * The setters write their field before touching the child views, so initView can replay the fields
 * in order once the layout is inflated.
 */
public class LinearItemLayout extends LinearLayout {

    public static final int MODEL_INPUT = 0;//输入框
    public static final int MODEL_NON_INPUT_CLICK_DATE_PICKER = 2;//不可输如可点击 弹出datepicker
    public static final int MODEL_AUDIO = 4;
    public static final int MODEL_NON_INPUT_CLICK_VIEW = 6;//不可输如可点击 显示view
    public static final int MODEL_NO_CLICK = 7;//不可点击 没有hint

    /**
     * Given in dp and converted to pixels in initView. It stays 0 when built from code, or 10 when
     * the XML attribute is absent.
     */
    public int leftRightPadding = 0;
    public TextView titleView = null;
    public ImageView requiredView = null;
    public HintEditText contentEdit = null;
    public ImageView arrowView = null;
    public boolean enable = true;//是否可以编辑
    public boolean required = false;//是否必填
    public String title = "";
    /**
     * One of the MODEL_ constants. setHintText, onContentClick and getValue all branch on it.
     */
    public int model = 0;
    public String hintText = "";//hint
    public String value = "";//实际提交value(如果是item自带value) value为text
    /**
     * Options for showDictItemPicker. The list is passed to DialogHelper as is and is never null
     * unless reassigned from outside.
     */
    public ArrayList dictItems = new ArrayList();

    public LinearItemLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * The attributes are read into fields before initView. Field initializers have already run at
     * that point, so these values are not overwritten. initView then applies them to the views.
     */
    public LinearItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.LinearItemLayout);
            hintText = typedArray.getString(StyleableRes.LinearItemLayout_hint_text);
            title = typedArray.getString(StyleableRes.LinearItemLayout_title);
            enable = typedArray.getBoolean(StyleableRes.LinearItemLayout_enable, true);
            required = typedArray.getBoolean(StyleableRes.LinearItemLayout_required, false);
            model = typedArray.getInt(StyleableRes.LinearItemLayout_model, 0);
            leftRightPadding = typedArray.getInt(StyleableRes.LinearItemLayout_left_right_padding, 10);

            typedArray.recycle();
        }
        initView();
    }

    /**
     * Must run after any field setup. The views are null until the inflate call, and every setter
     * dereferences them.
     */
    public final void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(LayoutRes.layout_form_item_text, this, true);
        int padding = HexStringUtils.dpToPx(leftRightPadding);
        setPadding(padding, 0, padding, 0);
        titleView = findViewById(IdRes.tv_title);
        requiredView = findViewById(IdRes.img_required);
        contentEdit = (HintEditText) findViewById(IdRes.ed_content);
        arrowView = findViewById(IdRes.img_arrow_right);

        setRequired(required);
        setTitle(title);
        // setModel runs before setHintText because the hint text depends on the model. setEnable
        // runs last because it may clear the hint again and sets the arrow visibility.
        setModel(model);
        setHintText(hintText);
        setEnable(enable);
    }

    public void setItemPickerListener(ItemPickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public ItemPickerListener pickerListener;
    public ItemValueChangeListener valueChangeListener;

    /**
     * Attached only in non-input models. MODEL_NO_CLICK and any unlisted model value fall through
     * with no action.
     */
    private void onContentClick(View v) {
        switch (model) {
            case MODEL_NON_INPUT_CLICK_DATE_PICKER:
                showDateTimePicker();
                break;
            case MODEL_AUDIO:
            case MODEL_NON_INPUT_CLICK_VIEW:
                if (pickerListener != null) {
                    Editable text = contentEdit.getText();
                    // Passes an empty string rather than null when nothing is shown. The stored
                    // value is passed as the id.
                    String content = TextUtils.isEmpty(text) ? "" : text.toString();
                    pickerListener.onItemPicked(v, content, value);
                }
                break;
        }
    }

    /**
     * Example: after setTextAndValue("Category A", "12") in a picker model, this returns "12". In
     * MODEL_INPUT it returns whatever is currently typed.
     */
    public String getValue() {
        if (model == MODEL_INPUT) {
            Editable text = contentEdit.getText();
            return text == null ? "" : text.toString();
        } else {
            return value;
        }
    }

    /**
     * Sets the value before the text, so a listener reading getValue during the callback already
     * sees the new value.
     */
    public void setTextAndValue(String itemText, String itemValue) {
        this.value = itemValue;
        contentEdit.setText(itemText);
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged();
        }
    }


    public final void showDateTimePicker() {
        // The cast requires the view's context to be an Activity.
        DatimePicker picker = new DatimePicker((Activity) getContext());
        boolean hasSecond = false;
        picker.getWheelLayout().setResetWhenLinkage(false, hasSecond);
        picker.setOnDatimePickedListener(this::onDateTimePicked);
        DatimeEntity start = new DatimeEntity();
        start.setDate(DateEntity.target(1970, 1, 1));
        DatimeEntity end = new DatimeEntity();
        DateEntity endDate = DateEntity.today();
        // The range runs from the start of 1970 to today's date moved 30 years ahead.
        endDate.setYear(endDate.getYear() + 30);
        end.setDate(endDate);
        // Preselects the stored value when DateUtils can parse it. Otherwise the wheel opens on
        // the current moment.
        Date initDate = DateUtils.parseDefaultDate(value);
        DatimeEntity today = DatimeEntity.now();
        if (initDate != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINESE);
            calendar.setTime(initDate);
            today.getTime().setHour(calendar.get(Calendar.HOUR_OF_DAY));
            today.getTime().setMinute(calendar.get(Calendar.MINUTE));
            today.getTime().setSecond(calendar.get(Calendar.SECOND));
            today.getDate().setYear(calendar.get(Calendar.YEAR));
            // Calendar months count from 0 while the wheel counts from 1, hence the +1.
            today.getDate().setMonth(calendar.get(Calendar.MONTH) + 1);
            today.getDate().setDay(calendar.get(Calendar.DATE));
        }
        picker.getWheelLayout().setRange(start, end, today);
        picker.getWheelLayout().setTextColor(getContext().getResources().getColor(ColorRes.color_tv_33));
        picker.show();
    }

    /**
     * Zero-pads each field below 10 and builds "yyyy-MM-dd HH:mm:ss". For example, month 3 gives
     * "03" and minute 12 stays "12". setData stores the string as both the text and the value.
     */
    private void onDateTimePicked(int year, int month, int day, int hour, int minute, int second) {
        String yearStr = year + "";
        String monthStr = month < 10 ? "0" + month : month + "";
        String dayStr = day < 10 ? "0" + day : day + "";
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        String date = yearStr + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minuteStr + ":" + secondStr;
        setData(date);
    }

    public boolean isDictItemListEmpty() {
        return dictItems == null || dictItems.size() <= 0;
    }

    /**
     * Clears the list first, so passing null leaves it empty instead of keeping old options.
     */
    public void setDictItemListData(List<? extends DictItem> dictItemList) {
        dictItems.clear();
        if (dictItemList == null) {
            return;
        }
        dictItems.addAll(dictItemList);
    }

    /**
     * Disabling blanks only the hint shown in the field. The hintText field is kept, so enabling
     * again restores the same hint.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        contentEdit.setEnabled(enable);
        if (this.enable) {
            setHintText(hintText);
        } else {
            contentEdit.setHintText("");
        }
        setArrowVisible(enable);
    }

    /**
     * Input mode falls back to a default input prompt and MODEL_NO_CLICK to no hint. All other
     * models fall back to a default selection prompt.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        if (model == MODEL_INPUT) {
            String editHint;
            editHint = TextUtils.isEmpty(hintText) ? "请输入" : hintText;
            contentEdit.setHintText(editHint);
        } else if (model == MODEL_NO_CLICK) {
            String editHint = "";
            editHint = TextUtils.isEmpty(hintText) ? "" : hintText;
            contentEdit.setHintText(editHint);
        } else {
            String editHint;
            editHint = TextUtils.isEmpty(hintText) ? "请选择" : hintText;
            contentEdit.setHintText(editHint);
        }

    }

    /**
     * Non-input models make the field unfocusable, so a tap reaches onContentClick instead of
     * placing a cursor for typing.
     */
    public void setModel(int model) {
        this.model = model;
        if (model == MODEL_INPUT) {
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.setCursorVisible(true);
            contentEdit.setOnClickListener(null);
        } else {
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
            contentEdit.setCursorVisible(false);
            contentEdit.setOnClickListener(this::onContentClick);
        }
    }

    public void setRequired(boolean required) {
        this.required = required;
        requiredView.setVisibility(required ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public final void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires an AppCompatActivity context. The row title is used as the dialog title, and the
     * chosen option is returned through onItemSelected.
     */
    public void showDictItemPicker() {
        DialogHelper.showOptionPicker((AppCompatActivity) getContext(), title, dictItems, this::onItemSelected);
    }

    /**
     * DictItemDto submits its value and TaskCategory submits its id, each with its own display
     * text. Any other object type is ignored and nothing changes.
     */
    private void onItemSelected(int index, Object object) {
        if (object instanceof DictItemDto) {
            DictItemDto dictItemDto = (DictItemDto) object;
            setTextAndValue(dictItemDto.provideText(), dictItemDto.getValue());
        } else if (object instanceof TaskCategory) {
            TaskCategory taskCategory = (TaskCategory) object;
            setTextAndValue(taskCategory.provideText(), taskCategory.getId());
        }
    }

    /**
     * Used for picked dates, so a date row submits exactly the string it displays.
     */
    public void setData(String value) {
        setTextAndValue(value, value);
    }

    public interface ItemPickerListener {
        /**
         * The text is the displayed content and the id is the stored value, which may differ from
         * the text.
         */
        void onItemPicked(View v, String text, String id);
    }

    public interface ItemValueChangeListener {
        void onValueChanged();
    }

    public void setItemValueChangeListener(ItemValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

}
