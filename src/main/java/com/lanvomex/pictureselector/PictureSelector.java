package com.lanvomex.pictureselector;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the picture choice for a screen: the chosen picture comes back to the screen's
 * onActivityResult with the request code, as the PictureBean extra "picture_result".
 */
public class PictureSelector {
    public static final String EXTRA_RESULT = "picture_result";

    private final Fragment mFragment;
    private final int mRequestCode;

    /**
     * Built only through from().
     */
    private PictureSelector(Fragment fragment, int requestCode) {
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    public static PictureSelector from(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment, requestCode);
    }

    public void open() {
        // The fragment must be attached: its activity is the Intent's context, and the result
        // comes to the fragment's onActivityResult.
        mFragment.startActivityForResult(new Intent(mFragment.getActivity(), PictureSelectorActivity.class), mRequestCode);
    }
}
