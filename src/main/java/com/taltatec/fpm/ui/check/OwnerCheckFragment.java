/*
 * Shows the owner-check layout as a dialog; the toolbar navigation button closes it, and each of
 * the two "more" buttons opens a popup with pass and not-pass items. The chosen item runs from the
 * popup listener through mOnMenuItemClickListener to onContextItemSelected, which only compares
 * the item id. onActivityCreated depends on onCreateView having filled mRootView first.
 */
package com.taltatec.fpm.ui.check;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.core.R;

/**
 * 审核页面 -租赁申请 - 房主信息.
 */
public class OwnerCheckFragment extends BaseDialogFragment implements View.OnClickListener {
    private Toolbar mToolbar;

    private View mRootView;

    /**
     * 菜单项点击回调.
     */
    private MenuItem.OnMenuItemClickListener mOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            onContextItemSelected(menuItem);
            return true;
        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call; later calls reuse the same view held in
        // mRootView.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.owner_register_check, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, this still works when the state has already been saved.
                dismissAllowingStateLoss();
            }
        });


        mRootView.findViewById(R.id.more).setOnClickListener(this);
        mRootView.findViewById(R.id.more2).setOnClickListener(this);

    }

    private void showPopupMenu(View view) {
        // The pressed button becomes the popup's anchor view.
        PopupMenu popupMenu = new PopupMenu(getActivity(), view, Gravity.BOTTOM);
        popupMenu.getMenuInflater().inflate(R.menu.check_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mOnMenuItemClickListener.onMenuItemClick(item);
                return true;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns false when getUserVisibleHint is false; otherwise true for R.id.action_pass or
        // R.id.action_not_pass and false for any other id.
        if (!getUserVisibleHint())
            return false;

        final int id = item.getItemId();
        if (id == R.id.action_pass) {
            return true;
        } else if (id == R.id.action_not_pass) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks that the inherited mButtonUtils reports as a fast double click return before
        // showPopupMenu is reached.
        if (mButtonUtils.isFastDoubleClick())
            return;

        final int id = v.getId();
        if (id == R.id.more) {
            showPopupMenu(v);

        } else if (id == R.id.more2) {
            showPopupMenu(v);

        }
    }
}
