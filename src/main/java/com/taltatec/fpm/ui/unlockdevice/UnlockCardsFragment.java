/*
 * Shows one community's unlock cards as an endless list: onActivityCreated builds the list and
 * asks for page 1, and each scroll to the footer asks for the page after the last one that loaded.
 * Every list answer feeds the shared mDataSource, which the adapter draws, so the list callbacks
 * and the card actions all change that one list. Row buttons carry their row position as the view
 * tag. Detail opens a dialog with that card, unregister removes the card locally once the server
 * agrees, and a successful expiry delay reloads from page 1.
 */
package com.taltatec.fpm.ui.unlockdevice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.IcCardListJsonEntity;
import com.taltatec.fpm.bean.models.v1.IcCardModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpDelayIcCardRequest;
import com.taltatec.fpm.http.v1.HttpUnregisterIcCardRequest;
import com.taltatec.fpm.ui.adapter.UnlockCardListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The unlock cards of a community (the "commId" argument), page by page: details, unregistering a
 * card, and putting its expiry off.
 */
public class UnlockCardsFragment extends BaseDialogFragment {

    private View mRootView;
    private FooterLoadListView mListView;
    private UnlockCardListAdapter mListAdapter;
    private final List<IcCardModel> mDataSource = new ArrayList<>();
    private String mCommId;
    /**
     * The last page whose answer filled the list; the footer asks for mPage + 1, and only a
     * successful answer moves it.
     */
    private int mPage = 1;
    /**
     * Holds the most recent list call so onDestroyView can cancel it; each loadPage replaces it.
     */
    private RequestCall mRequestCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is created again, so a returning dialog reuses
        // the same hierarchy instead of inflating it again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fpm_unlock_cards, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments or no id, the community id is the empty string, and requests are still
        // sent with it.
        mCommId = bundle == null ? "" : bundle.getString(UnlockCardRoomFragment.KEY_COMMUNITY_ID, "");
        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.list_view);
        mListAdapter = new UnlockCardListAdapter(getActivity(), R.layout.fpm_unlock_card_list_item, mDataSource);
        mListAdapter.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnlockCardDetailDialogFragment fragment = new UnlockCardDetailDialogFragment();
                Bundle args = new Bundle();
                // The adapter tags each button with its row index, which is also the index into
                // mDataSource because the adapter draws that same list.
                args.putSerializable(UnlockCardDetailDialogFragment.KEY_IC_CARD_MODEL, mDataSource.get((Integer) v.getTag()));
                fragment.setArguments(args);
                fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
            }
        });
        mListAdapter.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IcCardModel card = mDataSource.get((Integer) v.getTag());
                if (v.getId() == R.id.action_unregister_card) {
                    unregisterCard(card);
                } else if (v.getId() == R.id.action_update_expire) {
                    delayCard(card);
                }
            }
        });
        mListView.setAdapter(mListAdapter);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // Scrolling to the footer asks for the page after the last one loaded; for
                // example, with pages 1 and 2 shown this loads page 3.
                loadPage(mPage + 1);
            }
        });
        // The first load starts at page 1, which clears whatever the list held.
        loadPage(1);
    }

    @Override
    public void onDestroyView() {
        if (mRequestCall != null) {
            // Cancelling here keeps a late list answer from touching a view that is gone; the
            // unregister and delay requests are not tracked and are not cancelled.
            mRequestCall.cancel();
            mRequestCall = null;
        }
        super.onDestroyView();
    }

    private void loadPage(final int page) {
        mRequestCall = HttpRequest.getIcCardListCall(mCommId, String.valueOf(page), mUserInfo.getTokenType(), mUserInfo.getAccessToken());
        mRequestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The footer's loading state is ended first, whether or not the fragment is still
                // attached.
                mListView.refreshComplete();
                // Closing the screen cancels the call, which still ends here.
                if (!isAdded()) return;
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onResponse(String response, int id) {
                mListView.refreshComplete();
                IcCardListJsonEntity entity = new Gson().fromJson(response, IcCardListJsonEntity.class);
                // A body that parses to nothing, or that has no data, leaves the list and mPage as
                // they were, so the next scroll asks for the same page again.
                if (entity == null || entity.getData() == null) return;
                // Only page 1 replaces the list and later pages append to it, so a reload from
                // page 1 drops the rows that later pages had added.
                if (page == 1) mDataSource.clear();
                mDataSource.addAll(entity.getData());
                mPage = page;
                mListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void unregisterCard(final IcCardModel card) {
        new HttpUnregisterIcCardRequest(mCommId, card.getCardSerial(), card.getName(), mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // The card object came from mDataSource, so remove finds it there; later rows move
                // up by one, and the notify redraws them with their new position tags.
                mDataSource.remove(card);
                mListAdapter.notifyDataSetChanged();
                showToast(getString(R.string.unregister_card_successful));
            }

            @Override
            public void onFailed() {
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onError() {
                showToast(getString(R.string.request_error));
            }
        }).executeAsync();
    }

    private void delayCard(IcCardModel card) {
        new HttpDelayIcCardRequest(card.getCardSerial(), mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                showToast(getString(R.string.delay_expire_success));
                // The new expiry comes back only through a fresh list, so the whole list is
                // reloaded from page 1 and mPage falls back to 1.
                loadPage(1);
            }

            @Override
            public void onFailed() {
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onError() {
                showToast(getString(R.string.request_error));
            }
        }).executeAsync();
    }
}
