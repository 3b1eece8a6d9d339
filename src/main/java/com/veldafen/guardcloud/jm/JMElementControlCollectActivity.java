package com.veldafen.guardcloud.jm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;

/**
 * 类描述：江门要素管控采集 (the collect list's "element control" entry). The first commit holds no body
 * for this screen: it shows its title only.
 */
public class JMElementControlCollectActivity extends BaseActivity {

    /**
     * Needs no extras; the screen reads nothing from its Intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, JMElementControlCollectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jm_element_control_collect);
        // initView follows setContentView so the views it looks up already exist.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.jm_element_control_collect));
    }
}
