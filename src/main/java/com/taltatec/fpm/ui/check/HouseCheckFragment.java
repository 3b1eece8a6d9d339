/*
 * Shows the house-check layout as a dialog whose toolbar navigation button closes it and whose two
 * "more" buttons each open the same pass / not-pass popup menu. A picked popup item goes from the
 * popup listener through mOnMenuItemClickListener into onContextItemSelected, which only tests the
 * item id. onCreateView must run before onActivityCreated, because the latter finds the toolbar
 * and buttons inside mRootView.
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
 * 审核页面 - 租赁申请 - 房屋信息.
 */
public class HouseCheckFragment extends BaseDialogFragment implements View.OnClickListener {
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
        // The inflated view is kept in mRootView and returned again on later calls, so the layout
        // is inflated once per fragment instance.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.house_check, container, false);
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
                // dismissAllowingStateLoss closes the dialog even after the instance state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });


        mRootView.findViewById(R.id.more).setOnClickListener(this);
        mRootView.findViewById(R.id.more2).setOnClickListener(this);

    }

    private void showPopupMenu(View view) {
        // The tapped button is the anchor, so the menu opens at whichever of the two buttons was
        // pressed.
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
        // While the fragment is not marked visible to the user this returns false without reading
        // the id; otherwise it returns true only for the pass and not-pass ids.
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
        // mButtonUtils is inherited; a click it flags as a fast double click is dropped before any
        // popup is built.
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
