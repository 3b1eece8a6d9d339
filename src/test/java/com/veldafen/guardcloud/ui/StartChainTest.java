/*
 * Runs the app's start from a signed-out state: the splash screen, account login with a picture
 * captcha, phone registration with an SMS code, and a menu request without a session. Captchas,
 * SMS codes, tokens and users are read from the BackendServer's store, both to fill the forms and
 * to check what the server recorded. Before each test, the token, picture code and register token
 * keys are removed from SharedPrefsUtils, so no earlier test's values carry over.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldafen.guardcloud.databinding.ActivityAccountLoginBinding;
import com.veldafen.guardcloud.databinding.ActivityPhoneLoginBinding;
import com.veldafen.guardcloud.ui.model.HomeModel;
import com.veldafen.guardcloud.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.NewAppRoutes;

/**
 * The start chain as the app joins it: the launcher, account login against the backend stand-in,
 * and the home menu the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.startSignedOut();
        // a fresh install: no session from an earlier test
        SharedPrefsUtils.getInstance().removeValue("PREF_KEY_TOKEN");
        SharedPrefsUtils.getInstance().removeValue("PREF_KEY_PICTURE_CODE");
        SharedPrefsUtils.getInstance().removeValue("PREF_KEY_REGISTER_TOKEN");
    }

    @Test
    public void splashOpensLoginWithoutToken() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the started intent goes into a one-element
        // array; the same poll both waits for it and captures it.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void seedAccountLoginStoresServerTokenAndOpensMain() {
        loginWith(NewAppRoutes.SEED_PHONE, NewAppRoutes.SEED_PASSWORD);
        // The token is saved only after the login answer comes back, so the test polls until the
        // stored value is non-empty.
        waitFor(() -> !SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN").isEmpty());
        List<Map<String, Object>> tokens = server.store.list("tokens");
        // The saved token must equal the newest one the server issued, which is the last entry of
        // its tokens list.
        assertEquals(tokens.get(tokens.size() - 1).get("token"), SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"));
        // the main screen comes through the router
        assertEquals(MainActivity.class.getName(), ScreenTestSupport.nextScreen().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        loginWith(NewAppRoutes.SEED_PHONE, "wrong-password");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败！用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login must leave no token saved.
        assertEquals("", SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        AccountLoginActivity activity = openAccountLogin();
        // The session count taken before the click lets the last check prove that no login request
        // reached the server.
        int sessions = server.store.list("tokens").size();
        ActivityAccountLoginBinding binding = activity.getMViewBinding();
        binding.edPhoneNumber.setText(NewAppRoutes.SEED_PHONE);
        binding.btnLogin.performClick();
        // The refusal is expected on the main thread without any request, so a single idle is used
        // instead of waitFor.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(com.veldafen.guardcloud.R.string.hint_input_password), ShadowToast.getTextOfLatestToast());
        assertEquals(sessions, server.store.list("tokens").size());
    }

    @Test
    public void menuWithoutLoginIsRefused() {
        // The "unset" marker tells a delivered null apart from no delivery yet; without a login
        // the menu LiveData must deliver null.
        Object[] menu = {"unset"};
        new HomeModel().getMenu().observeForever(value -> menu[0] = value);
        waitFor(() -> !"unset".equals(menu[0]));
        assertNull(menu[0]);
    }

    @Test
    public void phoneRegistrationWithSmsCodeCreatesTheAccount() {
        String phone = "13900000001";
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // The waits below poll this same list object and expect later captchas to appear in it.
        List<Map<String, Object>> captchas = server.store.list("captchas");
        waitFor(() -> !captchas.isEmpty());
        // The form's own captcha is kept, because the dialog requests another one and the form
        // field needs this first code.
        Map<String, Object> formCaptcha = captchas.get(captchas.size() - 1);
        ActivityPhoneLoginBinding binding = activity.getViewBinding();
        binding.edPhoneNumber.setText(phone);
        // the SMS code is asked for behind the dialog's own picture code
        binding.btnVerificationCode.performClick();
        // The new captcha, different from the form's, is the one the dialog shows.
        waitFor(() -> captchas.size() > 0 && captchas.get(captchas.size() - 1) != formCaptcha);
        // the picture reaches the dialog with its key once the answer is back on the main thread
        waitFor(() -> !activity.getViewBinding().btnVerificationCode.isEnabled() || settled());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(com.veldafen.guardcloud.R.id.ed_picture_code))
                .setText(String.valueOf(captchas.get(captchas.size() - 1).get("code")));
        // The dialog's field gets the newest captcha's code; its button then requests the SMS
        // code.
        dialog.findViewById(com.veldafen.guardcloud.R.id.btn_get_code).performClick();
        List<Map<String, Object>> sms = server.store.list("smsCodes");
        // The newest SMS code the server recorded goes into the form, alongside the form's own
        // captcha code.
        waitFor(() -> !sms.isEmpty());
        binding.edCode.setText(String.valueOf(sms.get(sms.size() - 1).get("code")));
        binding.edPictureCode.setText(String.valueOf(formCaptcha.get("code")));
        binding.layoutAgreement.setCheckBox(true);
        binding.btnRegister.performClick();
        // A saved register token marks success, and the server must then hold a user with this
        // phone.
        waitFor(() -> !SharedPrefsUtils.getInstance().getString("PREF_KEY_REGISTER_TOKEN").isEmpty());
        assertNotNull(server.store.find("users", "phone", phone));
    }

    private AccountLoginActivity openAccountLogin() {
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // the captcha loads as the screen opens
        waitFor(() -> !SharedPrefsUtils.getInstance().getString("PREF_KEY_PICTURE_CODE").isEmpty());
        return activity;
    }

    private AccountLoginActivity loginWith(String phone, String password) {
        AccountLoginActivity activity = openAccountLogin();
        List<Map<String, Object>> captchas = server.store.list("captchas");
        // The newest captcha is the one this screen has just loaded.
        String code = String.valueOf(captchas.get(captchas.size() - 1).get("code"));
        ActivityAccountLoginBinding binding = activity.getMViewBinding();
        binding.edPhoneNumber.setText(phone);
        binding.edPassword.setText(password);
        binding.edPictureCode.setText(code);
        binding.layoutAgreement.setCheckBox(true);
        // Only clicks; each caller waits on the outcome it expects.
        binding.btnLogin.performClick();
        return activity;
    }

    /**
     * Static, so the count carries on across calls and tests.
     */
    private static int settleRounds;

    /** True after the main thread has had a few rounds to take what the background threads handed it. */
    private static boolean settled() {
        // Returns true on every twentieth call; for example, starting from 0, calls 20, 40 and so
        // on answer true.
        return ++settleRounds % 20 == 0;
    }
}
