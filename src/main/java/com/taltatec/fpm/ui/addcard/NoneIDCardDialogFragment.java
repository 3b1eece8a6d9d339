/*
 * Lets a user enter a guest's identity details by hand and attach a photo, then hands the result
 * on as the next step of a multi-step dialog. Each text field is edited through its own small
 * dialog, and the values are kept in TextViews until next() runs. A chosen photo is compressed
 * with Luban, decoded, and stored as base64 in mJsonEntity, which is then cached with FileService.
 * The photo is also sent to an OCR request, and a successful result is merged into mJsonEntity and
 * copied back into the fields by refreshData. mJsonEntity, mHeadImagePath and itemArrayList are
 * shared across these callbacks, and next() only advances after save() has validated the fields
 * and written the cache.
 */
package com.taltatec.fpm.ui.addcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.taltatec.fpm.Constants;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjBaiduIDOcrResultEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpBaiduOcrHKBRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.ScaleImageDialog;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.widget.DateTimePicker;
import com.taltatec.fpm.utils.BitmapUtils;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.IdentityParser;
import com.taltatec.fpm.utils.ImageUtil;
import com.taltatec.fpm.utils.RegexpUtils;
import com.taltatec.fpm.utils.StringUtils;
import com.taltatec.fpm.utils.SystemUtils;
import com.lanvomex.pictureselector.PictureBean;
import com.lanvomex.pictureselector.PictureSelector;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Listens to clicks on all of its own field rows and buttons, and routes them by view id in
 * onClick.
 */
public class NoneIDCardDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {

    /**
     * Inflated once and reused, so later onCreateView calls return the same view tree. Every
     * findViewById in this class goes through it.
     */
    private View mRootView;

    private Toolbar mToolbar;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Built once in initTimePicker with a range from 1900-01-01 to 2199-01-01. It writes its
     * result into the birthday field.
     */
    private DateTimePicker mBirthDatePicker;

    private ImageView mHeadImageView;

    /**
     * Path of the last photo that decoded successfully, and null before that. Both the OCR upload
     * and the full-size preview read it.
     */
    private String mHeadImagePath;

    /**
     * Shared by the sex and nation list dialogs. Each one clears and refills it before showing,
     * and its click handler looks up the chosen item by position in this list, so the list must
     * hold exactly what that dialog shows.
     */
    private final ArrayList<DialogMenuItem> itemArrayList = new ArrayList<>();

    /**
     * Collects both form input and OCR results. It is written to the FileService cache after a
     * photo is set, after a successful OCR, and in save().
     */
    private GuestAddRequestJsonEntity mJsonEntity;

    /**
     * At most one OCR request is kept. The previous request is cancelled before a new one starts,
     * and again in onDestroyView.
     */
    private HttpBaiduOcrHKBRequest mHttpBaiduOcrHKBRequest;

    /*------------------------------------------- Override -----------------------------------------*/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates; later calls return the view that was built the first time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.add_card_id_card_child, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: mButtonUtils and mJsonEntity must exist before any click arrives,
        // findViews must run before initData uses mSwipeRefreshLayout, and initViews sets mToolbar
        // before initToolbar attaches its listener.
        initVariables();
        findViews();
        initViews();
        initListener();
        initToolbar();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops OCR callbacks from touching a view that is gone, and the progress
        // dialog is closed in case a request or compression was still running.
        cancelHttpRequest(mHttpBaiduOcrHKBRequest);
        setProgressDialog(false, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 21 is the one passed to PictureSelector in showPictureSelector. Any
        // exception, such as a missing PictureBean, is printed and the current photo is left
        // unchanged.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                PictureBean pictureBean = data.getParcelableExtra(PictureSelector.EXTRA_RESULT);
                String photoPath = pictureBean.getPath();

                String targetPath = ImageUtil.getLubanTargetPath();

                // Compression runs asynchronously, and the photo is applied later from the Luban
                // callbacks inside resizePicture.
                resizePicture(photoPath, targetPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*------------------------------------------- Private Method -------------------------------------*/

    private void initVariables() {
        // The 500 ms value is the interval given to the double-click guard that onClick checks
        // first.
        mButtonUtils = new ButtonDoubleClickUtil(500L);

        // An existing entity is kept, so data that was already entered or loaded survives a repeat
        // call to onActivityCreated.
        if (mJsonEntity == null) {
            mJsonEntity = new GuestAddRequestJsonEntity();
        }
    }

    private void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);

        mHeadImageView = (ImageView) mRootView.findViewById(R.id.image_head);
    }

    private void initViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);

        initTimePicker();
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
        mRootView.findViewById(R.id.tv_id_card).setOnClickListener(NoneIDCardDialogFragment.this);
        mRootView.findViewById(R.id.tv_name).setOnClickListener(NoneIDCardDialogFragment.this);
        mRootView.findViewById(R.id.tv_sex).setOnClickListener(NoneIDCardDialogFragment.this);
        mRootView.findViewById(R.id.tv_address).setOnClickListener(NoneIDCardDialogFragment.this);
        mRootView.findViewById(R.id.tv_nation).setOnClickListener(NoneIDCardDialogFragment.this);
        mRootView.findViewById(R.id.tv_birthday).setOnClickListener(NoneIDCardDialogFragment.this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(NoneIDCardDialogFragment.this);
        mRootView.findViewById(R.id.btn_take_photo).setOnClickListener(NoneIDCardDialogFragment.this);
        mRootView.findViewById(R.id.image_head).setOnClickListener(NoneIDCardDialogFragment.this);
    }

    private void initData() {
        // Pull-to-refresh is switched off here, so the layout serves only as a container.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);

        // The nation field starts at the first entry of nation_only, so it is never empty at
        // save() unless the text is cleared some other way.
        String[] nation = getResources().getStringArray(R.array.nation_only);
        TextView textView = getTextView(R.id.nation);
        textView.setText(nation[0]);
    }

    /*------------------------------------------- Override View.OnClickListener-----------------------------------------*/

    @Override
    public void onClick(View v) {
        // Clicks the guard treats as fast double clicks are ignored, which keeps two dialogs or
        // two next() calls from opening at once.
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }

        // library module R.id values are not constants, so no switch here
        int id = v.getId();
        // Either id opens the ID number editor.
        if (id == R.id.id_number || id == R.id.tv_id_card) {
            showIdCardEdit();
        } else if (id == R.id.btn_next) {
            next();
        } else if (id == R.id.tv_name) {
            showNameEdit();
        } else if (id == R.id.tv_address) {
            showAddressEdit();
        } else if (id == R.id.tv_sex) {
            showSexEdit();
        } else if (id == R.id.tv_nation) {
            showNationEdit();
        } else if (id == R.id.tv_birthday) {
            showBirthdayEdit();
        } else if (id == R.id.btn_take_photo) {
            showPictureSelector();
        } else if (id == R.id.image_head) {
            // Shows the copy saved by FileService.saveHeadImageToFile, found by the file-name part
            // of mHeadImagePath, and allows zooming out to half size.
            ScaleImageDialog scaleImageDialog = new ScaleImageDialog(getActivity(),
                    FileService.getHeadImagePath(getActivity(), StringUtils.getPathFileName(mHeadImagePath)));
            scaleImageDialog.setMinScale(0.5f);
            scaleImageDialog.show();
        }
    }

    /**
     * Checks run in order: all six fields non-empty, then a photo present, then the ID format. The
     * first failure shows a toast and returns false. Only when all pass are the field values
     * copied into mJsonEntity.
     */
    private boolean save() {
        if (checkEmpty(R.id.id_number) || checkEmpty(R.id.name) || checkEmpty(R.id.sex) || checkEmpty(R.id.address)
                || checkEmpty(R.id.nation) || checkEmpty(R.id.birthday)) {

            showToast(getString(R.string.must_be_can_not_be_empty));
            return false;
        }

        // The head image is set only through setPhotoToEntityCache or the OCR converter, so a
        // photo has to be taken first.
        if (TextUtils.isEmpty(mJsonEntity.getHeadImg())) {
            showToast(getString(R.string.sj_hukoubu_need_take));
            return false;
        } else {
            // The text is upper-cased before the check, so a trailing lowercase letter is both
            // validated and stored in upper case.
            String id_number = getTextContent(getTextView(R.id.id_number)).toUpperCase();
            if (!RegexpUtils.isIdCardVaild(id_number)) {
                showToast(getString(R.string.id_card_format_error));
                return false;
            }

            mJsonEntity.setIdCard(id_number);

            mJsonEntity.setZJLX(DataMaps.DEFAULT_CERTTYPE_HKB);
            mJsonEntity.setName(getTextContent(getTextView(R.id.name)));
            mJsonEntity.setSex(getTextContent(getTextView(R.id.sex)));
            mJsonEntity.setAddress(getTextContent(getTextView(R.id.address)));
            mJsonEntity.setMZ(getTextContent(getTextView(R.id.nation)));
            mJsonEntity.setCSRQ(getTextContent(getTextView(R.id.birthday)));

            // The result of the cache write decides whether next() moves on.
            return FileService.setGuestAddRequestJsonEntity(mJsonEntity);
        }
    }

    private void next() {
        if (save()) {
            // Advances only after a successful save, so a failed check leaves the user on this
            // form.
            callNextStep();
        }
    }

    private void showIdCardEdit() {
        SimpleEditContentDialog dialog = new SimpleEditContentDialog(getActivity(), getString(R.string.edit_idcard),
                getTextContent(getTextView(R.id.id_number)), SimpleEditContentDialog.InputType.IdCard, new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view, Dialog dialog, String value) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View view, Dialog dialog, String value) {
                // The value is not checked here; its format is only validated in save(). The
                // derived birthday and sex overwrite whatever was entered before.
                getTextView(R.id.id_number).setText(value);
                setParseIdCard(value);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showNameEdit() {
        SimpleEditContentDialog dialog = new SimpleEditContentDialog(getActivity(), getString(R.string.guest_name),
                getTextContent(getTextView(R.id.name)), new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view, Dialog dialog, String value) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View view, Dialog dialog, String value) {
                // Empty or whitespace-only input keeps the dialog open with a toast. Otherwise the
                // trimmed text is stored.
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
                    getTextView(R.id.name).setText(value.trim());
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.can_not_be_empty));
                }
            }
        });
        dialog.show();
    }

    private void showSexEdit() {
        // Rebuilt on every open because the nation dialog reuses the same list.
        itemArrayList.clear();
        itemArrayList.add(new DialogMenuItem(getString(R.string.sex_man), Constants.ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem(getString(R.string.sex_woman), Constants.ITEM_ICON_RESID));

        final NormalListDialog dialog = new NormalListDialog(getActivity(), itemArrayList);
        dialog.title(getString(R.string.sex));
        dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
        dialog.titleTextColor(getResources().getColor(R.color.sj_white));

        dialog.itemGravity(Gravity.CENTER);
        dialog.lvBgColor(getResources().getColor(R.color.sj_white));

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that was handed to the dialog, so the item's
                // operName is the text the user tapped.
                DialogMenuItem item = itemArrayList.get(position);
                getTextView(R.id.sex).setText(item.operName);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showAddressEdit() {
        SimpleEditContentDialog dialog = new SimpleEditContentDialog(getActivity(), getString(R.string.residence_address),
                getTextContent(getTextView(R.id.address)), new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view, Dialog dialog, String value) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View view, Dialog dialog, String value) {
                // Same rule as the name field: blank input keeps the dialog open, and the trimmed
                // text is stored.
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
                    getTextView(R.id.address).setText(value.trim());
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.can_not_be_empty));
                }
            }
        });
        dialog.show();
    }

    private void showNationEdit() {
        String[] nation = getResources().getStringArray(R.array.nation_only);

        // Filled from nation_only, the same array initData uses for the default, so a chosen value
        // always matches one of the presets.
        itemArrayList.clear();
        for (String aNation : nation) {
            itemArrayList.add(new DialogMenuItem(aNation, Constants.ITEM_ICON_RESID));
        }

        final NormalListDialog dialog = new NormalListDialog(getActivity(), itemArrayList);
        dialog.title(getString(R.string.nation));
        dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
        dialog.titleTextColor(getResources().getColor(R.color.sj_white));

        dialog.itemGravity(Gravity.CENTER);
        dialog.lvBgColor(getResources().getColor(R.color.sj_white));

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogMenuItem item = itemArrayList.get(position);
                getTextView(R.id.nation).setText(item.operName);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showBirthdayEdit() {
        // Opens the picker at the date given by SystemUtils.getBirthDateNow().
        mBirthDatePicker.show(SystemUtils.getBirthDateNow(), getString(R.string.birth_day));
    }

    private void initTimePicker() {

        mBirthDatePicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                try {
                    // The picker returns date and time separated by a space, and only the date
                    // part is kept; for example "1990-05-01 00:00" becomes "1990-05-01".
                    String[] datetime = time.split(" ");
                    getTextView(R.id.birthday).setText(datetime[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "1900-01-01 00:00", "2199-01-01 00:00");

        mBirthDatePicker.showSpecificTime(true);
        mBirthDatePicker.setIsLoop(true);
    }

    private void showPictureSelector() {
        try {
            // Results come back through onActivityResult under request code 21.
            PictureSelector.from(this, 21).open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPhotoToEntityCache(String photoPath) {
        // decodeFile returns null when the file cannot be decoded, and then nothing is stored and
        // no OCR request is made.
        Bitmap photo = BitmapFactory.decodeFile(photoPath);

        if (photo != null && mJsonEntity != null) {
            String base64 = BitmapUtils.bitmapToBase64String(photo);

            mJsonEntity.setHeadImg(base64);

            // Writing the cache right away keeps the photo even if the user leaves before
            // finishing the form.
            FileService.setGuestAddRequestJsonEntity(mJsonEntity);

            FileService.saveHeadImageToFile(getActivity(), photo, StringUtils.getPathFileName(photoPath));

            // The path must be set before executeHuKouBuOCR, which uploads from mHeadImagePath.
            mHeadImagePath = photoPath;

            mHeadImageView.setImageBitmap(photo);

            executeHuKouBuOCR();
        }
    }

    private void resizePicture(final String photoPath, String path) {
        // Images no larger than PICTURE_MAX_SIZE_FOR_HKB are left uncompressed by ignoreBy. The
        // filter also skips empty paths and .gif files, for example "A.GIF", because it compares
        // in lower case.
        Luban.with(getActivity())
                .load(photoPath)
                .setTargetDir(path)
                .setFocusAlpha(true)
                .ignoreBy(Constants.PICTURE_MAX_SIZE_FOR_HKB)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        setProgressDialog(true, getString(R.string.image_processing));
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A dialog closed meanwhile has no activity to save the photo with.
                        if (!isAdded()) {
                            return;
                        }

                        setProgressDialog(false, null);

                        setPhotoToEntityCache(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the uncompressed original is used, so the photo is still
                        // applied.
                        if (!isAdded()) {
                            return;
                        }
                        setProgressDialog(false, null);

                        setPhotoToEntityCache(photoPath);
                    }
                }).launch();
    }

    private void setParseIdCard(String idCard) {
        // The birthday is pulled from the ID number and reformatted for display before it is
        // written.
        String birth = IdentityParser.getBirthday(idCard);
        String birthDate = SystemUtils.formatCertDateShow(birth, SystemUtils.DateType.birthday);

        getTextView(R.id.birthday).setText(birthDate);

        int sexCode = IdentityParser.getSexCode(idCard);
        // Sex is set only for the MAN and WOMAN codes. Any other code leaves the current sex text
        // as it is.
        if (sexCode == DataMaps.Sex.MAN) {
            getTextView(R.id.sex).setText(R.string.sex_man);
        } else if (sexCode == DataMaps.Sex.WOMAN) {
            getTextView(R.id.sex).setText(R.string.sex_woman);
        }
    }

    private void refreshData() {
        // Each field is overwritten only when the entity holds a non-empty value, so fields the
        // OCR did not fill keep what the user typed.
        if (!TextUtils.isEmpty(mJsonEntity.getIdCard())) {
            getTextView(R.id.id_number).setText(mJsonEntity.getIdCard());
        }

        if (!TextUtils.isEmpty(mJsonEntity.getName())) {
            getTextView(R.id.name).setText(mJsonEntity.getName());
        }
        if (!TextUtils.isEmpty(mJsonEntity.getSex())) {
            getTextView(R.id.sex).setText(mJsonEntity.getSex());
        }
        if (!TextUtils.isEmpty(mJsonEntity.getAddress())) {
            getTextView(R.id.address).setText(mJsonEntity.getAddress());
        }

        if (!TextUtils.isEmpty(mJsonEntity.getMZ())) {
            getTextView(R.id.nation).setText(mJsonEntity.getMZ());
        }

        if (!TextUtils.isEmpty(mJsonEntity.getCSRQ())) {
            getTextView(R.id.birthday).setText(mJsonEntity.getCSRQ());
        }
    }

    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Every id passed in must name a TextView in add_card_id_card_child. An id that is missing
     * gives null, and the callers then fail.
     */
    private TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    private boolean checkEmpty(int id) {
        // Only a zero-length text counts as empty; whitespace does not.
        return TextUtils.isEmpty(getTextView(id).getText());
    }

    private void executeHuKouBuOCR() {
        // A new photo replaces any OCR request still in flight, so only the latest photo's result
        // can change the form.
        cancelHttpRequest(mHttpBaiduOcrHKBRequest);

        mHttpBaiduOcrHKBRequest = new HttpBaiduOcrHKBRequest(mHeadImagePath, getToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // When isKill() is true, each callback returns without touching the UI, including
                // the progress dialog.
                if (isKill()) {
                    return;
                }

                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                if (isKill()) {
                    return;
                }

                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object object) {
                if (isKill()) {
                    return;
                }

                setProgressDialog(false, null);

                if (object instanceof SjBaiduIDOcrResultEntity) {
                    try {
                        SjBaiduIDOcrResultEntity resultEntity = (SjBaiduIDOcrResultEntity) object;
                        // Results are merged only when the status equals CODE_V2_STATUS_OK and rel
                        // is true. Other results leave the form unchanged.
                        if (resultEntity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && resultEntity.getRel() == true) {
                            // The converter fills the existing mJsonEntity in place, so manual
                            // edits that were already saved in it can be replaced by OCR values.
                            SjBeanConverter.toGuestAddRequestJsonEntityFromOcr(getActivity(), resultEntity, mJsonEntity);

                            //保存缓存文件
                            FileService.setGuestAddRequestJsonEntity(mJsonEntity);

                            //更新UI
                            refreshData();
                        }
                    } catch (Exception e) {
                        // A failure while converting or refreshing is printed and swallowed,
                        // leaving the form as it was before the merge.
                        e.printStackTrace();
                    }
                }
            }
        });

        // The progress dialog is shown only when the request actually started. The callbacks above
        // then close it on every outcome.
        if (mHttpBaiduOcrHKBRequest.executeAsync()) {
            setProgressDialog(true, getString(R.string.ocring));
        }
    }

}
