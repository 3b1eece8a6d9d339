/*
 * Exercises the module's base screen classes inside a Robolectric host activity, after setUp saves
 * a logged-in grid user through the authorization manager. Each test moves the main looper by
 * hand, with idle or idleFor, so that posted and delayed work runs before the assertions. Dialog
 * fragments go through show(), which adds them under their simple class name and commits the
 * transaction at once. The tests cover the search screen's toast, the server address dialog opened
 * by repeated taps, the full-screen dialog's user and token, the step callbacks with the card
 * reader, and the face photo step's camera round trip.
 */
package com.taltatec.fpm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.addcard.BluetoothReaderDialogFragment;
import com.taltatec.fpm.ui.addcard.FaceDetectActivity;
import com.taltatec.fpm.ui.addcard.StepCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The module's base screens, shown in an activity as its screens show them. */
@RunWith(RobolectricTestRunner.class)
public class FpmAppScreensTest {
    /**
     * Built fresh in setUp for every test; its support fragment manager is the one that show()
     * uses.
     */
    private BaseActivity activity;
    private FragmentManager fragments;

    @Before
    public void setUp() {
        // App.init has to run before mAuthorizeManager is read, because the login saved through it
        // is what the dialog tests later read back.
        App app = App.init(RuntimeEnvironment.getApplication());
        SjUserInfoEntity user = new SjUserInfoEntity();
        user.setId("1");
        user.setUsername("350203198001010013");
        // The user gets a single group whose code is "grid".
        SjUserInfoEntity.GroupsBean grid = new SjUserInfoEntity.GroupsBean();
        grid.setCode("grid");
        grid.setName("网格员");
        user.setGroups(Collections.singletonList(grid));
        TaltaTecAuthorizationUtils auth = app.mAuthorizeManager;
        // Both the V2 record and the converted V1 record, with token "token-1", have to save. The
        // && short-circuits, so a false V2 save skips the V1 save and fails the assertion.
        assertTrue(auth.saveAuthV2(user) && auth.saveAuth(auth.convertV2ToV1Auth(user, "token-1"), user.getUsername(), "pw"));
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // take show() calls.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        fragments = activity.getSupportFragmentManager();
    }

    /**
     * Tags the fragment with its simple class name, the same kind of tag the card reader test
     * looks up. executePendingTransactions commits the show now, and idle() runs whatever the
     * dialog posted to the main looper.
     */
    private void show(BaseDialogFragment fragment) {
        fragment.show(fragments, fragment.getClass().getSimpleName());
        fragments.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchScreenOpensWithoutTitleBar() {
        BaseSearchActivity search = Robolectric.buildActivity(BaseSearchActivity.class).setup().get();

        // A null support action bar is how the test checks that the search screen has no title
        // bar.
        assertNull(search.getSupportActionBar());
        search.showToast("没有找到租客");
        assertEquals("没有找到租客", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveFastTapsOpenTheServerDialogWhoseAddressTheModuleThenUses() {
        // The backend is started first because the dialog is expected to prefill the address that
        // the backend publishes in the BASE_URL_PROPERTY system property.
        BackendServer.start();
        // Five taps with 100 ms of looper time after each, 500 ms in all, make up the burst the
        // test treats as fast taps.
        for (int i = 0; i < 5; i++) {
            activity.setHostConfigOnClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = dialog.findViewById(R.id.content_edittext);
        assertEquals(System.getProperty(BackendServer.BASE_URL_PROPERTY), address.getText().toString());

        address.setText("http://10.0.0.8");
        dialog.findViewById(R.id.ok_button).performClick();

        // After OK, the edited address becomes AppConfig's server address and the host activity is
        // finishing.
        assertEquals("http://10.0.0.8", AppConfig.getServerAddress());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogScreenIsFullScreenForTheLoggedInUser() {
        BaseDialogFragment dialog = new BaseDialogFragment();

        show(dialog);

        assertTrue(dialog.getDialog().isShowing());
        assertEquals(R.style.style_dialog_fullscreen, dialog.getTheme());
        // "1" and "token-1" are the id and the token saved in setUp.
        assertEquals("1", dialog.getUserId());
        assertEquals("token-1", dialog.getToken());
        dialog.showToast("保存成功");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextStepScreenReportsItsStepsAndOpensTheCardReader() {
        List<String> steps = new ArrayList<>();
        BaseNextStepDialogFragment step = new BaseNextStepDialogFragment();
        step.setStepCallback(new StepCallback() {
            @Override
            public void onNextStep() {
                steps.add("next");
            }

            @Override
            public void onQuitStep() {
                steps.add("quit");
            }
        });
        show(step);

        // Next and quit reach the callback in call order. Pending transactions are executed after
        // connectCardReader, so the reader fragment is committed before its tag is looked up.
        step.callNextStep();
        step.callQuit();
        step.connectCardReader();
        fragments.executePendingTransactions();

        assertEquals(List.of("next", "quit"), steps);
        assertTrue(fragments.findFragmentByTag(BluetoothReaderDialogFragment.class.getSimpleName()) instanceof BluetoothReaderDialogFragment);
    }

    @Test
    public void facePhotoStepOpensTheCameraAndShowsThePhotoTaken() throws Exception {
        List<String> taken = new ArrayList<>();
        List<String> steps = new ArrayList<>();
        TakeFacePhotoDialogFragment face = new TakeFacePhotoDialogFragment();
        // An empty Bundle is set as the arguments before the fragment is shown.
        face.setArguments(new Bundle());
        // taken::add records every photo path that the step hands to its listener.
        face.setOnTakeFaceListener(taken::add);
        face.setStepCallback(new StepCallback() {
            @Override
            public void onNextStep() {
                steps.add("next");
            }
        });
        show(face);

        // 200 ms after showing, the step opens the face camera by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The camera has to have been started for a result, because receiveResult below feeds the
        // answer back through that same intent.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FaceDetectActivity.class.getName(), camera.intent.getComponent().getClassName());

        // Writes a real 40×60 JPEG to the cache directory so the step has a file to decode. Width
        // 40 is checked at the end.
        File photo = new File(activity.getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo's path travels in the result under "file_path", with RESULT_OK.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("file_path", photo.getPath()));
        // Two seconds of looper time lets the step load the photo before next is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View next = face.getView().findViewById(R.id.btn_next);
        next.performClick();

        // The listener got exactly this one path, the preview decoded it at its width of 40, next
        // stayed visible, and the callback saw a single "next".
        assertEquals(List.of(photo.getPath()), taken);
        ImageView shown = face.getView().findViewById(R.id.image_last_photo);
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(List.of("next"), steps);
    }
}
