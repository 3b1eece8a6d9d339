/*
 * Runs one full-screen nine-dot gesture screen in a mode chosen by the "lock_action" extra. It can
 * set a new pattern by drawing it twice, close or change the lock after the stored pattern is
 * drawn, or verify the stored pattern to unlock. LockPatternView reports each finished drawing to
 * onPatternDetected, which compares it with savedPattern, sets mState and calls handleStateChange
 * to act on the outcome. The stored pattern lives in LocationHelper as a string made by
 * LockPatternView.patternToString and read back with stringToPattern. Success ends the activity
 * with RESULT_OK, and the static GuardCloudApplication.gestureUnlocked flag records whether the
 * app is unlocked.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.LockPatternView;
import com.veldafen.utils.ActivityStack;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;

import java.util.ArrayList;
import java.util.List;

public class GestureLockActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    /**
     * The mode values double as mState values for handleStateChange, where they mean actions: 1
     * resets the drawing, 2 re-enables input after the first drawing, 4 saves a confirmed new
     * pattern, 5 erases the stored pattern and finishes, 6 handles a mismatched second drawing and
     * 7 handles a verify outcome. The modify mode is the literal 3 and has no constant.
     */
    private static final int MODE_CLOSE_LOCK = 1;

    private static final int MODE_SET_LOCK = 2;

    private static final int MODE_VERIFY_LOCK = 4;

    private static final int MODE_SETUP_FIRST = 5;

    private static final int STATE_MISMATCH = 6;

    private static final int STATE_VERIFY_FAILED = 7;

    private static final String TAG = "GestureLockActivity";

    /**
     * Outcome read by handleStateChange; each call site assigns it just before that call, and
     * initView starts it at MODE_CLOSE_LOCK.
     */
    private int mState;

    // pattern drawn first, or the stored pattern loaded for checking
    private List<LockPatternView.PatternCell> savedPattern;

    private LockPatternView patternView;

    private TextView tipText;

    private TextView actionText; // shows the current hint

    private RelativeLayout funcLayout;

    private TextView forgetText;

    private ImageView headImage;

    private TextView skipButton;

    /**
     * Shared LocationHelper holding the user, the stored gesture string, the login mode and the
     * force-login flag.
     */
    LocationHelper accountManager;

    private TextView usernameText;

    private LinearLayout tipLayout;

    /* nine dots previewing the first pattern */
    private TextView dot1;

    private TextView dot2;

    private TextView dot3;

    private TextView dot4;

    private TextView dot5;

    private TextView dot6;

    private TextView dot7;

    private TextView dot8;

    private TextView dot9;

    /**
     * indicates this activity was opened from settings
     */
    boolean fromSettings = false;

    /**
     * True only between a matching comparison and the handleStateChange call that consumes it;
     * every finishing path sets it back to false.
     */
    private boolean confirmed = false;

    /**
     * Mode read by onPatternStart and onPatternDetected. It is taken from the intent in initView,
     * and after the old pattern matches in mode 3 it switches to MODE_SET_LOCK, so the next
     * drawings go through the two-step set flow.
     */
    int lockAction = MODE_SET_LOCK;

    /* lock action requested on start */
    int actionLock = MODE_SET_LOCK;

    private static final String EXIT_LOGIN_ACTION = "exit.login.action";

    private static final String EXIT_APP_ACTION = "exit.app.action";

    /**
     * Wrong verify drawings left. Starting from 5, the misses show 4, 3, 2 and 1 tries left, and
     * the fifth miss reaches 0 and opens showWrongLoginDialog. It is never reset, because a
     * success finishes the activity.
     */
    int remainingTries = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.create_modify_close_lock);
        // Must be assigned before initView, which reads the user's name from it.
        accountManager = LocationHelper.getInstance(this);

        // load head image if necessary
        initView();
        // lockAction was set from the intent inside initView. The head image is therefore loaded
        // in the background only for modes whose layout shows headImage (verify, close, modify);
        // the two set modes hide it.
        if (lockAction != 5 && lockAction != 2) {
            new Thread(loadHeadRunnable).start();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mLayout.setVisibility(View.GONE);
        tvMiddleTitle.setText(getString(R.string.set_lock));
        actionText = (TextView) findViewById(R.id.action_text);

        usernameText = (TextView) findViewById(R.id.getsture_username);
        headImage = (ImageView) findViewById(R.id.user_head);
        if (accountManager.getUser() != null) {
            String username = accountManager.getUser().getName();
            if (!CommonUtils.isEmpty(username)) {
                String temp;
                // A 1-character name has no middle, so nothing of it is masked.
                if (username.length() < 6) {
                    // For a 4-character name "abcd" this takes indices 1 to 2, "bc", giving
                    // "a**d". Names of 6 to 8 characters keep two characters at each end, and
                    // names of 9 or more keep three.
                    temp = username.substring(Math.min(1, username.length() - 1), username.length() - 1);
                } else if (username.length() < 9 && username.length() > 5) {
                    temp = username.substring(2, username.length() - 2);
                } else {
                    temp = username.substring(3, username.length() - 3);
                }
                // replace swaps every occurrence of the middle text, and replaceAll turns each
                // non-whitespace character of it into *, so spaces inside the masked part stay.
                username = username.replace(temp, temp.replaceAll("\\S", "*"));
                usernameText.setText(username);
            }
        }
        skipButton = (TextView) findViewById(R.id.skipbtn);
        // Skipping clears the force-login flag and returns RESULT_CANCELED without storing any
        // pattern.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountManager.setForceLogin(false);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        tipLayout = (LinearLayout) findViewById(R.id.lock_tip);
        dot1 = (TextView) findViewById(R.id.tip1);
        dot2 = (TextView) findViewById(R.id.tip2);
        dot3 = (TextView) findViewById(R.id.tip3);
        dot4 = (TextView) findViewById(R.id.tip4);
        dot5 = (TextView) findViewById(R.id.tip5);
        dot6 = (TextView) findViewById(R.id.tip6);
        dot7 = (TextView) findViewById(R.id.tip7);
        dot8 = (TextView) findViewById(R.id.tip8);
        dot9 = (TextView) findViewById(R.id.tip9);

        tipText = (TextView) findViewById(R.id.tip_text);

        funcLayout = (RelativeLayout) findViewById(R.id.func);
        forgetText = (TextView) funcLayout.findViewById(R.id.forget);
        // Forgetting erases the stored pattern before opening login, so no gesture remains stored
        // when the user gets there.
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSavedPattern();
                CommonUtils.goToLogin(GestureLockActivity.this, false);
                finish();
            }
        });

        // Mode and origin come from the extras "lock_action" (default MODE_SET_LOCK) and
        // "form_setting" (default false).
        lockAction = getIntent().getIntExtra("lock_action", MODE_SET_LOCK);
        fromSettings = getIntent().getBooleanExtra("form_setting", false);

        if (fromSettings) {
            mLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.divide).setVisibility(View.VISIBLE);
        }

        // Verify shows the head image and the forget link. The set modes show the nine-dot preview
        // and the tip text. Any other mode, such as close or modify, shows the head image with the
        // tip text and no skip button.
        if (lockAction == MODE_VERIFY_LOCK) {
            tipText.setVisibility(View.GONE);
            funcLayout.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        } else if (lockAction == MODE_SETUP_FIRST || lockAction == MODE_SET_LOCK) {
            tipText.setVisibility(View.VISIBLE);
            funcLayout.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            // When opened from settings, mLayout was made visible just above, so this check makes
            // the skip button GONE; outside settings the skip button is shown.
            if (fromSettings) {
                if (mLayout.getVisibility() == View.GONE) {
                    skipButton.setVisibility(View.INVISIBLE);
                } else {
                    skipButton.setVisibility(View.GONE);
                }
            } else {
                skipButton.setVisibility(View.VISIBLE);
            }
        } else {
            tipText.setVisibility(View.VISIBLE);
            funcLayout.setVisibility(View.GONE);
            headImage.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
        }
        actionLock = lockAction;
        // MODE_SETUP_FIRST falls to the default case in applyMode and keeps the set_lock title
        // assigned earlier in initView.
        applyMode(actionLock);

        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        // Start in the reset state; real transitions come from onPatternDetected.
        mState = MODE_CLOSE_LOCK;
    }


    /**
     * Sets the title bar text and the first hint for the mode. Only the close mode also fills
     * tipText, and any other value changes nothing.
     */
    private void applyMode(int mode) {

        switch (mode) {
            case MODE_CLOSE_LOCK:
                tvMiddleTitle.setText(getString(R.string.close_lock));
                actionText.setText(getString(R.string.please_paint_gesture_close));
                tipText.setText(getString(R.string.close_gesture_tip));
                break;
            case MODE_SET_LOCK:
                tvMiddleTitle.setText(getString(R.string.set_lock));
                actionText.setText(getString(R.string.paint_gesture_pic));
                break;
            case MODE_VERIFY_LOCK:
                tvMiddleTitle.setText(getString(R.string.vertify_lock));
                actionText.setText(getString(R.string.please_paint_gesture_before));
                break;
            // 3 is the modify mode, used as a literal here and in onPatternStart and
            // onPatternDetected.
            case 3:
                tvMiddleTitle.setText(getString(R.string.modify_lock));
                actionText.setText(getString(R.string.please_paint_gesture_modify));
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_text) {
            handleBack();
        }
    }

    /**
     * Acts only when verifying or on first setup, and does nothing for other modes. A logged-in
     * user just cancels. A password-login user with no stored gesture is sent to
     * SettingModifyGestureCodeActivity marked "from_first_back". Anyone else is sent to login, and
     * the whole app is exited through ActivityStack.
     */
    private void handleBack() {
        if (actionLock == MODE_VERIFY_LOCK || lockAction == MODE_SETUP_FIRST) {
            accountManager.setForceLogin(false);
            if (LocationHelper.getInstance(this).isLoggedIn()) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (CommonUtils.isPasswordLogin(this, accountManager.getLoginMode())
                    && CommonUtils.isEmpty(accountManager.getGesturePattern(this))) {
                Intent intent = new Intent(GestureLockActivity.this, SettingModifyGestureCodeActivity.class);
                intent.putExtra("from_first_back", true);
                startActivity(intent);
                finish();
            } else {
                CommonUtils.goToLogin(this, true);
                ActivityStack.getInstance().exitApp();
            }
        }
    }

    /**
     * Resets the hint to the mode's prompt in white each time a drawing starts. This replaces any
     * error text left in the error color by the previous attempt.
     */
    @Override
    public void onPatternStart() {

        if (lockAction == MODE_SET_LOCK || lockAction == MODE_SETUP_FIRST) {
            setHint(true, getString(R.string.paint_gesture_pic));
        } else if (lockAction == MODE_CLOSE_LOCK) {
            setHint(true, getString(R.string.please_paint_gesture_close));
        } else if (lockAction == 3) {
            setHint(true, getString(R.string.please_paint_gesture_modify));
        } else if (lockAction == MODE_VERIFY_LOCK) {
            setHint(true, getString(R.string.please_paint_gesture_before));
        }

    }


    /**
     * Cells added during a drawing and clears need no handling; only the finished pattern is acted
     * on.
     */
    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternCleared() {

    }

    /**
     * Handles each finished drawing according to lockAction and passes the outcome to
     * handleStateChange through mState. Drawings of fewer than 4 cells are rejected before any
     * comparison, so they never cost a verify try.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {

        if (pattern.size() < 4) {
            setHint(false, getString(R.string.lockpattern_recording_incorrect_too_short));
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.clearPattern();
            return;
        }

        if (lockAction == MODE_SET_LOCK || lockAction == MODE_SETUP_FIRST) {
            // No first drawing yet: keep a copy, then after a 500 ms delay preview it on the dots
            // and ask for it again.
            if (savedPattern == null) {
                // store first input and hilight dots
                savedPattern = new ArrayList<>(pattern);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // MODE_SET_LOCK here makes handleStateChange clear the drawing and
                        // re-enable input for the second attempt.
                        mState = MODE_SET_LOCK;
                        highlightDots(savedPattern);
                        setHint(true, getString(R.string.please_gesture_again));
                        handleStateChange();

                    }
                }, 500);
                return;
            } else {
                // List.equals compares position by position, so the same cells drawn in another
                // order count as a mismatch.
                if (savedPattern.equals(pattern)) {
                    confirmed = true;
                    // This state with confirmed set saves the pattern, marks the gesture as
                    // enabled and finishes with RESULT_OK.
                    mState = MODE_VERIFY_LOCK;
                } else {
                    setHint(false, getString(R.string.twice_gesture_unsame));
                    // savedPattern is kept on a mismatch, so the next drawing is compared with the
                    // same first pattern again.
                    mState = STATE_MISMATCH;
                }
            }
            handleStateChange();
        } else if (lockAction == MODE_CLOSE_LOCK) {
            // The stored string is read again for every drawing. If none is stored, or
            // stringToPattern returns null, the drawing is ignored and handleStateChange is not
            // called.
            if (!CommonUtils.isEmpty(accountManager.getGesturePattern(this))) {
                savedPattern = LockPatternView.stringToPattern(accountManager.getGesturePattern(this));
                if (savedPattern != null) {
                    if (savedPattern.equals(pattern)) {
                        // As a state, MODE_SETUP_FIRST erases the stored pattern and finishes with
                        // RESULT_OK.
                        mState = MODE_SETUP_FIRST;
                    } else {
                        setHint(false, getString(R.string.old_gesture_wrong));
                        mState = MODE_CLOSE_LOCK;
                    }
                    handleStateChange();
                }
            }
        } else if (lockAction == 3) {
            if (!CommonUtils.isEmpty(accountManager.getGesturePattern(this))) {
                savedPattern = LockPatternView.stringToPattern(accountManager.getGesturePattern(this));
                if (savedPattern != null) {
                    if (savedPattern.equals(pattern)) {
                        setHint(true, getString(R.string.please_paint_new_gestrue));
                        // The old pattern matched. Resetting through MODE_CLOSE_LOCK nulls
                        // savedPattern, and with lockAction now MODE_SET_LOCK the next drawing
                        // counts as the first of a new pattern.
                        mState = MODE_CLOSE_LOCK;
                        lockAction = MODE_SET_LOCK;
                        headImage.setVisibility(View.GONE);
                        tipLayout.setVisibility(View.VISIBLE);
                    } else {
                        setHint(false, getString(R.string.old_gestrue_code_wrong));
                        mState = MODE_CLOSE_LOCK;
                    }
                    handleStateChange();
                }
            }

        } else if (lockAction == MODE_VERIFY_LOCK) {
            if (!CommonUtils.isEmpty(accountManager.getGesturePattern(this))) {
                savedPattern = LockPatternView.stringToPattern(accountManager.getGesturePattern(this));
                if (savedPattern != null) {
                    if (savedPattern.equals(pattern)) {
                        confirmed = true;
                        // STATE_VERIFY_FAILED handles both verify outcomes; with confirmed true it
                        // unlocks and finishes.
                        mState = STATE_VERIFY_FAILED;
                        handleStateChange();
                    } else {
                        remainingTries--;
                        confirmed = false;
                        // On the last try the pattern is erased both in memory and in
                        // LocationHelper before the dialog that forces a new login.
                        if (remainingTries <= 0) {
                            setHint(true, getString(R.string.please_paint_gesture_before));
                            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            savedPattern = null;
                            patternView.clearPattern();
                            clearSavedPattern();
                            showWrongLoginDialog();
                        } else {
                            // gesture_lock_wrong_time is a format string that receives the number
                            // of tries left.
                            setHint(false, String.format(getString(R.string.gesture_lock_wrong_time), remainingTries));
                            mState = STATE_VERIFY_FAILED;
                            handleStateChange();
                        }
                    }

                }
            }

        }
    }

    /**
     * prompt when the remaining tries are used up
     */
    public void showWrongLoginDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setType(1);
        dialog.setMessage((CharSequence) getString(R.string.gesture_lock_wrong_login));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setConfirmListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                // Confirming marks the app as locked and forces login. The activity then goes to
                // login and closes.
                GuardCloudApplication.gestureUnlocked = false;
                accountManager.setForceLogin(true);
                dialog.dismiss();
                CommonUtils.goToLogin(GestureLockActivity.this, false);
                finish();
            }
        });
        dialog.show();

    }

    /**
     * mode true shows the text in white as a prompt. false uses the lock_pattern_text color, which
     * every error hint here uses.
     */
    private void setHint(boolean mode, String text) {
        actionText.setText(text);
        if (mode) {
            actionText.setTextColor(Color.WHITE);
        } else {
            actionText.setTextColor(getResources().getColor(R.color.lock_pattern_text));
        }
    }

    /**
     * Must run before savedPattern is set to null, as the MODE_VERIFY_LOCK case of
     * handleStateChange does.
     */
    private void saveGesturePattern() {
        accountManager.setGesturePattern(this, LockPatternView.patternToString(savedPattern));
    }

    /**
     * Overwrites the stored pattern with an empty string instead of removing the entry.
     */
    private void clearSavedPattern() {
        accountManager.setGesturePattern(this, "");
    }

    /**
     * Applies the outcome held in mState. Each finishing case disables input and clears the view
     * and savedPattern before setResult and finish. The other cases leave the screen ready for
     * another drawing.
     */
    private void handleStateChange() {
        switch (mState) {
            case MODE_CLOSE_LOCK:
                savedPattern = null;
                confirmed = false;
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case MODE_VERIFY_LOCK:
                // Without confirmed nothing happens, so this state acts only right after a
                // matching second drawing.
                if (confirmed) {
                    saveGesturePattern();
                    // Besides storing the pattern, marks the gesture lock as enabled in
                    // preferences and the app as unlocked.
                    accountManager.putInt("pref_key_open_gesture", 1);
                    GuardCloudApplication.gestureUnlocked = true;
                    patternView.disableInput();
                    savedPattern = null;
                    confirmed = false;
                    patternView.clearPattern();
                    Intent intent = new Intent();
                    intent.putExtra("action_lock", actionLock);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case MODE_SET_LOCK:
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case MODE_SETUP_FIRST:
                clearSavedPattern();
                patternView.disableInput();
                savedPattern = null;
                confirmed = false;
                patternView.clearPattern();
                Intent intent = new Intent();
                intent.putExtra("action_lock", actionLock);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case STATE_MISMATCH:
                confirmed = false;
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case STATE_VERIFY_FAILED: // verify result: finish on success, otherwise reset the pattern
                if (confirmed) {
                    // A successful unlock also clears the force-login flag. Its result carries no
                    // "action_lock" extra, unlike the other two finishing cases.
                    GuardCloudApplication.gestureUnlocked = true;
                    accountManager.setForceLogin(false);
                    patternView.disableInput();
                    savedPattern = null;
                    confirmed = false;
                    patternView.clearPattern();
                    Intent intent1 = new Intent();
                    setResult(RESULT_OK, intent1);
                    finish();
                } else {
                    // A failed check keeps the app locked. savedPattern can be dropped because it
                    // is reloaded from storage on the next drawing.
                    GuardCloudApplication.gestureUnlocked = false;
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    savedPattern = null;
                    patternView.clearPattern();
                }
                break;

        }

    }


    /**
     * Serializes the pattern to a string, takes its bytes and selects one preview dot per byte
     * value from 0 to 8 (dot1 for 0 through dot9 for 8), skipping any other value. Nothing here
     * deselects dots, and String.getBytes uses the platform default charset.
     */
    private void highlightDots(List<LockPatternView.PatternCell> pattern) {
        String patternString = LockPatternView.patternToString(pattern);
        byte[] patternSerialized = patternString.getBytes();

        for (int i = 0; i < patternSerialized.length; i++) {
            int codePoint = patternSerialized[i];
            switch (codePoint) {
                case 0:
                    dot1.setSelected(true);
                    break;
                case 1:
                    dot2.setSelected(true);
                    break;
                case 2:
                    dot3.setSelected(true);
                    break;
                case 3:
                    dot4.setSelected(true);
                    break;
                case 4:
                    dot5.setSelected(true);
                    break;
                case 5:
                    dot6.setSelected(true);
                    break;
                case 6:
                    dot7.setSelected(true);
                    break;
                case 7:
                    dot8.setSelected(true);
                    break;
                case 8:
                    dot9.setSelected(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * handleBack runs first and may already have finished or opened another screen;
     * super.onBackPressed still runs afterwards.
     */
    @Override
    public void onBackPressed() {
        handleBack();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        setHint(true, "");
        super.onDestroy();
    }

    /**
     * Runs on a plain Thread started from onCreate. The file read and the bitmap decode stay off
     * the main thread, and only setImageBitmap is posted back with runOnUiThread, because views
     * must be touched on the main thread. When decodeBitmap returns null the image is left
     * unchanged.
     */
    Runnable loadHeadRunnable = new Runnable() {
        @Override
        public void run() {
            final Bitmap bitmap = CommonUtils
                    .decodeBitmap(CommonUtils.readFile(CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "head.jpg")));

            if (bitmap != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headImage.setImageBitmap(bitmap);
                    }
                });
            }
        }
    };
}
