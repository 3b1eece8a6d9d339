/*
 * Checks the first-nickname prompt and the red-packet exchange record list for a user signed in
 * with the token "token-nickname". setUp records that token's session in the backend and sets it
 * on LocationHelper before any screen opens. The backend then ties the skip request to the
 * session's username. Skipping clears the first-nickname flag on the saved user and sends a skip.
 * The exchange list turns each stored record's count, money and status into one sentence.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.LocationHelper;
import com.veldafen.utils.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.backend.BackendServer;

/** The account's first-nickname prompt and its red-packet exchange records. */
@RunWith(RobolectricTestRunner.class)
public class NicknameAndExchangeRecordsTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // The backend maps this token to its username, and the skip record later shows that
        // username.
        backend.store.insert("old_sessions", Map.of("token", "token-nickname", "username", "oldguard"));
        // The token is set on the application-level LocationHelper before the host is built, so
        // screens opened from the host send it.
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).setToken("token-nickname");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void firstNicknameSkipIsSentAndAskedNoMore() {
        AttachUserResult user = new AttachUserResult();
        // Only a saved user with firstNickname set is the case in which the prompt asks for a
        // nickname.
        user.setFirstNickname(true);
        NetworkUtils.saveUser(host, user);
        // Counting the existing skips first lets the test find the new one at index skipped.
        int skipped = backend.store.list("old_nickname_skips").size();
        FirstSetNickName prompt = open(FirstSetNickName.class, () -> FirstSetNickName.start(host));
        // The upload button only opens SettingNickName for a result and does not send a skip.
        prompt.findViewById(R.id.upload_button).performClick();
        assertEquals(SettingNickName.class.getName(), shadowOf(prompt).getNextStartedActivityForResult().intent.getComponent().getClassName());

        prompt.findViewById(R.id.delete_button).performClick();
        // Skipping clears the flag on the saved user at once, even before the backend records the
        // skip.
        assertFalse(NetworkUtils.getUser(host).isFirstNickname());
        waitFor(() -> backend.store.list("old_nickname_skips").size() > skipped);
        assertEquals("oldguard", backend.store.list("old_nickname_skips").get(skipped).get("username"));
    }

    @Test
    public void exchangeRecordsListTheUsersExchanges() {
        backend.store.insert("old_exchange_records", Map.of("exchange", "3", "money", "15", "status", 1, "createdTime", "1700000000000"));
        backend.store.insert("old_exchange_records", Map.of("exchange", "1", "money", "5", "status", 0, "createdTime", "1700000100000"));
        ExchangeRecordList list = open(ExchangeRecordList.class, () -> ExchangeRecordList.start(host));
        ListView rows = list.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(rows.getAdapter()) == 2);
        // The count and the money are placed into the sentence, and status 1 gives the success
        // ending.
        assertEquals("兑换3个共15元微信红包，兑换成功。", ((TextView) OldScreens.row(rows, 0).findViewById(R.id.content)).getText().toString());
        // Status 0 gives the failure ending.
        assertEquals("兑换1个共5元微信红包，兑换失败。", ((TextView) OldScreens.row(rows, 1).findViewById(R.id.content)).getText().toString());
    }
}
