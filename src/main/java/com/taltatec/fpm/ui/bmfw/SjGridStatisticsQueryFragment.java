/*
 * Runs two separate query panels in one dialog. The first sends a start/end time range to a grid
 * statistics count request and shows the four returned counts inline. The second collects a time
 * range and an address keyword, then opens SjGridStatisticsHouseFragment with them. Views are
 * looked up while the layout is created. onActivityCreated then builds the parameter objects,
 * fills both pickers with default times and registers the click handlers, in that order. Every
 * picker and keyword callback writes the TextView and the matching params object together, so what
 * is shown is what gets sent.
 */
package com.taltatec.fpm.ui.bmfw;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjGridStatisticsCountEntity;
import com.taltatec.fpm.bean.models.v2.GridStatisticsHouseQueryParams;
import com.taltatec.fpm.bean.models.v2.GridStatisticsQueryParams;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetGridStatisticsCountRequest;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.widget.DateTimePicker;
import com.taltatec.fpm.utils.DateTimeUtils;
import com.taltatec.fpm.utils.SystemUtils;

public class SjGridStatisticsQueryFragment extends BaseDialogFragment
        implements View.OnClickListener {
    /**
     * Kept so showKeyWordEdit can dismiss an earlier keyword dialog before it builds a new one.
     */
    private SimpleEditContentDialog mSimpleEditContentDialog;
    private View mRootView;
    /**
     * Each pair holds one view for the count panel and one for the house panel; the house panel's
     * ids end in "_2".
     */
    private View mSelectStartTime, mSelectHouseStartTime;
    private View mSelectEndTime, mSelectHouseEndTime;
    private View mQueryResultLayout;
    private Toolbar mToolbar;
    private TextView mStartTimeTextView, mHouseStartTimeTextView;
    private TextView mEndTimeTextView, mHouseEndTimeTextView;
    private TextView mTvKeyWord;
    private DateTimePicker mStartPicker, mHouseStartPicker;
    private DateTimePicker mEndPicker, mHouseEndPicker;

    /**
     * Holds the time range for the count request; the picker callbacks write it and search() reads
     * it.
     */
    private GridStatisticsQueryParams mQueryParams;
    /**
     * Holds the time range and keyword for the house panel; it is handed whole to the house
     * fragment through its arguments.
     */
    private GridStatisticsHouseQueryParams mQueryHouseParams;
    /**
     * The latest count request, kept so a new search, onPause and the request's own callbacks can
     * cancel it.
     */
    private HttpGetGridStatisticsCountRequest mHttpGetGridStatisticsCountRequest;

    public SjGridStatisticsQueryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout once per fragment instance and reuses the same root view if
        // onCreateView runs again.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.grid_statistics_query, container, false);
        }
        // Runs before onCreateView returns, which is why lookups go through mRootView instead of
        // Fragment.getView().
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initViews, because initTimePickers and initHouseTimePickers read both
        // params objects. Each call creates fresh params objects, so earlier choices are not
        // carried over.
        initVariables();
        initViews();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the request so its callbacks do not fire while the fragment is paused.
        cancelHttpRequest(mHttpGetGridStatisticsCountRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides a progress dialog that search() may have left showing.
        setProgressDialog(false, null);
    }

    private void initVariables() {
        mQueryParams = new GridStatisticsQueryParams();
        mQueryHouseParams = new GridStatisticsHouseQueryParams();
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mSelectStartTime = getView(R.id.select_start_time);
        mSelectEndTime = getView(R.id.select_end_time);
        mStartTimeTextView = (TextView) getView(R.id.start_time);
        mEndTimeTextView = (TextView) getView(R.id.end_time);
        mQueryResultLayout = getView(R.id.grid_query_result);

        mSelectHouseStartTime = getView(R.id.select_start_time_2);
        mSelectHouseEndTime = getView(R.id.select_end_time_2);
        mHouseStartTimeTextView = (TextView) getView(R.id.start_time_2);
        mHouseEndTimeTextView = (TextView) getView(R.id.end_time_2);
        mTvKeyWord = (TextView) getView(R.id.tv_keyword);
    }

    private void initViews() {
        initTimePickers();
        // Keeps the results panel hidden until a search succeeds and setSearchResult reveals it.
        mQueryResultLayout.setVisibility(View.GONE);
        initHouseTimePickers();
        // Shows whatever keyword the newly created house params hold.
        mTvKeyWord.setText(mQueryHouseParams.getKeyWord());
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowing state loss lets the dialog close even after the activity has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });

        mSelectStartTime.setOnClickListener(this);
        mSelectEndTime.setOnClickListener(this);
        // The two search buttons are looked up here each time rather than kept in fields.
        getView(R.id.search_button).setOnClickListener(this);
        mSelectHouseStartTime.setOnClickListener(this);
        mSelectHouseEndTime.setOnClickListener(this);
        mTvKeyWord.setOnClickListener(this);
        // Both the keyword row and its text view open the same editor.
        getView(R.id.ll_search_keyword).setOnClickListener(this);
        getView(R.id.search_button_2).setOnClickListener(this);
    }

    /**
     * Resolves ids against the inflated root, because Fragment.getView() is still null during
     * onCreateView.
     */
    private View getView(int viewId) {
        return mRootView.findViewById(viewId);
    }

    private void initTimePickers() {
        // The default start is PRE_MIN_TIME before the current query date and the default end is
        // the current date. Either default is used only when the params hold no value.
        String queryDateNow = SystemUtils.getQueryDateNow();
        mStartTimeTextView.setText(TextUtils.isEmpty(mQueryParams.getStartTime()) ?
                DateTimeUtils.getPreTime(queryDateNow, Constants.PRE_MIN_TIME) : mQueryParams.getStartTime());
        mEndTimeTextView.setText(TextUtils.isEmpty(mQueryParams.getEndTime()) ?
                queryDateNow : mQueryParams.getEndTime());
        // Reads the shown text back into the params, so a search made without opening a picker
        // still sends the displayed defaults.
        mQueryParams.setStartTime(mStartTimeTextView.getText().toString());
        mQueryParams.setEndTime(mEndTimeTextView.getText().toString());
        mStartPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Updates the label and the param together, so the next search uses the picked
                // time.
                mStartTimeTextView.setText(time);
                mQueryParams.setStartTime(time);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mStartPicker.showSpecificTime(true);
        mStartPicker.setIsLoop(true);
        mEndPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mEndTimeTextView.setText(time);
                mQueryParams.setEndTime(time);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mEndPicker.showSpecificTime(true);
        mEndPicker.setIsLoop(true);
    }

    /**
     * Mirrors initTimePickers for the house panel and writes into mQueryHouseParams instead.
     */
    private void initHouseTimePickers() {
        String queryDateNow = SystemUtils.getQueryDateNow();
        mHouseStartTimeTextView.setText(TextUtils.isEmpty(mQueryHouseParams.getStartTime()) ?
                DateTimeUtils.getPreTime(queryDateNow, Constants.PRE_MIN_TIME) : mQueryHouseParams.getStartTime());
        mHouseEndTimeTextView.setText(TextUtils.isEmpty(mQueryHouseParams.getEndTime()) ?
                queryDateNow : mQueryHouseParams.getEndTime());
        mQueryHouseParams.setStartTime(mHouseStartTimeTextView.getText().toString());
        mQueryHouseParams.setEndTime(mHouseEndTimeTextView.getText().toString());
        mHouseStartPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mHouseStartTimeTextView.setText(time);
                mQueryHouseParams.setStartTime(time);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mHouseStartPicker.showSpecificTime(true);
        mHouseStartPicker.setIsLoop(true);
        mHouseEndPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mHouseEndTimeTextView.setText(time);
                mQueryHouseParams.setEndTime(time);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mHouseEndPicker.showSpecificTime(true);
        mHouseEndPicker.setIsLoop(true);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.search_button) {
            search();
        } else if (viewId == R.id.select_start_time) {
            // Opens each picker on the time its label currently shows.
            mStartPicker.show(mStartTimeTextView.getText().toString(), getString(R.string.select_start_time));
        } else if (viewId == R.id.select_end_time) {
            mEndPicker.show(mEndTimeTextView.getText().toString(), getString(R.string.select_end_time));
        } else if (viewId == R.id.select_start_time_2) {
            mHouseStartPicker.show(mHouseStartTimeTextView.getText().toString(), getString(R.string.select_start_time));
        } else if (viewId == R.id.select_end_time_2) {
            mHouseEndPicker.show(mHouseEndTimeTextView.getText().toString(), getString(R.string.select_end_time));
        } else if (viewId == R.id.ll_search_keyword || viewId == R.id.tv_keyword) {
            showKeyWordEdit();
        } else if (viewId == R.id.search_button_2) {
            showHouseStatistics();
        }
    }

    private void showKeyWordEdit() {
        // Dismisses any previous editor first. An exception from dismiss is logged and ignored, so
        // a new dialog is always built.
        if (mSimpleEditContentDialog != null) {
            try {
                mSimpleEditContentDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSimpleEditContentDialog = null;
        }

        // The editor opens with the keyword currently shown.
        mSimpleEditContentDialog = new SimpleEditContentDialog(getActivity(),
                getString(R.string.keyword_for_house_address), mTvKeyWord.getText().toString(),
                new SimpleEditContentDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View view, Dialog dialog, String content) {
                        // Cancelling leaves both the label and the params unchanged.
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View view, Dialog dialog, String content) {
                        // Turns null or empty input into "". The param is then read from the label
                        // so the two match.
                        mTvKeyWord.setText(TextUtils.isEmpty(content) ? "" : content);
                        mQueryHouseParams.setKeyWord(mTvKeyWord.getText().toString());
                        dialog.dismiss();
                    }
                });
        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }

    private void search() {
        // Cancels any earlier count request before the new one starts, so only the latest result
        // reaches the screen.
        cancelHttpRequest(mHttpGetGridStatisticsCountRequest);
        setProgressDialog(true, getString(R.string.querying_tip));
        mHttpGetGridStatisticsCountRequest = new HttpGetGridStatisticsCountRequest(
                mQueryParams.getStartTime(), mQueryParams.getEndTime(),
                getUserId(), getToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // Each outcome cancels its own request and hides the progress dialog, unless
                // isKill() reports the fragment as gone.
                cancelHttpRequest(mHttpGetGridStatisticsCountRequest);
                if (!isKill()) {
                    setProgressDialog(false, "");
                }

            }

            @Override
            public void onError() {
                cancelHttpRequest(mHttpGetGridStatisticsCountRequest);
                if (!isKill()) {
                    setProgressDialog(false, "");
                }
            }

            @Override
            public void onSuccess(Object object) {
                cancelHttpRequest(mHttpGetGridStatisticsCountRequest);
                if (!isKill()) {
                    setProgressDialog(false, "");
                }
                // A response of another type is treated as a request error.
                if (object instanceof SjGridStatisticsCountEntity) {
                    SjGridStatisticsCountEntity entity =
                            (SjGridStatisticsCountEntity) object;
                    // Shows counts only when the status equals CODE_V2_STATUS_OK and isRel() is
                    // true. Otherwise it shows the server message, or operation_failed when the
                    // message is empty.
                    if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && entity.isRel()) {
                        SjGridStatisticsCountEntity.Data data = entity.getData();
                        setSearchResult(data.getCollCountOfGrid(), data.getCollCountOfOwners(),
                                data.getHouseCount(), data.getOwnerCount());
                    } else {
                        if (!TextUtils.isEmpty(entity.getMessage())) {
                            showToast(entity.getMessage());
                        } else {
                            showToast(getString(R.string.operation_failed));
                        }
                    }

                } else {
                    showToast(getString(R.string.request_error));
                }
            }
        });
        // If the request does not start, the progress dialog just shown is hidden here.
        if (!mHttpGetGridStatisticsCountRequest.executeAsync()) {
            setProgressDialog(false, "");
        }
    }

    /**
     * Reveals the results panel and fills each label from a format resource. Each count is passed
     * as a string, so a countOfGrid of 12 becomes "12" in coll_grid_fmt.
     */
    private void setSearchResult(int countOfGrid, int countOfOwners, int mgrHouseCount, int mgrOwnerCount) {
        mQueryResultLayout.setVisibility(View.VISIBLE);
        TextView gridCount = (TextView) getView(R.id.countOfGrid);
        TextView ownerCount = (TextView) getView(R.id.countOfOwners);
        TextView gridHouseCount = (TextView) getView(R.id.mgrHouseCount);
        TextView gridOwnerCount = (TextView) getView(R.id.mgrOwnerCount);

        gridCount.setText(String.format(getString(R.string.coll_grid_fmt), "" + countOfGrid));
        ownerCount.setText(String.format(getString(R.string.coll_owner_fmt), ""
                + countOfOwners));
        gridHouseCount.setText(String.format(getString(R.string.coll_mgr_house_fmt), "" + mgrHouseCount));
        gridOwnerCount.setText(String.format(getString(R.string.coll_mgr_owner_fmt), "" + mgrOwnerCount));
    }

    private void showHouseStatistics() {
        // Ignores rapid repeat taps so the house fragment is not opened twice.
        if (isFastDoubleClick()) {
            return;
        }

        Bundle bundle = new Bundle();
        // Passes the current house params, including the times and keyword, under
        // KEY_GRID_STATISTICS_HOUSE_PARAMS.
        bundle.putSerializable(Constants.KEY_GRID_STATISTICS_HOUSE_PARAMS, mQueryHouseParams);
        SjGridStatisticsHouseFragment fragment = new SjGridStatisticsHouseFragment();
        fragment.setArguments(bundle);
        fragment.show(mFragmentManager, "SjGridStatisticsHouseFragment");
    }
}
