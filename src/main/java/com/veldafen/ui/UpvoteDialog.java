package com.veldafen.ui;

public class UpvoteDialog extends android.app.Dialog {

    public UpvoteDialog(android.content.Context a0) { super(a0); }

    public void setData(com.veldafen.bean.UserOnlineInfo a0, java.lang.String a1, java.lang.String a2, com.baidu.location.Address a3, java.lang.String a4, java.lang.String a5) { }

    public void setData(com.veldafen.bean.UserOnlineInfo a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5) { }

    private UpvoteListener upvoteListener;

    public void setUpvoteListener(UpvoteListener a0) { this.upvoteListener = a0; }

    public static interface UpvoteListener {

        void onUpvote(String id);

        void onClose();
    }
}
