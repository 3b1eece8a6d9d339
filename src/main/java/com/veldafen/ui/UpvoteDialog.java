package com.veldafen.ui;

import android.app.Dialog;
import android.content.Context;

import com.baidu.location.Address;
import com.veldafen.bean.UserOnlineInfo;

public class UpvoteDialog extends Dialog {

    public UpvoteDialog(Context context) {
        super(context);
    }

    public void setData(UserOnlineInfo userOnlineInfo, String a1, String a2, Address address, String a4, String a5) {
    }

    public void setData(UserOnlineInfo userOnlineInfo, String a1, String a2, String a3, String a4, String a5) {
    }

    private UpvoteListener upvoteListener;

    public void setUpvoteListener(UpvoteListener upvoteListener) {
        this.upvoteListener = upvoteListener;
    }

    public static interface UpvoteListener {

        void onUpvote(String id);

        void onClose();
    }
}
