/*
 * Drives the module's request classes against a BackendServer started in setUp, after App.init
 * sets up the application. token() signs in by fetching the server time and exchanging it, with an
 * ID-card number, for a token that later calls pass on. Synchronous calls return entity objects
 * that the tests cast. runAsync instead starts executeAsync and idles the main looper until the
 * listener stores a tagged result, so the success and error paths can be checked. The tests cover
 * user info, adding and listing houses, a refused add, keyword search with an ampersand, and
 * building an alarm-status URL.
 */
package com.taltatec.fpm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltatec.fpm.App;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.entity.v2.SjEquipListEntity;
import com.taltatec.fpm.bean.entity.v2.SjHouseAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjServerTimeMillsEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.bean.models.v2.GetEquipsParams;
import com.taltatec.fpm.http.v1.HttpGetCommunityListRequest;
import com.taltatec.fpm.http.v2.HttpAddHouseRequest;
import com.taltatec.fpm.http.v2.HttpGetEquipsRequest;
import com.taltatec.fpm.http.v2.HttpGetServerTimeMillsRequest;
import com.taltatec.fpm.http.v2.HttpGetTokenWithSignRequest;
import com.taltatec.fpm.http.v2.HttpGetUserInfoRequest;
import com.taltatec.fpm.storage.FileService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The module's request layer against the backend stand-in, at the address its settings give. */
@RunWith(RobolectricTestRunner.class)
public class FpmHttpTest {
    /**
     * The fixed ID-card number that token() signs in with.
     */
    private static final String ID_CARD = "350203198001010013";

    @Before
    public void setUp() {
        BackendServer.start();
        App.init(RuntimeEnvironment.getApplication());
    }

    private String token() {
        SjServerTimeMillsEntity time = (SjServerTimeMillsEntity) new HttpGetServerTimeMillsRequest(null).executeSync();
        // The server time from the first call goes into the token request; status 200 with isRel()
        // true marks success, and getData() holds the token.
        SjResponseEntity token = (SjResponseEntity) new HttpGetTokenWithSignRequest(ID_CARD, time.getData(), null).executeSync();
        assertEquals(200, token.getStatus());
        assertTrue(token.isRel());
        return token.getData();
    }

    /** Runs the call's async path: the answer comes to the listener on the main thread. */
    private static Object[] runAsync(BaseHttpRequest request, AtomicReference<Object[]> result) throws InterruptedException {
        // executeAsync must report that it started; the loop then idles and sleeps 10 ms up to 500
        // times, about 5 s, and returns null if no callback came, which makes the caller's
        // answer[0] throw.
        assertTrue(request.executeAsync());
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static OnHttpRequestListener listener(AtomicReference<Object[]> result) {
        return new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                // Each path stores its tag first in the array, and success adds the data second,
                // so tests can assert which path ran.
                result.set(new Object[]{"success", data});
            }

            @Override
            public void onFailed() {
                result.set(new Object[]{"failed"});
            }

            @Override
            public void onError() {
                result.set(new Object[]{"error"});
            }
        };
    }

    @Test
    public void signedTokenOpensTheUsersInfo() throws Exception {
        String token = token();
        AtomicReference<Object[]> result = new AtomicReference<>();

        Object[] answer = runAsync(new HttpGetUserInfoRequest(token, listener(result)), result);

        assertEquals("success", answer[0]);
        SjUserInfoEntity user = (SjUserInfoEntity) answer[1];
        assertEquals("1", user.getId());
        assertEquals("grid", user.getGroups().get(0).getCode());
    }

    @Test
    public void houseAddedIsListedBackAndABadOneIsRefused() {
        String token = token();
        SjCommunityListEntity.DataBean.RowsBean community = new SjCommunityListEntity.DataBean.RowsBean();
        community.setAreaid(1);
        community.setCommname("湖里社区");
        // Stores a current community for the user ahead of the requests.
        FileService.setUserCommunityBean(community);
        SjHouseAddEntity house = new SjHouseAddEntity();
        house.setName("仙岳路100号");
        house.setAddrcode("35020600100100001");
        house.setCommid(1);
        house.setUserid(1);

        SjResponseEntity added = (SjResponseEntity) new HttpAddHouseRequest(house, token, null).executeSync();
        // Same house with an empty name and a new address code: the backend refuses it with its
        // message, and only the first house is listed back.
        house.setName("");
        house.setAddrcode("35020600100100002");
        SjResponseEntity refused = (SjResponseEntity) new HttpAddHouseRequest(house, token, null).executeSync();
        // Lists with part of the first house's name as the keyword, so one row comes back whose id
        // equals the id the add call returned.
        CommunityJsonEntity houses = (CommunityJsonEntity) new HttpGetCommunityListRequest("1", "1", "Bearer", token, "grid", "仙岳", null).executeSync();

        assertTrue(added.isRel());
        assertFalse(refused.isRel());
        assertEquals("名称和地址编码不能为空", refused.getMessage());
        assertEquals(1, houses.getData().size());
        assertEquals("仙岳路100号", houses.getData().get(0).getFullName());
        assertEquals(added.getData(), houses.getData().get(0).getId());
    }

    @Test
    public void aServerErrorReachesTheListenersOnError() throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();

        // a token the server never gave: it refuses the call
        Object[] answer = runAsync(new HttpGetUserInfoRequest("no-such-token", listener(result)), result);

        assertEquals("error", answer[0]);
    }

    @Test
    public void deviceSearchSendsAKeywordWithAnAmpersandWhole() {
        // Adds two devices straight into the backend's store: one name holds the whole keyword,
        // and the other matches only a keyword cut off at the &.
        List<Map<String, Object>> equips = BackendServer.start().store.list("fpm_equips");
        List<Map<String, Object>> made = new ArrayList<>();
        for (String name : new String[]{"门禁A&B", "门禁A区"}) {
            Map<String, Object> equip = new HashMap<>();
            equip.put("name", name);
            equip.put("commId", 1);
            made.add(BackendServer.start().store.insert("fpm_equips", equip));
        }
        try {
            GetEquipsParams params = new GetEquipsParams();
            params.setCommId("1");
            params.setKeyWord("A&B");
            SjEquipListEntity found = (SjEquipListEntity) new HttpGetEquipsRequest(token(), params, null).executeSync();

            // A total of 1 shows the whole keyword reached the server; a keyword cut to A would
            // match both devices.
            assertEquals(1, found.getData().getTotal());
        } finally {
            // Removes the inserted rows even when the assertion fails, so later tests see the
            // device list as before.
            equips.removeAll(made);
        }
    }

    @Test
    public void aCertFaceAlarmsStatusIsPutToThatAlarmsAddress() {
        // Builds the request without sending it and checks only the end of its URL: the alarm
        // type, then id 7.
        String url = HttpRequest.getAlarmOptStatusV2(HttpRequest.AlarmType.certface, 7, HttpRequest.FLAG_STATUS_DEALED, token())
                .getOkHttpRequest().generateRequest().url().toString();

        assertTrue(url, url.endsWith("/admin/app/certface/match/alarm/7"));
    }
}
