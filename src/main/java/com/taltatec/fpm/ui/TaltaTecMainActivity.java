/*
 * Builds the menu grid on every start, and on the new platform shows the role menu dialog above
 * it. Menu entries and the public click handlers use isNewPlatform to pick the new or old screen,
 * and show it as a dialog fragment tagged with its class name. Card flows chain dialog steps
 * through StepCallback. A card replacement goes from the IC reader to an async server request,
 * whose outcome reaches an OnCardReplaceListener. Toasts from replies are skipped through
 * BaseActivity once the screen is gone.
 */
package com.taltatec.fpm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taltatec.fpm.app.BaseActivity;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjOtherConfigEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentOptResponeEntity;
import com.taltatec.fpm.bean.models.v1.MainMenuModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpCardReplaceRequest;
import com.taltatec.fpm.http.v2.HttpGetRepairTelphoneRequest;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.MenuAdapter;
import com.taltatec.fpm.ui.addcard.AddCardCommitDialogFragment;
import com.taltatec.fpm.ui.addcard.NoneIDCardDialogFragment;
import com.taltatec.fpm.ui.addcard.ReadICCardDialogFragment;
import com.taltatec.fpm.ui.addcard.ReadIDCardDialogFragment;
import com.taltatec.fpm.ui.addcard.RequiredDialogFragment;
import com.taltatec.fpm.ui.addcard.StepCallback;
import com.taltatec.fpm.ui.alarm.v1.AlarmMainTabActivity;
import com.taltatec.fpm.ui.blacklist.BlackListQueryFragment;
import com.taltatec.fpm.ui.bmfw.SjBmfwGridPoliceDialogFragment;
import com.taltatec.fpm.ui.bmfw.SjBmfwOwnerDialogFragment;
import com.taltatec.fpm.ui.bmfw.SjGridStatisticsQueryFragment;
import com.taltatec.fpm.ui.bmfw.TelComUserFragment;
import com.taltatec.fpm.ui.bmfw.UnCheckRentFragment;
import com.taltatec.fpm.ui.collection.HouseAddDialogFragment;
import com.taltatec.fpm.ui.collection.SjHouseAddDialogFragmentNew;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.guest.TenantMainFragment;
import com.taltatec.fpm.ui.house.CommunityFragment;
import com.taltatec.fpm.ui.renthistory.HistoryRentQueryFragment;
import com.taltatec.fpm.ui.renthistory.v2.SjRentHistoryQueryFragment;
import com.taltatec.fpm.ui.statistics.v1.GuestCountDialogFragment;
import com.taltatec.fpm.ui.statistics.v2.RentCountDialogFragment;
import com.taltatec.fpm.ui.unlockdevice.UnlockDevicesFragment;
import com.taltatec.fpm.ui.unlockdevice.v2.SjEquipsDialogFragment;
import com.taltatec.fpm.ui.unlockdevice.v2.SjICReaderDialogFragment;
import com.taltatec.fpm.ui.unlockrecord.v1.UnlockRecordQueryFragment;
import com.taltatec.fpm.ui.unlockrecord.v2.SjUnlockHistoryQueryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's main screen. On the new platform it opens the menu of the user's role (owner, or grid
 * police), whose entries come back here; on the old platform it shows the menu grid. It also runs
 * the multi-step flows (adding a card, replacing one) that the screens start.
 */
public class TaltaTecMainActivity extends BaseActivity {

    /**
     * Filled once in initMenuGrid. The tapped grid position indexes straight into this list, so
     * the order of addMenu calls is the order on screen.
     */
    private final List<MainMenuModel> mMenus = new ArrayList<>();
    private BaseDialogFragment mRoleMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it loads the user and the fragment manager that
        // showRoleMenu and show use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fpm_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMenuGrid();
        if (isNewPlatform()) {
            showRoleMenu();
        }
    }

    /** The old platform's menu: each entry opens one of the module's screens. */
    private void initMenuGrid() {
        // Several entries share the same icon; onMenuClick tells them apart by title alone.
        addMenu(R.string.fpm_menu_guest, R.drawable.ic_photo_camera);
        addMenu(R.string.fpm_menu_house, R.drawable.ic_photo_camera);
        addMenu(R.string.fpm_menu_add_card, R.drawable.ic_photo_camera);
        addMenu(R.string.fpm_menu_devices, R.drawable.ic_online);
        addMenu(R.string.fpm_menu_unlock_record, R.drawable.ic_online);
        addMenu(R.string.fpm_menu_history_rent, R.drawable.ic_online);
        addMenu(R.string.fpm_menu_statistic, R.drawable.ic_online);
        addMenu(R.string.fpm_menu_alarm, R.drawable.ic_offline);
        addMenu(R.string.fpm_menu_black_list, R.drawable.ic_offline);
        addMenu(R.string.fpm_menu_user_config, R.drawable.empty_pic);
        GridView grid = findViewById(R.id.menu_grid);
        grid.setAdapter(new MenuAdapter(this, R.layout.fpm_main_menu_item, mMenus));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are matched by their title string id. Adding a menu entry therefore
                // needs both an addMenu call and a branch in onMenuClick.
                onMenuClick(mMenus.get(position).getTitleResId(), view);
            }
        });
    }

    private void addMenu(int titleResId, int iconResId) {
        MainMenuModel menu = new MainMenuModel();
        menu.setTitleResId(titleResId);
        menu.setIconResId(iconResId);
        mMenus.add(menu);
    }

    private void onMenuClick(int titleResId, View v) {
        // A title with no branch falls through every test, and the tap does nothing.
        if (titleResId == R.string.fpm_menu_guest) {
            show(new TenantMainFragment());
        } else if (titleResId == R.string.fpm_menu_house) {
            show(new CommunityFragment());
        } else if (titleResId == R.string.fpm_menu_add_card) {
            onAddIcCardClick(v);
        } else if (titleResId == R.string.fpm_menu_devices) {
            onAccessDeviceClick(v);
        } else if (titleResId == R.string.fpm_menu_unlock_record) {
            onUnlockQueryClick(v);
        } else if (titleResId == R.string.fpm_menu_history_rent) {
            onHistoryRentClick(v);
        } else if (titleResId == R.string.fpm_menu_statistic) {
            onStatisticClick(v);
        } else if (titleResId == R.string.fpm_menu_alarm) {
            onAlarmMessageClick(v);
        } else if (titleResId == R.string.fpm_menu_black_list) {
            show(new BlackListQueryFragment());
        } else if (titleResId == R.string.fpm_menu_user_config) {
            show(new TaltaTecUserConfigDialogFragment());
        }
    }

    /** The new platform's menu for the user's role, over the menu grid. */
    protected void showRoleMenu() {
        // Any role that isOwnerRole rejects gets the grid police menu. That includes the empty
        // role getUserRole returns after an error.
        mRoleMenu = TaltaTecAuthorizationUtils.isOwnerRole(getUserRole())
                ? new SjBmfwOwnerDialogFragment() : new SjBmfwGridPoliceDialogFragment();
        show(mRoleMenu);
    }

    protected void show(DialogFragment fragment) {
        // The tag is the class's simple name, so two shows of the same class share one tag.
        fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
    }

    /** Shows the steps one after another; the last one's commit (or any quit) ends the flow. */
    private void runSteps(final BaseNextStepDialogFragment... steps) {
        // Each callback captures its own index, so it knows which step to close and which one
        // follows. With four steps, step 2's next shows step 3, and step 3's next only closes it.
        for (int i = 0; i < steps.length; i++) {
            final int index = i;
            steps[i].setStepCallback(new StepCallback() {
                @Override
                public void onNextStep() {
                    // dismissAllowingStateLoss lets a step close even after the activity has saved
                    // its state, where dismiss would throw.
                    steps[index].dismissAllowingStateLoss();
                    if (index + 1 < steps.length) show(steps[index + 1]);
                }

                @Override
                public void onQuitStep() {
                    // Quitting or committing closes only the current step, and later steps are
                    // never shown.
                    steps[index].dismissAllowingStateLoss();
                }

                @Override
                public void onCommited() {
                    steps[index].dismissAllowingStateLoss();
                }
            });
        }
        // steps must not be empty; with none, steps[0] throws.
        show(steps[0]);
    }

    public void onAccessDeviceClick(View v) {
        show(isNewPlatform() ? new SjEquipsDialogFragment() : new UnlockDevicesFragment());
    }

    public void onUnlockQueryClick(View v) {
        show(isNewPlatform() ? new SjUnlockHistoryQueryFragment() : new UnlockRecordQueryFragment());
    }

    /** Asks the server for the repair line and offers it to the user. */
    public void onRepairClick(View v) {
        HttpGetRepairTelphoneRequest request = new HttpGetRepairTelphoneRequest(getToken(), new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // The request may finish after the screen has closed, so isKill is checked first.
                // A reply of any other type is ignored.
                if (isKill() || !(object instanceof SjOtherConfigEntity)) return;
                // If getCodeValue gives null, String.valueOf makes it the text "null", which
                // passes the empty check below.
                String phone = String.valueOf(((SjOtherConfigEntity) object).getCodeValue());
                if (TextUtils.isEmpty(phone)) return;
                // The number is only shown in a toast, through the call_phone_fmt format; no call
                // is placed here.
                showToast(String.format(getString(R.string.call_phone_fmt), phone));
            }

            @Override
            public void onFailed() {
                // Failure and error end in the same toast. showToast skips it if the screen is
                // gone.
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onError() {
                showToast(getString(R.string.request_error));
            }
        });
        // The request is not kept in a field, so leaving the screen does not cancel it.
        request.executeAsync();
    }

    public void onUserCollectionClick(View v) {
        show(isNewPlatform() ? new SjHouseAddDialogFragmentNew() : new HouseAddDialogFragment());
    }

    public void onHistoryRentClick(View v) {
        show(isNewPlatform() ? new SjRentHistoryQueryFragment() : new HistoryRentQueryFragment());
    }

    public void onStatisticClick(View v) {
        show(isNewPlatform() ? new RentCountDialogFragment() : new GuestCountDialogFragment());
    }

    public void onAlarmMessageClick(View v) {
        // This entry opens an activity, while the others show dialog fragments.
        startActivity(new Intent(this, AlarmMainTabActivity.class));
    }

    /** The notice-play alarm screen is not part of the module's code: the entry does nothing. */
    public void onNoticePlayAlarmClick(View v) {
    }

    public void onUnCheckRentClick(View v) {
        show(new UnCheckRentFragment());
    }

    public void onGridCollStatisticsClick(View v) {
        show(new SjGridStatisticsQueryFragment());
    }

    /** The anti-fraud test code screen is not part of the module's code: the entry does nothing. */
    public void onFangZhaPianTestQrCode(View v) {
    }

    public void onTelcomUserClick(View v) {
        show(new TelComUserFragment());
    }

    /** Adding a card for a guest: identity card, the required details, the IC card, then commit. */
    public void onAddIcCardClick(View v) {
        // New step objects are made on every tap, so each flow starts from fresh steps.
        runSteps(new ReadIDCardDialogFragment(), new RequiredDialogFragment(), new ReadICCardDialogFragment(),
                new AddCardCommitDialogFragment());
    }

    /** Adding a card for a guest without an identity card: typed-in details instead of the card. */
    public void onCreateByNoIDCardClick(View v) {
        // Only the first step differs from onAddIcCardClick; the details, IC card and commit steps
        // are the same classes.
        runSteps(new NoneIDCardDialogFragment(), new RequiredDialogFragment(), new ReadICCardDialogFragment(),
                new AddCardCommitDialogFragment());
    }

    /** Reads the new card, then asks the server to move the rent's card onto it. */
    public void onCardReplaceClick(final SjRentDetailsEntity.DataBean.CardListBean card, final OnCardReplaceListener listener) {
        SjICReaderDialogFragment reader = new SjICReaderDialogFragment();
        reader.setOnReadListener(new SjICReaderDialogFragment.OnReadListener() {
            @Override
            public void onNext(DialogFragment dialog, String num, String dn) {
                // The reader closes before the request starts. Only dn is passed on, and it
                // becomes the new card's mac.
                dialog.dismissAllowingStateLoss();
                replaceCard(card, dn, listener);
            }
        });
        show(reader);
    }

    /**
     * card must be non-null, since its relaid and cardmac are read straight away.
     */
    private void replaceCard(final SjRentDetailsEntity.DataBean.CardListBean card, String newCardMac, final OnCardReplaceListener listener) {
        // relaId goes into the request and is echoed to every listener call, so the caller can
        // tell which card the answer belongs to.
        final String relaId = String.valueOf(card.getRelaid());
        HttpCardReplaceRequest request = new HttpCardReplaceRequest(getToken(), relaId, card.getCardmac(), newCardMac, new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // Success needs all three: the reply type, the v2 OK status and isRel() true.
                // Anything else counts as failure, even a reply that did arrive.
                if (object instanceof SjRentOptResponeEntity && ((SjRentOptResponeEntity) object).getStatus() == HttpRequest.CODE_V2_STATUS_OK
                        && ((SjRentOptResponeEntity) object).isRel()) {
                    // The two empty strings fill the listener's other arguments in every outcome.
                    listener.onSuccess(relaId, "", "");
                } else {
                    listener.onFailed(relaId, "", "");
                }
            }

            @Override
            public void onFailed() {
                listener.onFailed(relaId, "", "");
            }

            @Override
            public void onError() {
                listener.onFailed(relaId, "", "");
            }
        });
        request.executeAsync();
    }
}
