/*
 * Dialog step that captures a face photo: 200 ms after setup it clicks its own photo view, which
 * starts FaceDetectActivity for a result. A successful result carries a file path; it is decoded
 * into the photo view and passed to OnTakeFaceListener. The Next button forwards to the step
 * callback, and the toolbar's navigation button closes the dialog.
 */
package com.taltatec.fpm.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltatec.fpm.App;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.ui.addcard.FaceDetectActivity;

public class TakeFacePhotoDialogFragment extends BaseNextStepDialogFragment
        implements View.OnClickListener {
    /**
     * Argument key read in initViews: true hides the Next button, while false or a missing key
     * shows it.
     */
    public static final String NEXT_BUTTON_HIDE_KEY = "isNextShow";
    private static final int REQUEST_FACE_DETEC = 2;
    private View mRootView;
    private View mPhotoView;
    private Toolbar mToolbar;

    private OnTakeFaceListener mOnTakeFaceListener;
    public void setOnTakeFaceListener(OnTakeFaceListener takeFacePhotoDialogFragment) {
        mOnTakeFaceListener = takeFacePhotoDialogFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.add_card_lastest_photo, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run first because the listener and toolbar setup use the views it finds;
        // autoStart comes last so the click handler is already in place.
        initViews();
        initListener();
        initToolbar();
        autoStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful face-detection result with a file_path extra updates the photo; every
        // result still reaches the super call.
        if(REQUEST_FACE_DETEC == requestCode
                && Activity.RESULT_OK == resultCode
                && data.hasExtra("file_path")) {
            String filePath = data.getStringExtra("file_path");
            setResult(filePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mPhotoView = mRootView.findViewById(R.id.image_last_photo);
        try {
            // With no arguments getArguments returns null; the exception is caught and the button
            // keeps its layout visibility.
            boolean hideNext = getArguments().getBoolean(NEXT_BUTTON_HIDE_KEY);
            View btnNext = mRootView.findViewById(R.id.btn_next);
            btnNext.setVisibility(hideNext ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows state loss, so closing from the toolbar works even after the host state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    private void initListener() {
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
        mPhotoView.setOnClickListener(this);
    }

    /**
     * Shared by the Next button and the photo view; the automatic click from autoStart also passes
     * the double-click guard, which drops a click that follows another too closely.
     */
    @Override
    public void onClick(View v) {
        // One double-click check covers every button.
        if(isFastDoubleClick()) {return;};
        final int id = v.getId();
        if (id == R.id.btn_next) {
            next();
        } else if (id == R.id.image_last_photo) {
            startActivityForResult(new Intent(getActivity(), FaceDetectActivity.class), REQUEST_FACE_DETEC);
        }
    }

    private void autoStart() {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPhotoView.performClick();
            }
        }, 200);
    }

    private void setResult(String filePath) {
        try {
            ImageView iv = (ImageView) mRootView.findViewById(R.id.image_last_photo);
            // A file that cannot be decoded shows the camera placeholder instead, and the listener
            // below still receives the path.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if(bitmap != null) {
                iv.setImageBitmap(bitmap);
            } else {
                iv.setImageDrawable(
                        App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(mOnTakeFaceListener != null) {
            try {
                mOnTakeFaceListener.onTakeComplete(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void next() {
        callNextStep();
    }

    public interface OnTakeFaceListener {
        void onTakeComplete(String faceFilePath);
    }
}
