package com.veldafen.ui;

public class SignResultDialog extends android.app.Dialog {

    public SignResultDialog(android.content.Context a0) { super(a0); }

    public SignResultDialog(android.content.Context a0, boolean a1) { super(a0); }
}
