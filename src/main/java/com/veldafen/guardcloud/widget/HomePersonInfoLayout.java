/*
 * Home-screen header that switches between a personal info card and an empty state depending on
 * the result passed to setData, and hosts a vertical notice banner. initViews inflates both
 * layouts once, finds their views and routes the button and banner taps to an optional
 * OnPersonInfoListener. setData clears the children, adds one of the two layouts and fills the
 * card from PersonnelInfoDto, telling the listener whether a join button should show.
 * setNoticeData feeds the banner separately.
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

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.bean.dto.MineDefenseTypeDto;
import com.veldafen.guardcloud.bean.dto.NoticeDto;
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto;
import com.veldafen.guardcloud.http.BaseResponse;
import com.veldafen.guardcloud.ui.adapter.BannerNoticeAdapter;
import com.youth.banner.Banner;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import java.util.List;

import click.ClickCallback;

import router.RouterHelper;

import app.net.ApiResult;

/* 首页 个人信息布局 */
public class HomePersonInfoLayout extends LinearLayout {
    /**
     * Both layouts are kept for the view's lifetime; setData only swaps which one is attached.
     */
    public View personInfoView;
    public View emptyView;

    /* 一些ui */
    //头像
    public ImageView headImage;
    //姓名
    public TextView nameText;
    //警务卡
    public TextView nameMarkText;
    //手机号
    public TextView phoneText;
    //群防群治所属分组
    public TextView massDefenseTypeText;
    //加入按钮
    public ShadowLayout joinButton;
    //获取信息
    public TextView getInfoButton;
    //警务卡
    public LinearLayout nameLayout;

    /* 公告栏 */
    public Banner noticeBanner;
    //查看更多公告
    public TextView noticeMoreText;

    public OnPersonInfoListener listener;

    /**
     * Replaced on each setData call and null while the empty state shows; the police card tap
     * reads it when the tap happens.
     */
    public PersonnelInfoDto personnelInfo; //人员信息

    public HomePersonInfoLayout(Context context) {
        super(context);
        initViews();
    }

    public HomePersonInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated without a parent so either layout can later be added to this view.
        personInfoView = LayoutInflater.from(getContext()).inflate(
                LayoutRes.layout_home_person_info, null, false);

        emptyView = LayoutInflater.from(getContext()).inflate(
                LayoutRes.layout_home_person_info_empty, null, false);

        headImage = personInfoView.findViewById(IdRes.img_head);

        nameText = personInfoView.findViewById(IdRes.tv_name);

        nameMarkText = personInfoView.findViewById(IdRes.tv_name_mark);

        phoneText = personInfoView.findViewById(IdRes.tv_phone_number);

        massDefenseTypeText = personInfoView.findViewById(IdRes.tv_mass_defense_type);

        nameLayout = personInfoView.findViewById(IdRes.layout_name);

        joinButton = personInfoView.findViewById(IdRes.btn_join);

        noticeBanner = personInfoView.findViewById(IdRes.banner_notice);

        noticeMoreText = personInfoView.findViewById(IdRes.btn_notice_more);

        // Each lookup is null-checked, so a layout that lacks a view simply loses that feature.
        if (joinButton != null) {
            joinButton.setOnClickListener(new ClickCallback() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onJoinClick();
                    }
                }
            });
        }

        if (massDefenseTypeText != null) {
            massDefenseTypeText.setOnClickListener(new ClickCallback() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onMassDefenseClick();
                    }
                }
            });
        }

        getInfoButton = emptyView.findViewById(IdRes.btn_get_info);
        if (getInfoButton != null) {
            getInfoButton.setOnClickListener(new ClickCallback() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onGetInfoClick();
                    }
                }
            });
        }

        if (noticeBanner != null) {
            // The banner starts with an adapter holding no data, and setNoticeData fills it later.
            // Taps on banner items go to onNoticeItemClick.
            noticeBanner.setAdapter(new BannerNoticeAdapter(null))
                    .setOrientation(Banner.VERTICAL)
                    .setPageTransformer(new ZoomOutPageTransformer())
                    .setOnBannerListener(this::onNoticeItemClick);
        }

        if (noticeMoreText != null) {
            noticeMoreText.setOnClickListener(this::onNoticeMoreClick);
        }
    }

    private void onNoticeItemClick(Object data, int position) {
        if (listener != null) {
            // The banner passes its item object, which is cast to NoticeDto; an item of any other
            // type would throw ClassCastException.
            listener.onNoticeClick((NoticeDto) data);
        }
    }

    private void onNoticeMoreClick(View view) {
        if (listener != null) {
            listener.onNoticeMoreClick();
        }
    }

    public void setListener(OnPersonInfoListener listener) {
        this.listener = listener;
    }

    public void setData(ApiResult apiResult) {
        // Clearing first means only one of the two layouts is attached after each call.
        removeAllViews();
        personnelInfo = null;
        // A failed request both reports its error text and shows the empty state, which offers the
        // get-info button.
        if (apiResult.isFailed()) {
            if (listener != null) {
                listener.onError(apiResult.getErrorText());
            }
            addView(emptyView);
        } else {
            BaseResponse baseResponse = (BaseResponse) apiResult.getData();
            personnelInfo = (PersonnelInfoDto) baseResponse.getData();
            // A successful call with no personnel data also falls back to the empty state, but
            // without an error message.
            if (personnelInfo == null) {
                addView(emptyView);
                return;
            }
            addView(personInfoView);
            if (phoneText != null) {
                phoneText.setText(personnelInfo.getPhone());
            }
            // Join visibility is decided only inside this block, so without this text view the
            // listener's setJoinVisible is never called.
            if (massDefenseTypeText != null) {
                List<MineDefenseTypeDto> gdpForcesType = personnelInfo.getGdpForcesTypeList();
                // Membership in at least one group shows the first group's name with the total
                // count and hides the join button. For example, two groups format text_team_group
                // with the first group's name and 2.
                if (gdpForcesType != null && gdpForcesType.size() > 0) {
                    massDefenseTypeText.setVisibility(VISIBLE);
                    massDefenseTypeText.setText(getContext().getResources().getString(
                            ResourceIds.text_team_group,
                            gdpForcesType.get(0).getForcesTypeName(),
                            gdpForcesType.size()));
                    if (listener != null) {
                        listener.setJoinVisible(false);
                    }
                } else {
                    massDefenseTypeText.setText("");
                    massDefenseTypeText.setVisibility(GONE);
                    // With no groups, police staff still get no join button; everyone else is
                    // offered one.
                    if (personnelInfo.isPolice()) {
                        if (listener != null) {
                            listener.setJoinVisible(false);
                        }
                    } else {
                        if (listener != null) {
                            listener.setJoinVisible(true);
                        }
                    }
                }
            }
            if (nameText != null) {
                nameText.setText(personnelInfo.getName());
                // Police staff get the card mark, and a tap on the name area opens the police card
                // screen with the current personnelInfo.
                if (personnelInfo.isPolice()) {
                    if (nameMarkText != null) {
                        nameMarkText.setVisibility(VISIBLE);
                    }
                    if (nameLayout != null) {
                        nameLayout.setOnClickListener(new ClickCallback() {
                            @Override
                            public void onSingleClick(View view) {
                                Bundle bundle = new Bundle();
                                // Read at tap time, so the card shows the data from the latest
                                // setData.
                                bundle.putParcelable("KEY_ITEM_1", personnelInfo);
                                RouterHelper.getInstance().navigate(
                                        "/activity/PoliceCardActivity", bundle);
                            }
                        });
                    }
                } else {
                    if (nameMarkText != null) {
                        nameMarkText.setVisibility(GONE);
                    }
                }
            }
        }
    }

    public void setNoticeData(List<NoticeDto> noticeData) {
        // Null or empty lists are ignored, leaving whatever the banner last showed.
        if (noticeData == null || noticeData.isEmpty()) {
            return;
        }
        if (noticeBanner != null) {
            noticeBanner.setDatas(noticeData);
        }
    }

    /**
     * Callbacks from this layout to its host. setJoinVisible hands the decision about the join
     * button's visibility to the host rather than applying it here.
     */
    public interface OnPersonInfoListener {
        /* 加入 */
        void onJoinClick();

        /* 获取信息 */
        void onGetInfoClick();

        /* 群防群治 */
        void onMassDefenseClick();

        /* 错误 */
        void onError(String msg);

        /* 公告 */
        void onNoticeClick(NoticeDto noticeDto);

        /* 查看更多公告 */
        void onNoticeMoreClick();

        /* 是否显示加入按钮 */
        void setJoinVisible(boolean visible);
    }

}
