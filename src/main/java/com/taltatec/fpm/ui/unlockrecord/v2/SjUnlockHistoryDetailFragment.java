/*
 * Shows one unlock-history record in a dialog. The record arrives as a Serializable in the
 * fragment arguments under KEY_MODEL and is read in onAttach. Once the activity is created, the
 * toolbar's navigation button is set to close the dialog and the record's fields are copied into
 * the text views of the cached layout.
 */
package com.taltatec.fpm.ui.unlockrecord.v2;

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
import com.taltatec.fpm.bean.models.v2.SjUnlockHistoryModel;
import com.taltatec.fpm.core.R;

/**
 * 刷卡记录详情
 */
public class SjUnlockHistoryDetailFragment extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Argument key for the record. The list fragment puts the clicked row's model under it before
     * showing this dialog.
     */
    public static final String KEY_MODEL = "card_model";

    private View mRootView;
    private Toolbar mToolbar;

    private SjUnlockHistoryModel mModel;

    public SjUnlockHistoryDetailFragment(){}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reading the arguments at attach time sets mModel before onCreateView and
        // onActivityCreated run.
        initVariables();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept, so a repeated onCreateView returns the same views instead of
        // inflating again.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_unlock_record_detail, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initToolbar();
        initListener();
        // Runs after initToolbar. Both steps look up views in mRootView, which onCreateView has
        // already filled.
        refreshData();
    }

    private void initVariables() {
        final Bundle bundle = getArguments();
        if(bundle != null) {
            try {
                // A value of another type under the key throws ClassCastException. The catch then
                // dismisses the dialog and leaves mModel null.
                mModel = (SjUnlockHistoryModel) bundle.getSerializable(KEY_MODEL);
            } catch (Exception e) {
                e.printStackTrace();
                this.dismiss();
            }
        }
    }

    private void initToolbar() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // The allowing-state-loss variant lets the dialog close even after the host has saved
            // its state.
            dismissAllowingStateLoss();
            }
        });
    }
    private void refreshData() {
        // Without a record nothing is written, so each view keeps the text from its layout.
        if(mModel == null) {
            return;
        }

        TextView rent_name = (TextView) mRootView.findViewById(R.id.name);
        TextView ic_card_num = (TextView) mRootView.findViewById(R.id.ic_card_num);
        TextView address = (TextView) mRootView.findViewById(R.id.address);
        TextView unlock_time = (TextView) mRootView.findViewById(R.id.unlock_time);
        TextView rent_certno = (TextView) mRootView.findViewById(R.id.id_card);
        TextView equip_remark = (TextView) mRootView.findViewById(R.id.enterFlag);
        TextView rent_telphone = (TextView) mRootView.findViewById(R.id.telphone);
        TextView owner_name = (TextView) mRootView.findViewById(R.id.owner_name);

        // TextUtils.isEmpty is true for null as well as for "", so a missing name shows as an
        // empty field.
        rent_name.setText(TextUtils.isEmpty(mModel.getRentName()) ? "" : mModel.getRentName());
        ic_card_num.setText(TextUtils.isEmpty(mModel.getCardNo()) ? "" : mModel.getCardNo());
        // Community and house names are joined with no separator. For example, "A" and "3-101"
        // give "A3-101".
        address.setText(String.format("%s%s", mModel.getCommName(), mModel.getHouseName()));
        // The unlock date and the equipment remark are set as given, without the empty check
        // applied to the other fields.
        unlock_time.setText(mModel.getUnlockDate());
        rent_certno.setText(TextUtils.isEmpty(mModel.getRentCertno()) ? "" : mModel.getRentCertno());
        equip_remark.setText(mModel.getEquipRemark());
        rent_telphone.setText(TextUtils.isEmpty(mModel.getRentTelphone()) ? "" : mModel.getRentTelphone());
        owner_name.setText(TextUtils.isEmpty(mModel.getOwnerName()) ? "" : mModel.getOwnerName());
    }
    private void initListener() {
    }

    @Override
    public void onClick(View v) {

    }
}
