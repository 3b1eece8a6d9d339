/*
 * Commits a collected person and then finds that person again with the owner search. The test
 * stores an SjUserAddEntity under "1" through FileService, opens the commit dialog, taps commit
 * and waits for the operation_success toast. A search on part of the name must then list one row,
 * and picking that row returns RESULT_OK with the person's data in EXTRA_USER_INFO.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.taltatec.fpm.bean.entity.v2.SjUserAddEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.collection.SjUserAddCommitDialogFragment;
import com.taltatec.fpm.ui.search.SjSearchUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A person collected by the module is stored by the server and found again by the owner search. */
@RunWith(RobolectricTestRunner.class)
public class FpmUserCollectionTest {

    @Test
    public void committedPersonIsFoundByTheOwnerSearchAndPicked() {
        TaltaTecMainActivity main = (TaltaTecMainActivity) FpmScreens.login();
        // what the identity card step leaves for the commit step
        SjUserAddEntity entity = new SjUserAddEntity();
        // An empty Base64ImgVoBean is attached alongside the user's name, certificate number and
        // mobile.
        entity.setBase64ImgVo(new SjUserAddEntity.Base64ImgVoBean());
        SjUserAddEntity.UserBean user = new SjUserAddEntity.UserBean();
        user.setName("林小梅");
        user.setCertno("11010519491231002X");
        user.setMobilePhone("13900000002");
        entity.setUser(user);
        FileService.setSjUserAddEntity("1", entity);

        // open() returns only after the dialog's view or dialog exists, so the commit button can
        // be found.
        SjUserAddCommitDialogFragment commit = FpmScreens.open(main, new SjUserAddCommitDialogFragment());
        commit.getView().findViewById(R.id.btn_commit).performClick();
        FpmScreens.await(() -> main.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));

        SjSearchUserActivity search = Robolectric.buildActivity(SjSearchUserActivity.class,
                new Intent(main, SjSearchUserActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("小梅");
        search.findViewById(R.id.search_button).performClick();
        ListView list = search.findViewById(R.id.list_view);
        // The search result arrives later, so the count is polled until it is exactly 1.
        FpmScreens.await(() -> list.getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        String picked = shadowOf(search).getResultIntent().getStringExtra(SjSearchUserActivity.EXTRA_USER_INFO);
        // The returned string doubles as the failure message and must contain both the certificate
        // number and the name.
        assertTrue(picked, picked.contains("11010519491231002X") && picked.contains("林小梅"));
    }
}
