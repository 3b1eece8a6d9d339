/*
 * Collects the required mobile number for a user being added, as one step of a multi-step flow.
 * The fragment loads a SjUserAddEntity from FileService, keyed by mSjUserInfo's id. The user types
 * a number in a SimpleEditContentDialog, and the fragment shows it in a text view and can start a
 * phone call to it. On next, the number is written into both phone fields of the entity's user and
 * the entity is saved under the same id. Only a successful save moves on to the next step.
 */
package com.taltatec.fpm.ui.collection;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.TaltaTecIntents;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjUserAddEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;

public class SjUserAddRequiredDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {

    private SjUserAddEntity mEntity;

    private Toolbar mToolbar;
    private View mRootView;
    /**
     * Number entered in this step. It stays null until the edit dialog's OK succeeds and is never
     * read from mEntity, so a number must be entered before the step can pass.
     */
    private String mMobileNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once. Later calls return the same root view, which initViews, initListener
        // and refreshData all search.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.user_add_required, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews sets mToolbar before initToolbar uses it, and initData runs
        // last because refreshData writes into the inflated views.
        initViews();
        initListener();
        initToolbar();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setProgressDialog(false, "");
    }

    private void initViews() {
        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);

        srlLayout.setRefreshing(false);
        // Pull-to-refresh is switched off, since this screen has nothing to reload.
        srlLayout.setEnabled(false);
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initListener() {
        mRootView.findViewById(R.id.detail_mobile).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_phone_check).setOnClickListener(this);
    }

    private void initData() {
        mEntity = FileService.getSjUserAddEntity(mSjUserInfo.getId());

        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that comes too quickly, so one burst of taps cannot save twice or
        // open two edit dialogs.
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_next) {
            next();
        } else if (id == R.id.detail_mobile) {
            showModbileEditDialog();
        } else if (id == R.id.btn_phone_check) {
            callPhone();
        }
    }

    private void next() {
        if (save()) {
            callNextStep();
        }
    }

    private boolean save() {
        if (TextUtils.isEmpty(mMobileNumber)) {
            showToast(getString(R.string.must_be_can_not_be_empty));
            return false;
        }

        // The same number fills both the mobile and the telephone field of the entity's user.
        mEntity.getUser().setMobilePhone(mMobileNumber);
        mEntity.getUser().setTelPhone(mMobileNumber);

        // The storage result decides whether next() calls callNextStep; a false return keeps the
        // user on this step.
        return FileService.setSjUserAddEntity(mSjUserInfo.getId(), mEntity);
    }

    private void showModbileEditDialog() {
        SimpleEditContentDialog simpleEditContentDialog = new SimpleEditContentDialog(getActivity(), getString(R.string.edit_mobile),
                mMobileNumber, SimpleEditContentDialog.InputType.Phone,
                new SimpleEditContentDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View view, Dialog dialog, String text) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View view, Dialog dialog, String text) {
                        // Rejects null, empty and whitespace-only input. For example, "  " trims
                        // to empty, a toast is shown and the dialog stays open.
                        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                            showToast(getString(R.string.mobile_invaild));
                            return;
                        }

                        mMobileNumber = text.trim();
                        refreshData();
                        dialog.dismiss();
                    }
                });

        simpleEditContentDialog.show();
    }

    private void callPhone() {
        if (TextUtils.isEmpty(mMobileNumber)) {
            showToast(getString(R.string.mobile_invaild));
            return;
        }

        TaltaTecIntents.callTelphone(mMobileNumber.trim(), getActivity());
    }

    private void refreshData() {
        TextView tvMobile = (TextView) mRootView.findViewById(R.id.mobile_id);
        tvMobile.setText(mMobileNumber);
    }

}
