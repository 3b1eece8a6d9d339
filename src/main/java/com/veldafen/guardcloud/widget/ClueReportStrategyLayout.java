/*
 * Fetches and shows one of two rich-text help texts for clue reporting, chosen by a type string:
 * "0" for the example explanation, "1" for the strategy. bindData sets the type, shows the "don't
 * remind me" checkbox only for "1", and adds the view to a parent. onAttach then requests the text
 * with the saved token and renders it into tipView through RichText, passing failures to the
 * StrategyListener. The view is its own LifecycleOwner: it is set to STARTED when built and to
 * DESTROYED when detached, and detaching also disposes the pending request. onDestroy releases
 * RichText's cache.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.api.AppApi;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import com.veldafen.guardcloud.bean.dto.ClueDescDto;
import com.veldafen.guardcloud.http.BaseResponse;
import com.veldafen.guardcloud.utils.LogUtils;
import com.veldafen.guardcloud.utils.RxSchedulerUtils;
import com.veldafen.guardcloud.utils.SharedPrefsUtils;
import com.zzhoujay.richtext.RichText;

import listener.StrategyListener;

import io.reactivex.disposables.Disposable;

import app.net.ApiFactory;
import app.net.ApiResult;
import network.ResultCallback;

public class ClueReportStrategyLayout extends LinearLayout implements
        ReportStrategy, LifecycleOwner {
    public final AppApi appApi = (AppApi) ApiFactory.createServiceSafe(AppApi.class);
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Holds the request from onAttach so it can be disposed on success or on detach; a second
     * onAttach overwrites it.
     */
    public Disposable disposable;
    public TextView tipView;
    public ContentCheckBox ignoreCheckBox;
    public StrategyListener listener;
    /* 用途： 0=上报示例说明，1=上报攻略 */
    public String type = "0";

    public ClueReportStrategyLayout(Context context) {
        super(context);
        initView();
    }

    public ClueReportStrategyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void bindData(LinearLayout parent, Object data) {
        // Data that is not a String leaves type at its last value, but the view is still added to
        // the parent.
        if (data instanceof String) {
            // Sets up RichText's cache directory before any rendering; onDestroy clears it again.
            RichText.initCacheDir(getContext());

            type = (String) data;
            // Only the strategy view offers the ignore option, and its check state is restored
            // from the saved preference so the box shows the user's last choice.
            if ("1".equals(data)) {
                boolean ignoreFlag =
                        SharedPrefsUtils.getInstance().getBoolean(
                                "PREF_KEY_CLUE_REPORT_STRATEGY_IGNORE", false);
                ignoreCheckBox.setVisibility(VISIBLE);
                ignoreCheckBox.setCheck(ignoreFlag);
            }
        }
        parent.addView(this, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated directly into this view, so the layout's children become this LinearLayout's
        // children.
        LayoutInflater.from(getContext()).inflate(LayoutRes.layout_clue_report_strategy, this, true);
        tipView = findViewById(IdRes.tv_clue_report_strategy);
        ignoreCheckBox = findViewById(IdRes.cb_not_again_tip);
        ignoreCheckBox.setContent(getContext().getResources().getString(ResourceIds.str_clue_report_ignore));
        // Each toggle from the row writes the preference at once, so no separate save step is
        // needed.
        ignoreCheckBox.setOnCheckBoxChangeListener(ClueReportStrategyLayout::saveIgnoreFlag);
        // Moved to STARTED right away so lifecycle-aware observers tied to this view become
        // active; onDetachedFromWindow moves it to DESTROYED.
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).setCurrentState(Lifecycle.State.STARTED);
        }
    }

    @Override
    public String getLayoutTitle() {
        // Any type other than "0" or "1" yields an empty title.
        if ("1".equals(type)) {
            return getContext().getResources().getString(ResourceIds.label_clue_report_strategy);
        } else if ("0".equals(type)) {
            return getContext().getResources().getString(ResourceIds.label_clue_report_example);
        }
        return "";
    }

    @Override
    public void onAttach() {
        LogUtils.warn("获取上报攻略/示例说明！" + "params={type=" + type + "}");
        // The token is read from preferences at call time, and type selects which text the server
        // returns.
        disposable = appApi.getClueDescription(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), type)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribeWith(new ResultCallback() {
                    @Override
                    public void onResult(ApiResult<?> baseResponseApiResult) {
                        LogUtils.warn(String.format(
                                "%s .result=%s;errorMsg=%s",
                                "获取上报攻略/示例说明结果",
                                baseResponseApiResult.getData(),
                                baseResponseApiResult.getErrorMsg()));
                        // Failures only go to the listener, if one is set; tipView is left
                        // unchanged.
                        if (baseResponseApiResult.isFailed()) {
                            if (listener != null) {
                                listener.showMessage(baseResponseApiResult.getErrorText());
                            }
                        } else {
                            ClueDescDto clueDescDto =
                                    ((BaseResponse<ClueDescDto>) baseResponseApiResult.getData()).getData();
                            if (clueDescDto != null && !TextUtils.isEmpty(clueDescDto.getContentString())) {
                                if (tipView != null) {
                                    RichText.from(clueDescDto.getContentString())
                                            .into(tipView);
                                }
                            }
                            // Disposed after a successful result; after a failed result the
                            // subscription is kept until detach.
                            if (disposable != null) {
                                disposable.dispose();
                            }
                        }
                    }
                });
    }

    /**
     * Static so it can serve as the checkbox listener through a method reference; it stores the
     * flag that bindData reads back.
     */
    public static void saveIgnoreFlag(boolean isCheck) {
        SharedPrefsUtils.getInstance().putBoolean(
                "PREF_KEY_CLUE_REPORT_STRATEGY_IGNORE", isCheck);
    }

    @Override
    public void onDestroy() {
        // Clears cached data for this context and then releases RichText's shared resources.
        RichText.clear(getContext());
        RichText.recycle();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).setCurrentState(Lifecycle.State.DESTROYED);
        }
        // Cancels a request still in flight so its callback cannot touch a detached view.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void setListener(StrategyListener listener) {
        this.listener = listener;
    }

}
