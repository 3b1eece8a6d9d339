/*
 * Shows the details of one unlock record in a dialog. The record arrives as a Serializable
 * argument under KEY_MODEL and is read in onAttach. onCreateView then inflates mRootView, and
 * onActivityCreated wires the toolbar and the photo button and fills the text views; all three
 * steps need mRootView, so they must run after the inflate. The photo button opens
 * UnlockPhotoCheckFragment with the same record.
 */
package com.taltatec.fpm.ui.unlockrecord.v1;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.models.v1.UnlockRecordModel;
import com.taltatec.fpm.core.R;

/**
 * Description: 显示开锁记录的详细信息, 点击每一个记录Item触发
 */
public class UnlockRecordDetailDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private View mRootView;
    private Toolbar mToolbar;
    public static final String KEY_MODEL = "card_model";
    
    private UnlockRecordModel mModel;
    

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.initVariables();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and then reused if onCreateView runs again on this instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.unlock_record_detail, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.initToolbar();
        
        this.initListener();
        
        this.refreshData();
    }

    private void initVariables() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            try {
                // A missing argument leaves mModel null. A value of another type throws
                // ClassCastException, which is caught and also leaves mModel null, so refreshData
                // then changes nothing.
                this.mModel = (UnlockRecordModel) bundle.getSerializable(KEY_MODEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initToolbar() {
        mToolbar = (Toolbar)mRootView.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                UnlockRecordDetailDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }
    private void initListener() {
        mRootView.findViewById(R.id.check_photo).setOnClickListener(this);
    }
    private void refreshData() {
        // Without a model, every field keeps the text set by the layout.
        if (mModel == null) {
            return;
        }
        TextView nameView = (TextView) mRootView.findViewById(R.id.name);
        TextView ic_card_numView = (TextView) mRootView.findViewById(R.id.ic_card_num);
        TextView ic_card_typeView = (TextView) mRootView.findViewById(R.id.ic_card_type);
        TextView addressView = (TextView) mRootView.findViewById(R.id.address);
        TextView unlock_timeView = (TextView) mRootView.findViewById(R.id.unlock_time);
        TextView id_cardView = (TextView) mRootView.findViewById(R.id.id_card);
        TextView enter_flagView = (TextView) mRootView.findViewById(R.id.enterFlag);

        // A null or empty name shows as an empty string, and every space is stripped, so "Li Ming"
        // shows as "LiMing".
        nameView.setText(TextUtils.isEmpty(this.mModel.getName()) ? "" : this.mModel.getName().replaceAll(" ", ""));
        ic_card_numView.setText(this.mModel.getCardNum());
        ic_card_typeView.setText(this.mModel.getCardType());
        addressView.setText(this.mModel.getAddress());
        // Like the name, an empty or null unlock time shows as an empty string.
        // "2020-01-02T03:04:05" shows as "2020-01-02 03:04:05".
        unlock_timeView.setText(TextUtils.isEmpty(this.mModel.getUnlockTime()) ? "" : this.mModel.getUnlockTime().replaceAll("T", " "));
        id_cardView.setText(this.mModel.getIdCard());
        // A true enter flag shows the enter-in text in the light red colour, and a false one shows
        // the enter-out text in the primary colour.
        if (mModel.isEnterFlag()) {
            enter_flagView.setText(R.string.enter_in_unlock);
            enter_flagView.setTextColor(this.getResources().getColor(R.color.taltatec_fpm_red_light));
        } else {
            enter_flagView.setText(R.string.enter_out_unlock);
            enter_flagView.setTextColor(this.getResources().getColor(R.color.taltatec_fpm_colorPrimary));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.check_photo) {
            Bundle bundle = new Bundle();
            // The photo dialog receives the same record object that this dialog shows, under that
            // dialog's own key.
            bundle.putSerializable(UnlockPhotoCheckFragment.KEY_UNLOCK_RECORD_MODEL, this.mModel);
            UnlockPhotoCheckFragment fragment = new UnlockPhotoCheckFragment();
            fragment.setArguments(bundle);
            fragment.show(this.mFragmentManager, fragment.getClass().getSimpleName());
        }
    }
    
}
