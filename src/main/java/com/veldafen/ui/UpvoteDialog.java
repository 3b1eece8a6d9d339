/*
 * A Dialog subclass whose setData overloads take an online user's details, with the address given
 * either as a location Address or as text. It also keeps the UpvoteListener passed to
 * setUpvoteListener.
 */
package com.veldafen.ui;

import android.app.Dialog;
import android.content.Context;

import com.baidu.location.Address;
import com.veldafen.bean.UserOnlineInfo;

public class UpvoteDialog extends Dialog {

    public UpvoteDialog(Context context) {
        super(context);
    }

    public void setData(UserOnlineInfo onlineInfo, String userId, String unit, Address address, String name, String telephone) {
    }

    public void setData(UserOnlineInfo onlineInfo, String userId, String unit, String address, String name, String telephone) {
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
