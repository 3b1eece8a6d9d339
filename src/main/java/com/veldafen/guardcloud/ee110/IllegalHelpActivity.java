package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;

/** The illegal-parking help page, opened from the report screen's menu with the kind of help. */
public class IllegalHelpActivity extends BaseActivity {

    /**
     * Starts the page directly and returns nothing.
     */
    public static void createIntent(Context context, int type) {
        Intent intent = new Intent(context, IllegalHelpActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_help);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.illegal_help_title);
        // The help texts stand in the order of the kinds of help (0: the illegal-parking capture).
        String[] helpTexts = getResources().getStringArray(R.array.illegal_help_texts);
        ((TextView) findViewById(R.id.tv_help)).setText(helpTexts[getIntent().getIntExtra("type", 0)]);
    }
}
