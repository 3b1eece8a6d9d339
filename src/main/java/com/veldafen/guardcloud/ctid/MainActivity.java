/*
 * Hosts a two-step flow in two containers. The top container shows the first or second step
 * fragment, and the bottom one always shows a shared bottom fragment that is told the current
 * step. The flow starts at step one with the launching intent's extras. onActivityResult then
 * picks the next step: RESULT_OK moves to step two with the returned data, and any other code goes
 * back to step one with that code stored under EXTRA_RESULT_CODE. Each fragment is created on
 * first use and reused afterwards.
 */
package com.veldafen.guardcloud.ctid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.ctid.fragment.BottomFragment;
import com.veldafen.guardcloud.ctid.fragment.SecondFragment;
import com.veldafen.guardcloud.ctid.fragment.FirstFragment;

public class MainActivity extends FragmentActivity {

    public static final int STEP_FIRST = 0;
    public static final int STEP_SECOND = 1;
    public static final String EXTRA_RESULT_CODE = "extra_result_code";

    private FirstFragment firstFragment = null;
    private SecondFragment secondFragment = null;
    private BottomFragment bottomFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; calling it after the content is set
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.silentliveness_activity_main);

        showStep(STEP_FIRST, getIntent());
    }

    /**
     * 第一，二步返回的数据回调
     *
     * @param requestCode 请求码
     * @param resultCode  步骤返回码
     * @param data        返回的Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, RESULT_CANCELED with no data gives a new Intent holding extra_result_code =
        // 0 and shows step one again.
        if (resultCode != RESULT_OK) {
            if (data == null) {
                data = new Intent();
            }
            // 添加步骤返回码并回到第一步
            data.putExtra(EXTRA_RESULT_CODE, resultCode);
            showStep(STEP_FIRST, data);
        } else {
            showStep(STEP_SECOND, data);
        }
    }

    /**
     * 显示步骤
     *
     * @param step [0-1]
     * @param i    要传给fragment的Intent数据
     */
    private void showStep(int step, Intent i) {
        FragmentManager f = getSupportFragmentManager();
        FragmentTransaction transaction = f.beginTransaction();
        // A step other than 0 or 1 leaves the top container unchanged, but the bottom fragment is
        // still replaced and given the step.
        switch (step) {
            case STEP_FIRST: {
                // 第一步
                if (firstFragment == null) {
                    firstFragment = new FirstFragment();
                }
                copyExtras(firstFragment, i);
                transaction.replace(R.id.layout_top, firstFragment);
                break;
            }
            case STEP_SECOND: {
                // 第二步
                if (secondFragment == null) {
                    secondFragment = new SecondFragment();
                }
                copyExtras(secondFragment, i);
                transaction.replace(R.id.layout_top, secondFragment);
                break;
            }
            default:
                break;
        }
        // 各步骤共用底部fragment
        if (bottomFragment == null) {
            bottomFragment = new BottomFragment();
        }

        // The Intent is made non-null here so the step can always be added for the bottom
        // fragment.
        if (i == null) {
            i = new Intent();
        }
        // 把当前步骤传给底部
        i.putExtra("extra_state", step);
        copyExtras(bottomFragment, i);
        transaction.replace(R.id.layout_bottom, bottomFragment);
        // Allowing state loss lets this commit run after the activity state is saved, for example
        // from onActivityResult, at the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * @param f 接收数据的fragment
     * @param i 携带数据的Intent
     */
    private void copyExtras(Fragment f, Intent i) {
        // Extras are merged only into an arguments bundle the fragment already has; this method
        // never creates one. Because fragments are reused, putAll overwrites keys with the same
        // name while earlier keys stay.
        if (i == null) {
            return;
        }
        Bundle extras = i.getExtras();
        if (extras == null) {
            return;
        }
        if (f == null) {
            return;
        }
        if (f.getArguments() == null) {
            return;
        }
        f.getArguments().putAll(extras);
    }

}
