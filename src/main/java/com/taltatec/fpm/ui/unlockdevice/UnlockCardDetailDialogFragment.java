/*
 * Shows the details of one IC card in a dialog. The card model arrives serialized in the arguments
 * under KEY_IC_CARD_MODEL. Once the activity exists, the fragment reads the model, wires the
 * toolbar's navigation button to close the dialog, and fills six text fields from it.
 */
package com.taltatec.fpm.ui.unlockdevice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.models.v1.IcCardModel;
import com.taltatec.fpm.core.R;

public class UnlockCardDetailDialogFragment extends BaseDialogFragment {
    private View mRootView;
    private Toolbar mToolbar;

    //传入的IC卡数据
    private IcCardModel mICCardMode;

    /**
     * Argument key under which the caller must put the serialized IcCardModel.
     */
    public static final String KEY_IC_CARD_MODEL = "card_model";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView call returns the same view instead of
        // inflating a new one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.unlock_card_detail, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables must run before refreshData, which reads the card model it sets.
        initVariables();
        initToolbar();
        refreshData();
    }

    private void initVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // If the key is missing or holds another type, mICCardMode stays null and
                // refreshData leaves the layout's own text unchanged.
                mICCardMode = (IcCardModel) bundle.getSerializable(KEY_IC_CARD_MODEL);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initToolbar() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without requiring saved state, so tapping back after
                // onSaveInstanceState does not throw.
                dismissAllowingStateLoss();
            }
        });
    }

    private void refreshData() {
        if (mICCardMode == null) {
            return;
        }

        final TextView mTvName = (TextView) mRootView.findViewById(R.id.ic_card_name);
        final TextView mTvSN = (TextView) mRootView.findViewById(R.id.ic_card_serial);
        final TextView mTvCardType = (TextView) mRootView.findViewById(R.id.ic_card_type);
        final TextView mTvCardAddress = (TextView) mRootView.findViewById(R.id.ic_card_address);
        final TextView mTvActiveDate = (TextView) mRootView.findViewById(R.id.ic_card_active_date);
        final TextView mTvExpirationDate = (TextView) mRootView.findViewById(R.id.ic_card_expired_date);

        mTvName.setText(mICCardMode.getName());
        mTvSN.setText(mICCardMode.getCardSerial());
        mTvCardType.setText(mICCardMode.getCardType());
        mTvCardAddress.setText(mICCardMode.getAddress());
        mTvActiveDate.setText(mICCardMode.getActiveDate());
        mTvExpirationDate.setText(mICCardMode.getExpiredDate());
    }
}
