/*
 * A vertical, centred LinearLayout that shows one of two views it inflates itself: a person-info
 * view or an empty view with a get-info button. Both constructors call initView, which inflates
 * the two views once, looks up their widgets and routes clicks to the listener field. Each setData
 * call clears the children, adds whichever view fits the ApiResult, and stores the loaded
 * PersonnelInfoDto in personData for isDataEmpty and the police-card click. The listener is read
 * only when a click or a setData failure happens, so setListener may be called at any time after
 * construction.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import click.ClickCallback;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import router.RouterHelper;
import com.veldafen.guardcloud.bean.dto.MineDefenseTypeDto;
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto;
import com.veldafen.guardcloud.http.BaseResponse;
import app.net.ApiResult;

import java.util.List;

/**
 * Function: 个人中心->人员信息布局
 */
public class MinePersonInfoLayout extends LinearLayout {


    /**
     * 人员信息布局
     */
    public View personInfoView;
    /**
     * 无数据布局
     */
    public View emptyView;

    /**
     * These widgets are looked up in personInfoView and stay null if that layout lacks the id, so
     * every later use checks for null first.
     */
    public ImageView headImage;
    public TextView nameText;
    public TextView phoneText;
    public TextView massDefenseTypeText;
    public TextView nameMarkText;
    public LinearLayout nameLayout;
    /**
     * Unlike the widgets above, this button is looked up in emptyView.
     */
    public TextView getInfoButton;

    /**
     * Cleared at the start of every setData and set only from a successful response, so it holds
     * the data of the last load or null.
     */
    public PersonnelInfoDto personData;

    public interface PersonInfoListener {

        /**
         * 点击群防群控
         */
        void onMassDefenseClick();

        /**
         * 点击初始化数据
         */
        void onGetInfoClick();

        /**
         * 数据加载失败的回调
         *
         * @param name 失败信息
         */
        void onInfoLoaded(String name);
    }

    /**
     * May be null; every callback site checks it before calling.
     */
    public PersonInfoListener listener;

    public MinePersonInfoLayout(Context context) {
        super(context);
        initView();
    }

    public MinePersonInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both views are inflated without a parent and are not attached here; setData adds one of them
     * as this layout's only child.
     */
    public final void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        personInfoView = LayoutInflater.from(getContext())
                .inflate(LayoutRes.layout_mine_person_info, null, false);
        emptyView = LayoutInflater.from(getContext())
                .inflate(LayoutRes.layout_mine_person_info_empty, null, false);

        headImage = personInfoView.findViewById(IdRes.img_head);
        nameText = personInfoView.findViewById(IdRes.tv_name);
        phoneText = personInfoView.findViewById(IdRes.tv_phone_number);
        massDefenseTypeText = personInfoView.findViewById(IdRes.tv_mass_defense_type);
        nameMarkText = personInfoView.findViewById(IdRes.tv_name_mark);
        nameLayout = personInfoView.findViewById(IdRes.layout_name);

        if (null != massDefenseTypeText) {
            massDefenseTypeText.setOnClickListener(new ClickCallback() {
                @Override
                public void onSingleClick(View v) {
                    if (null != listener) {
                        listener.onMassDefenseClick();
                    }
                }
            });
        }

        getInfoButton = emptyView.findViewById(IdRes.btn_get_info);
        if (null != getInfoButton) {
            getInfoButton.setOnClickListener(new ClickCallback() {
                @Override
                public void onSingleClick(View v) {
                    if (null != listener) {
                        listener.onGetInfoClick();
                    }
                }
            });
        }
    }


    /**
     * True before the first successful load, and after a load that failed or carried no person
     * data.
     */
    public boolean isDataEmpty() {
        return personData == null;
    }


    public void setListener(PersonInfoListener listener) {
        this.listener = listener;
    }

    /**
     * On success, result.getData() must be a BaseResponse, or the cast throws ClassCastException.
     * The response's data decides the view: null gives the empty view, and anything else gives the
     * filled person-info view.
     */
    public void setData(ApiResult result) {
        // The same two view objects are reused on every call, and adding a view that still has a
        // parent throws, so the old child is removed first.
        removeAllViews();
        personData = null;
        if (result.isFailed()) {
            //加载失败
            if (null != listener) {
                // The listener receives the error text before the empty view is added, so the
                // get-info button offers a retry after a failure.
                listener.onInfoLoaded(result.getErrorText());
            }
            addView(emptyView);
        } else {
            BaseResponse<PersonnelInfoDto> response = (BaseResponse<PersonnelInfoDto>) result.getData();
            personData = response.getData();
            if (null == personData) {
                addView(emptyView);
            } else {
                //有个人信息数据，设置界面数据
                addView(personInfoView);
                if (null != phoneText) {
                    phoneText.setText(personData.getPhone());
                }
                if (null != massDefenseTypeText) {
                    //群防群控数据
                    List<MineDefenseTypeDto> gdpForcesTypeList = personData.getGdpForcesTypeList();
                    if (null != gdpForcesTypeList && gdpForcesTypeList.size() > 0) {
                        massDefenseTypeText.setVisibility(VISIBLE);
                        // The string resource is formatted with the first entry's type name and
                        // the list size; for example, three entries give the arguments (first
                        // entry's name, 3).
                        massDefenseTypeText.setText(getContext().getResources().getString(ResourceIds.text_team_group,
                                gdpForcesTypeList.get(0).getForcesTypeName(), gdpForcesTypeList.size()));
                    } else {
                        // Clearing and hiding keeps an earlier result's group text from showing
                        // when the new data has no entries.
                        massDefenseTypeText.setText("");
                        massDefenseTypeText.setVisibility(GONE);
                    }
                }
                if (null != nameText) {
                    nameText.setText(personData.getName());
                    // For police data, the mark is shown and tapping the name row opens the police
                    // card.
                    if (personData.isPolice()) {
                        //是警察，显示警员卡的点击事件
                        if (null != nameMarkText) {
                            nameMarkText.setVisibility(VISIBLE);
                        }
                        if (null != nameLayout) {
                            nameLayout.setOnClickListener(new ClickCallback() {
                                @Override
                                public void onSingleClick(View v) {
                                    // personData is read when the row is tapped, not when the
                                    // listener is set, so the bundle carries the data stored by
                                    // the latest setData.
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("KEY_ITEM_1", personData);
                                    // The receiving screen must read the data under the key
                                    // "KEY_ITEM_1", because that is the only key this bundle sets.
                                    RouterHelper.getInstance().navigate("/activity/PoliceCardActivity", bundle);
                                }
                            });
                        }
                    } else {
                        // For non-police data the mark is hidden and any nameLayout click listener
                        // set by an earlier police result is removed.
                        if (null != nameMarkText) {
                            nameMarkText.setVisibility(GONE);
                        }
                        if (null != nameLayout) {
                            nameLayout.setOnClickListener(null);
                        }
                    }
                }
            }

        }
    }
}
