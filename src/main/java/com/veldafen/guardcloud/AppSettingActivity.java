/*
 * Application settings hub whose rows open the about, upload list and account settings screens,
 * start an update check, or clear the cache. Each tap is dispatched by view id in onClick, and ids
 * without a case fall through to BaseActivity.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldafen.cache.CacheManager;
import com.veldafen.utils.PermissionHelper;

public class AppSettingActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_setting);
    initView();
  }

  @Override protected void initView() {
    super.initView();
    tvMiddleTitle.setText(getString(R.string.txt_app_setting_title));
    bindClickListeners();
  }
  private void bindClickListeners(){
    findViewById(R.id.rl_app_setting_about).setOnClickListener(this);
    findViewById(R.id.rl_app_setting_version).setOnClickListener(this);
      findViewById(R.id.upload_list_layout).setOnClickListener(this);
      findViewById(R.id.account_setting_layout).setOnClickListener(this);
      findViewById(R.id.clear_cache_layout).setOnClickListener(this);
      findViewById(R.id.rl_app_patch_layout).setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.rl_app_setting_about:
        {
          Intent intent = new Intent(this, AboutActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        }break;
      case R.id.rl_app_setting_version:
        // While an update is already running, a second check is refused and a toast reports the
        // one in progress.
        if (PermissionHelper.isUpdating()) {
            showToast(R.string.update_ongoing_string);
            return;
        }
        // Starts a fresh update check through a new helper bound to this activity.
        PermissionHelper helper = new PermissionHelper(this);
        helper.checkUpdate(this, false);
        break;
        case R.id.upload_list_layout:
            UploadList.start(this);
            break;

        case R.id.account_setting_layout:
            AppAccountSettingActivity.start(this);
            break;

        case R.id.clear_cache_layout:
            // Clears cached data through the CacheManager singleton, using this activity as the
            // context.
            CacheManager.getInstance().clearCache(this);
            break;
      // Ids without a case, including the patch row registered above, go to BaseActivity's
      // handler.
      default:
        super.onClick(v);
        break;
    }
  }

}
