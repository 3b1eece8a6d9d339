/*
 * Part of the backend stand-in (not part of the app): the paths that the FPM module (com.taltatec.fpm) calls,
 * in its own envelopes: the new platform's {status, rel, message, data} (SjResponseEntity and the
 * Sj*Entity lists) under /api, the old platform's {code, msg} (JsonEntity) under /api/Community and its
 * token issuer at /Issuer, and the standard address lookup of the house and room codes. Seed: a grid
 * worker's and a police account of one community, the code tables the pickers offer and the server's
 * settings; houses, rooms, people and rents that the module posts are kept and listed back.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

@SuppressWarnings("unchecked")
final class FpmRoutes {

    /** The seeded module account: logs in by ID number or mobile, as the older main screen passes them. */
    static final String ACCOUNT_ID = "1";
    static final String ACCOUNT_ID_CARD = "350203198001010013";
    static final String ACCOUNT_MOBILE = "13800000001";
    static final String ACCOUNT_PASSWORD = "fpm123456";
    static final String ACCOUNT_ROLE = "grid";
    static final int COMMUNITY_ID = 1;
    /** A police account: its first screen is the house check. */
    static final String POLICE_ID = "2";
    static final String POLICE_ID_CARD = "350203198001010021";
    static final String POLICE_MOBILE = "13800000002";

    private static final String ACCOUNTS = "fpm_accounts";
    private static final String COMMUNITIES = "fpm_communities";
    private static final String HOUSES = "fpm_houses";
    private static final String ROOMS = "fpm_rooms";
    private static final String PEOPLE = "fpm_people";
    private static final String TOKENS = "fpm_tokens";
    private static final String RENTS = "fpm_rents";
    private static final String LEFT = "fpm_rents_left";

    private static KeyPair passwordKeys;

    private FpmRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        seed(store);

        // the new platform (v2)
        server.route("POST", "/api/auth/jwt/current-time-mills", r -> ok(String.valueOf(System.currentTimeMillis())));
        server.route("GET", "/api/auth/jwt/token/*", r -> {
            String user = r.path.substring("/api/auth/jwt/token/".length());
            Map<String, Object> account = findAccount(store, user);
            if (account == null || empty(r.param("sign")) || empty(r.param("timeStamp"))) {
                return fail(200, "用户不存在或签名无效");
            }
            return ok(newToken(store, account));
        });
        server.route("POST", "/api/auth/jwt/token", r -> {
            Map<String, Object> body = r.json();
            Map<String, Object> account = findAccount(store, String.valueOf(body.get("username")));
            if (account == null || !account.get("password").equals(String.valueOf(body.get("password")))) {
                return fail(200, "用户名或密码错误");
            }
            return ok(newToken(store, account));
        });
        server.route("GET", "/api/admin/app/user/info", r -> {
            Map<String, Object> account = account(store, r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", account.get("id"));
            info.put("username", account.get("username"));
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("code", account.get("role"));
            group.put("name", account.get("roleName"));
            List<Object> groups = new ArrayList<>();
            groups.add(group);
            info.put("groups", groups);
            return info;
        });
        server.route("GET", "/api/admin/app/role/*", r -> {
            account(store, r);
            String[] parts = r.path.split("/");
            // /api/admin/app/role/{role}/user/{uid}/comms or .../comm/{commId}/houses
            if (r.path.endsWith("/comms")) return page(store.list(COMMUNITIES));
            if (r.path.endsWith("/houses") && parts.length >= 10) {
                return page(filter(store.list(HOUSES), "commid", parts[9], r.param("keyWord"), "name"));
            }
            return fail(404, "no such path");
        });
        server.route("GET", "/api/admin/app/house/*", r -> {
            account(store, r);
            String[] parts = r.path.split("/");
            // /api/admin/app/house/{houseId}/rooms
            if (r.path.endsWith("/rooms") && parts.length == 7) {
                return page(filter(store.list(ROOMS), "parentId", parts[5], r.param("keyWord"), "shortname"),
                        empty(r.param("page")) ? "1" : r.param("page"), empty(r.param("limit")) ? 1000 : Integer.parseInt(r.param("limit")));
            }
            // /api/admin/app/house/{houseId}/room/{roomId}/rents
            if (r.path.endsWith("/rents") && parts.length == 9) {
                return page(filter(filter(store.list(RENTS), "houseid", parts[5], null, null), "roomid", parts[7], null, null));
            }
            // /api/admin/app/house/{houseId}/room/{roomId}/rents/history: the tenants who left the room
            if (r.path.endsWith("/rents/history") && parts.length == 10) {
                List<Map<String, Object>> left = filter(store.list(LEFT), "houseid", parts[5], null, null);
                return page(filter(left, "roomid", parts[7], r.param("keyWord"), "rentname"), r.param("page"), 10);
            }
            return fail(404, "no such path");
        });
        server.route("POST", "/api/admin/app/rent/add", r -> {
            account(store, r);
            return addRent(store, r.json());
        });
        server.route("GET", "/api/admin/app/rent/*", r -> {
            account(store, r);
            Map<String, Object> rent = store.find(RENTS, "id", r.path.substring("/api/admin/app/rent/".length()));
            return rent == null ? fail(404, "租住记录不存在") : envelope(200, true, null, rent);
        });
        server.route("POST", "/api/admin/app/house/add", r -> {
            account(store, r);
            Map<String, Object> body = r.json();
            if (empty(body.get("name")) || empty(body.get("addrcode"))) return fail(200, "名称和地址编码不能为空");
            if (store.find(HOUSES, "addrcode", body.get("addrcode")) != null) return fail(200, "地址编码已存在");
            Map<String, Object> house = new LinkedHashMap<>(body);
            house.put("commid", number(body.get("commid")));
            house.put("shortname", body.get("name"));
            house.put("roomcount", 0);
            house.put("rentcount", 0);
            return ok(String.valueOf(store.insert(HOUSES, house).get("id")));
        });
        server.route("POST", "/api/admin/app/room/add", r -> {
            account(store, r);
            Map<String, Object> body = r.json();
            Object parent = number(body.get("parentId"));
            Map<String, Object> house = store.find(HOUSES, "id", parent);
            if (empty(body.get("name")) || house == null) return fail(200, "房间名称或所属房屋无效");
            if (store.find(ROOMS, "addrcode", body.get("addrcode")) != null && !empty(body.get("addrcode"))) {
                return fail(200, "地址编码已存在");
            }
            Map<String, Object> room = new LinkedHashMap<>(body);
            room.put("parentId", parent);
            room.put("shortname", body.get("name"));
            room.put("rentcount", 0);
            room.put("effAccountCountOfRoom", 0);
            Map<String, Object> stored = store.insert(ROOMS, room);
            house.put("roomcount", ((Number) house.get("roomcount")).intValue() + 1);
            return ok(String.valueOf(stored.get("id")));
        });
        server.route("POST", "/api/admin/app/user/add", r -> {
            account(store, r);
            Map<String, Object> body = r.json();
            Object user = body.get("user");
            if (!(user instanceof Map) || empty(((Map<?, ?>) user).get("certno"))) return fail(200, "证件号码不能为空");
            Map<String, Object> person = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) user).entrySet()) person.put(String.valueOf(e.getKey()), e.getValue());
            if (store.find(PEOPLE, "certno", person.get("certno")) != null) return fail(200, "该人员已存在");
            return ok(String.valueOf(store.insert(PEOPLE, person).get("id")));
        });
        server.route("GET", "/api/admin/app/user/search", r -> {
            account(store, r);
            String name = r.param("name");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> person : store.list(PEOPLE)) {
                if (empty(name) || String.valueOf(person.get("name")).contains(name)) found.add(person);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", found.size());
            data.put("rows", found);
            return envelope(200, true, null, data);
        });
        server.route("GET", "/api/admin/app/code/list", r -> {
            account(store, r);
            return store.list("fpm_codes_" + r.param("codeType"));
        });

        // the old platform (v1)
        server.route("POST", "/Issuer", r -> {
            Map<String, String> form = r.params();
            Map<String, Object> account = findAccount(store, form.get("client_id"));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (account == null || !account.get("password").equals(form.get("client_secret"))) {
                answer.put("code", "400");
                answer.put("msg", "invalid_client");
                return answer;
            }
            answer.put("code", "000");
            answer.put("accessToken", newToken(store, account));
            answer.put("tokenType", "Bearer");
            answer.put("scope", account.get("role"));
            answer.put("uid", account.get("id"));
            answer.put("uname", account.get("username"));
            return answer;
        });
        server.route("POST", "/api/Community/GetPassword", r -> {
            Map<String, Object> body = r.json();
            Map<String, Object> account = findAccount(store, String.valueOf(body.get("idCard")));
            if (account == null) account = findAccount(store, String.valueOf(body.get("mobile")));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (account == null) {
                answer.put("code", "404");
                answer.put("msg", "用户不存在");
            } else {
                answer.put("code", "000");
                answer.put("user", account.get("username"));
                answer.put("password", account.get("password"));
            }
            return answer;
        });

        // ---- the lists, counts and alarms that the module's screens ask for ----
        // Kept collections, empty until something posts to them; each answer counts or pages them.
        for (String kind : new String[]{"face", "card", "account", "certface/match"}) {
            final String alarms = "fpm_alarms_" + kind;
            server.route("GET", "/api/admin/app/" + kind + "/alarm/count", r -> {
                account(store, r);
                return envelope(200, true, null, store.list(alarms).size());
            });
            server.route("GET", "/api/admin/app/" + kind + "/alarm/houses", r -> {
                account(store, r);
                return page(store.list(HOUSES));
            });
            server.route("GET", "/api/admin/app/" + kind + "/alarm/page", r -> {
                account(store, r);
                return page(filter(store.list(alarms), "houseId", r.param("houseId"), null, null));
            });
        }
        server.route("GET", "/api/admin/app/equips", r -> {
            account(store, r);
            return page(filter(store.list("fpm_equips"), "commId", r.param("commId"), r.param("keyWord"), "name"));
        });
        server.route("GET", "/api/bigdata/unlock/list", r -> {
            account(store, r);
            return page(store.list("fpm_unlock_records"));
        });
        server.route("GET", "/api/admin/app/miniprogram/rent/uncheck/count", r -> {
            account(store, r);
            return envelope(200, true, null, store.list("fpm_unchecked_rents").size());
        });
        server.route("GET", "/api/admin/app/miniprogram/rent/uncheck/house/list", r -> {
            account(store, r);
            return page(store.list(HOUSES));
        });
        server.route("GET", "/api/admin/app/miniprogram/rent/uncheck/list", r -> {
            account(store, r);
            return page(store.list("fpm_unchecked_rents"));
        });

        // ---- the alarm tabs' houses, the histories, statistics, house check, guest edit, card lock, password, codes ----
        // the alarm tabs' house lists (old paths on this platform): the houses that the counted alarms name
        server.route("POST", "/api/Community/GetAlarmOfExceptUnlockHouses", r -> {
            account(store, r);
            return v1Houses(slice(alarmHouses(store, "fpm_alarms_face"), r.param("curPage"), 10));
        });
        server.route("POST", "/api/Community/GetHousesWithExceptCards", r -> {
            account(store, r);
            return v1Houses(slice(alarmHouses(store, "fpm_alarms_card"), r.param("curPage"), 10));
        });
        // the code sends no token here, only the account
        server.route("GET", "/api/admin/sjAlarmStat/my/houses",
                r -> page(alarmHouses(store, "fpm_alarms_account"), r.param("page"), Integer.parseInt(r.param("limit"))));
        // a guest leaving the room (the guest list's unregister): the rent goes to the room's leavers
        server.route("DELETE", "/api/admin/app/rent/*", r -> {
            account(store, r);
            Map<String, Object> rent = store.find(RENTS, "id", r.path.substring("/api/admin/app/rent/".length()));
            if (rent == null) return fail(404, "租住记录不存在");
            store.list(RENTS).remove(rent);
            rent.put("deletedate", now());
            store.insert(LEFT, rent);
            Map<String, Object> room = store.find(ROOMS, "id", rent.get("roomid"));
            if (room != null) room.put("rentcount", ((Number) room.get("rentcount")).intValue() - 1);
            return envelope(200, true, null, null);
        });
        // check-ins and check-outs of the community's tenants
        server.route("GET", "/api/admin/app/rent/history", r -> {
            account(store, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String rents : new String[]{RENTS, LEFT}) {
                for (Map<String, Object> rent : store.list(rents)) {
                    Map<?, ?> user = (Map<?, ?>) rent.get("rentUser");
                    String keyWord = r.param("keyWord");
                    if (!inCommunity(store, rent, r.param("commId")) || !empty(keyWord) && !String.valueOf(rent.get("rentname")).contains(keyWord)
                            && !String.valueOf(user.get("certno")).contains(keyWord)) continue;
                    Map<String, Object> house = store.find(HOUSES, "id", rent.get("houseid"));
                    Map<String, Object> owner = house == null ? null : store.find(PEOPLE, "id", house.get("userid"));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("housename", rent.get("housename"));
                    row.put("roomname", rent.get("roomname"));
                    row.put("rentname", rent.get("rentname"));
                    row.put("rentcertno", user.get("certno"));
                    row.put("ownername", owner == null ? null : owner.get("name"));
                    row.put("deletesign", "0");
                    row.put("checkinoroutdate", rent.get("crttime"));
                    rows.add(row);
                    if (rent.get("deletedate") == null) continue;
                    row = new LinkedHashMap<>(row);
                    row.put("deletesign", "1");
                    row.put("checkinoroutdate", rent.get("deletedate"));
                    rows.add(row);
                }
            }
            return page(rows);
        });
        server.route("POST", "/api/admin/app/rent/update", r -> {
            account(store, r);
            Map<String, Object> body = r.json();
            Map<?, ?> rela = (Map<?, ?>) body.get("sjRentRela");
            Map<String, Object> rent = rela == null ? null : store.find(RENTS, "id", number(rela.get("id")));
            if (rent == null || !(body.get("user") instanceof Map)) return fail(404, "租住记录不存在");
            Map<String, Object> user = (Map<String, Object>) rent.get("rentUser");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) body.get("user")).entrySet()) {
                if (!"id".equals(e.getKey())) user.put(String.valueOf(e.getKey()), e.getValue());
            }
            rent.put("rentphone", user.get("telPhone"));
            return envelope(200, true, null, null);
        });
        server.route("PUT", "/api/admin/app/rent/cards/status", r -> {
            account(store, r);
            Map<String, Object> rent = store.find(RENTS, "id", r.param("relaId"));
            if (rent == null) return fail(404, "租住记录不存在");
            for (Object card : (List<?>) rent.get("cardList")) ((Map<String, Object>) card).put("lockstatus", r.param("lockStatus"));
            return envelope(200, true, null, null);
        });
        // the rent statistics: "matching:all" of the community's tenants (or, isOwner=1, of the people who rent nowhere)
        server.route("GET", "/api/admin/app/rent/count", r -> {
            account(store, r);
            List<Map<String, Object>> all = population(store, r);
            return ok(matching(all, r).size() + ":" + all.size());
        });
        server.route("GET", "/api/admin/app/rent/count/detail", r -> {
            account(store, r);
            return page(matching(population(store, r), r), r.param("page"), 10);
        });
        server.route("GET", "/api/admin/app/rent/analysis/address/count", r -> {
            account(store, r);
            int count = 0;
            for (Map<String, Object> rent : store.list(RENTS)) {
                if (inCommunity(store, rent, r.param("commId")) && within(rent.get("crttime"), r.param("startTime"), r.param("endTime"))
                        && (empty(r.param("keyWord")) || String.valueOf(rent.get("housename")).contains(r.param("keyWord")))) count++;
            }
            return ok(String.valueOf(count));
        });
        // "all,online,offline" of the community's devices of the type
        server.route("GET", "/api/admin/app/equip/status/count", r -> {
            account(store, r);
            int online = 0;
            List<Map<String, Object>> equips = new ArrayList<>();
            for (Map<String, Object> record : filter(store.list("fpm_equips"), "commId", r.param("commId"), null, null)) {
                Map<?, ?> equip = (Map<?, ?>) record.get("equip");
                if (!empty(r.param("devType")) && !r.param("devType").equals(String.valueOf(equip.get("doortype")))) continue;
                equips.add(record);
                if ("1".equals(String.valueOf(number(equip.get("onlinesign"))))) online++;
            }
            return ok(equips.size() + "," + online + "," + (equips.size() - online));
        });
        // the grid worker's collections in the period: tenants registered here, and by the owners (uncheck rents)
        server.route("GET", "/api/admin/app/grid/coll/statistics/count", r -> {
            account(store, r);
            List<Object> owners = new ArrayList<>();
            for (Map<String, Object> house : store.list(HOUSES)) {
                if (!empty(house.get("userid")) && !owners.contains(house.get("userid"))) owners.add(house.get("userid"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("collCountOfGrid", collected(store.list(RENTS), r).size());
            data.put("collCountOfOwners", collected(store.list("fpm_unchecked_rents"), r).size());
            data.put("houseCount", store.list(HOUSES).size());
            data.put("ownerCount", owners.size());
            return envelope(200, true, null, data);
        });
        server.route("GET", "/api/admin/app/grid/houses/coll/statistics", r -> {
            account(store, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> house : filter(store.list(HOUSES), "commid", COMMUNITY_ID, r.param("keyWord"), "name")) {
                List<Map<String, Object>> byOwners = filter(collected(store.list("fpm_unchecked_rents"), r), "houseId", house.get("id"), null, null);
                int checked = 0;
                for (Map<String, Object> rent : byOwners) if (!"0".equals(String.valueOf(number(rent.get("chkSign"))))) checked++;
                Map<String, Object> owner = store.find(PEOPLE, "id", house.get("userid"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("houseName", house.get("name"));
                row.put("allCollCount", String.valueOf(filter(collected(store.list(RENTS), r), "houseid", house.get("id"), null, null).size() + byOwners.size()));
                row.put("ownerCollCount", String.valueOf(byOwners.size()));
                row.put("ownerChkCount", String.valueOf(checked));
                row.put("ownerName", owner == null ? null : owner.get("name"));
                row.put("ownerTelphone", owner == null ? null : owner.get("telPhone"));
                rows.add(row);
            }
            return page(rows, r.param("page"), Integer.parseInt(r.param("limit")));
        });
        // the police's house check: the community's houses of the check status (0 until checked), with their owner
        server.route("GET", "/api/admin/app/house/check/list", r -> {
            account(store, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> house : filter(store.list(HOUSES), "commid", r.param("commId"), r.param("keyWord"), "name")) {
                if (!String.valueOf(house.getOrDefault("optStatus", 0)).equals(empty(r.param("optStatus")) ? "0" : r.param("optStatus"))) continue;
                Map<String, Object> row = new LinkedHashMap<>(house);
                Map<String, Object> owner = store.find(PEOPLE, "id", house.get("userid"));
                if (owner != null) {
                    row.put("username", owner.get("name"));
                    row.put("certNo", owner.get("certno"));
                    row.put("telPhone", owner.get("telPhone"));
                }
                rows.add(row);
            }
            return page(rows, empty(r.param("page")) ? "1" : r.param("page"), empty(r.param("limit")) ? 10 : Integer.parseInt(r.param("limit")));
        });
        server.route("PUT", "/api/admin/app/house/check/*", r -> {
            account(store, r);
            // /api/admin/app/house/check/{houseId}/{optStatus}
            String[] parts = r.path.split("/");
            Map<String, Object> house = parts.length == 8 ? store.find(HOUSES, "id", parts[6]) : null;
            if (house == null) return fail(404, "房屋不存在");
            house.put("optStatus", number(parts[7]));
            return envelope(200, true, null, null);
        });
        // the password change: a key and a one-time random string, then both passwords sealed with them
        server.route("POST", "/api/auth/jwt/param/before/verify", r -> {
            Map<String, Object> random = new LinkedHashMap<>();
            random.put("randomStr", UUID.randomUUID().toString().replace("-", ""));
            store.insert("fpm_password_randoms", random);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pubKeyForPsw", Base64.getEncoder().encodeToString(passwordKeys().getPublic().getEncoded()));
            data.put("randomStr", random.get("randomStr"));
            return envelope(200, true, null, data);
        });
        server.route("PUT", "/api/auth/jwt/password/reset", r -> {
            Map<String, Object> account = account(store, r);
            Map<String, Object> body = r.json();
            Map<String, Object> random = store.find("fpm_password_randoms", "randomStr", body.get("randomStr"));
            if (random == null || !account.get("id").equals(String.valueOf(body.get("userId")))) return fail(400, "参数无效");
            store.list("fpm_password_randoms").remove(random);
            String oldPassword = unseal(String.valueOf(body.get("oldPwd")), String.valueOf(random.get("randomStr")));
            String newPassword = unseal(String.valueOf(body.get("newPwd")), String.valueOf(random.get("randomStr")));
            if (!account.get("password").equals(oldPassword) || empty(newPassword)) return fail(400, "原密码错误");
            account.put("password", newPassword);
            return envelope(200, true, null, null);
        });
        // the server's settings, {codeKey, codeValue} by type and key (empty when not set)
        server.route("GET", "/api/admin/app/code/*", r -> {
            account(store, r);
            String[] parts = r.path.split("/");
            Map<String, Object> code = parts.length == 7 ? store.find("fpm_codes_" + parts[5], "codeKey", parts[6]) : null;
            return code != null ? code : Map.of("codeKey", parts[parts.length - 1], "codeValue", "");
        });
        // the old paths that the screens of this platform still call
        server.route("POST", "/api/Community/GetBlackList", r -> {
            account(store, r);
            Map<String, Object> body = r.json();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : store.list("fpm_blacklist")) {
                if (!empty(body.get("Name")) && !String.valueOf(record.get("Name")).contains(String.valueOf(body.get("Name")))) continue;
                if (within(record.get("MsgTime"), (String) body.get("StartTime"), (String) body.get("EndTime"))) rows.add(record);
            }
            return v1(rows);
        });
        // the tenants of a house (the tenant list's "community" is a house here)
        server.route("POST", "/api/Community/GetGuestByCommId", r -> {
            account(store, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rent : filter(store.list(RENTS), "houseid", r.json().get("id"), null, null)) {
                Map<?, ?> user = (Map<?, ?>) rent.get("rentUser");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("CommId", rent.get("houseid"));
                row.put("Id", String.valueOf(rent.get("id")));
                row.put("Name", rent.get("rentname"));
                row.put("IdCard", user.get("certno"));
                row.put("Address", user.get("address"));
                row.put("Sex", user.get("sex"));
                row.put("Mobile", rent.get("rentphone"));
                row.put("JZRQ", rent.get("crttime"));
                row.put("HeadImg", user.get("imgpath"));
                row.put("Room", rent.get("roomname"));
                rows.add(row);
            }
            return v1(rows);
        });
        server.route("POST", "/api/Community/GetCommunityRootList", r -> {
            account(store, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> community : store.list(COMMUNITIES)) {
                List<Map<String, Object>> houses = filter(store.list(HOUSES), "commid", community.get("areaid"), null, null);
                int rents = 0;
                for (Map<String, Object> house : houses) rents += filter(store.list(RENTS), "houseid", house.get("id"), null, null).size();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Id", community.get("id"));
                row.put("Name", community.get("commname"));
                row.put("FullName", community.get("commname"));
                row.put("RoomCount", houses.size());
                row.put("rentCount", rents);
                rows.add(row);
            }
            return v1(rows);
        });
        // the standard address of a house or room code (the scans' lookup), as the page that the app reads
        server.route("GET", "/shhyy/addr_list.jsp", r -> {
            Map<String, Object> address = store.find("fpm_standard_addresses", "systemid", r.param("systemid"));
            if (address == null) throw new IllegalArgumentException("404: no standard address " + r.param("systemid"));
            return "<div class=\"dzksfd1_lz2\">" + address.get("ssqx") + "</div>\n<div class=\"dzksfd1_lz2\">" + address.get("dzmc")
                    + "</div>\n<div class=\"dzksfd1_lz2\">" + address.get("xzgx") + "</div>\n<div class=\"dzksfd1_lz2\" style=\"font-size:0.6rem\">"
                    + address.get("dzbm") + "</div>\n<input name=\"mapx\" value=\"" + address.get("mapx") + "\">\n<input name=\"mapy\" value=\""
                    + address.get("mapy") + "\">\n";
        });
    }

    /** A tenant moving into a room: the person, the room and the card; one rent per person and room. */
    private static Map<String, Object> addRent(Store store, Map<String, Object> body) {
        Map<?, ?> user = body.get("user") instanceof Map ? (Map<?, ?>) body.get("user") : null;
        Map<?, ?> rela = body.get("sjRentRelaInsertVo") instanceof Map ? (Map<?, ?>) body.get("sjRentRelaInsertVo") : null;
        if (user == null || rela == null || empty(user.get("certno")) || empty(user.get("name")) || empty(rela.get("roomid"))) {
            return fail(-100, "参数不能为空");
        }
        Map<String, Object> room = store.find(ROOMS, "id", number(rela.get("roomid")));
        if (room == null) return fail(-100, "房间不存在");
        for (Map<String, Object> rent : filter(store.list(RENTS), "roomid", rela.get("roomid"), null, null)) {
            if (String.valueOf(((Map<?, ?>) rent.get("rentUser")).get("certno")).equals(String.valueOf(user.get("certno")))) {
                return fail(-101, "该租客已登记在此房间");
            }
        }
        Map<String, Object> rentUser = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : user.entrySet()) rentUser.put(String.valueOf(e.getKey()), e.getValue());
        Map<?, ?> images = body.get("base64ImgVo") instanceof Map ? (Map<?, ?>) body.get("base64ImgVo") : null;
        if (images != null) rentUser.put("imgpath", images.get("smallzp"));
        Map<String, Object> person = store.find(PEOPLE, "certno", user.get("certno"));
        if (person == null) person = store.insert(PEOPLE, rentUser);
        rentUser.put("id", number(person.get("id")));
        Map<String, Object> house = store.find(HOUSES, "id", room.get("parentId"));
        Map<String, Object> rent = new LinkedHashMap<>();
        rent.put("houseid", String.valueOf(room.get("parentId")));
        rent.put("roomid", number(rela.get("roomid")));
        rent.put("housename", house == null ? null : house.get("name"));
        rent.put("roomname", room.get("shortname"));
        rent.put("rentid", String.valueOf(person.get("id")));
        rent.put("rentname", user.get("name"));
        rent.put("rentphone", user.get("mobilePhone"));
        rent.put("crttime", now());
        rent.put("rentUser", rentUser);
        List<Object> cards = new ArrayList<>();
        if (!empty(rela.get("cardmac"))) {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("cardmac", rela.get("cardmac"));
            card.put("cardno", rela.get("cardno"));
            card.put("cardmedium", 1);
            card.put("cardtype", 3);
            card.put("enddate", user.get("expired_time"));
            cards.add(card);
        }
        rent.put("cardList", cards);
        Map<String, Object> stored = store.insert(RENTS, rent);
        stored.put("id", number(stored.get("id")));
        for (Object card : cards) ((Map<String, Object>) card).put("relaid", stored.get("id"));
        room.put("rentcount", ((Number) room.get("rentcount")).intValue() + 1);
        return envelope(200, true, null, String.valueOf(stored.get("id")));
    }

    /** The houses that at least one alarm of the collection names. */
    private static List<Map<String, Object>> alarmHouses(Store store, String alarms) {
        List<Map<String, Object>> houses = new ArrayList<>();
        for (Map<String, Object> house : store.list(HOUSES)) {
            if (!filter(store.list(alarms), "houseId", house.get("id"), null, null).isEmpty()) houses.add(house);
        }
        return houses;
    }

    /** One page of the rows (pages count from 1). */
    private static List<Map<String, Object>> slice(List<Map<String, Object>> rows, String page, int limit) {
        int from = Math.min(rows.size(), Math.max(0, (Integer.parseInt(page) - 1) * limit));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    /** The houses with the old platform's field names, in its list envelope. */
    private static Map<String, Object> v1Houses(List<Map<String, Object>> houses) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> house : houses) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", house.get("id"));
            row.put("name", house.get("name"));
            row.put("roomCount", house.get("roomcount"));
            row.put("fullName", house.get("name"));
            rows.add(row);
        }
        return v1(rows);
    }

    /** The old platform's list envelope {code, msg, data}. */
    private static Map<String, Object> v1(List<Map<String, Object>> rows) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "000");
        answer.put("msg", null);
        answer.put("data", rows);
        return answer;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
    }

    /** Whether the time ("yyyy-MM-dd HH:mm:ss") falls from start to end, each "yyyy-MM-dd[ HH:mm]" or empty. */
    private static boolean within(Object time, String start, String end) {
        String text = String.valueOf(time);
        if (empty(time)) return false;
        return (empty(start) || text.compareTo(start) >= 0)
                && (empty(end) || text.substring(0, Math.min(text.length(), end.length())).compareTo(end) <= 0);
    }

    /** The records whose "crttime" falls in the request's period. */
    private static List<Map<String, Object>> collected(List<Map<String, Object>> records, BackendServer.Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (within(record.get("crttime"), r.param("startTime"), r.param("endTime"))) found.add(record);
        }
        return found;
    }

    /** Whether the rent's house is in the community (any community when none is named). */
    private static boolean inCommunity(Store store, Map<String, Object> rent, String commId) {
        Map<String, Object> house = store.find(HOUSES, "id", rent.get("houseid"));
        return empty(commId) || house != null && String.valueOf(number(house.get("commid"))).equals(commId);
    }

    /** The statistics' people: the community's tenants (rents, isOwner=0), the people who rent nowhere (owners, isOwner=1), or both. */
    private static List<Map<String, Object>> population(Store store, BackendServer.Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> rent : store.list(RENTS)) {
            if (!"1".equals(r.param("isOwner")) && inCommunity(store, rent, r.param("commId"))) found.add(rent);
        }
        for (Map<String, Object> person : store.list(PEOPLE)) {
            boolean rents = false;
            for (Map<String, Object> rent : store.list(RENTS)) rents |= person.get("certno").equals(((Map<?, ?>) rent.get("rentUser")).get("certno"));
            if (!"0".equals(r.param("isOwner")) && !rents) found.add(person);
        }
        return found;
    }

    /** Those whose person (a rent's tenant) matches the statistics' filters; an empty filter takes all. */
    private static List<Map<String, Object>> matching(List<Map<String, Object>> records, BackendServer.Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : records) {
            Map<?, ?> user = record.get("rentUser") instanceof Map ? (Map<?, ?>) record.get("rentUser") : record;
            String certNo = String.valueOf(user.get("certno"));
            int age = certNo.matches("\\d{17}[\\dXx]") ? java.time.Period.between(java.time.LocalDate.parse(certNo.substring(6, 14),
                    java.time.format.DateTimeFormatter.BASIC_ISO_DATE), java.time.LocalDate.now()).getYears() : -1;
            if (!empty(r.param("sex")) && !r.param("sex").equals(String.valueOf(user.get("sex")))) continue;
            if (!empty(r.param("nation")) && !r.param("nation").equals(String.valueOf(user.get("nation")))) continue;
            if (!empty(r.param("address")) && !String.valueOf(user.get("address")).contains(r.param("address"))) continue;
            if (!empty(r.param("keyWord")) && !String.valueOf(user.get("name")).contains(r.param("keyWord"))) continue;
            if (!empty(r.param("fromAge")) && age < Integer.parseInt(r.param("fromAge"))) continue;
            if (!empty(r.param("toAge")) && age > Integer.parseInt(r.param("toAge"))) continue;
            found.add(record);
        }
        return found;
    }

    /** The key pair that seals passwords on their way here, made once. */
    private static synchronized KeyPair passwordKeys() throws Exception {
        if (passwordKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            passwordKeys = generator.generateKeyPair();
        }
        return passwordKeys;
    }

    /** A password as the app seals it: RSA of random + password + md5(random + password), Base64 with '+' as "%2B". */
    private static String unseal(String sealed, String random) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, passwordKeys().getPrivate());
        String text = new String(cipher.doFinal(Base64.getDecoder().decode(sealed.replace("%2B", "+"))), StandardCharsets.UTF_8);
        if (!text.startsWith(random) || text.length() < random.length() + 32) return null;
        String password = text.substring(random.length(), text.length() - 32);
        byte[] digest = MessageDigest.getInstance("MD5").digest((random + password).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new java.math.BigInteger(1, digest)).equals(text.substring(text.length() - 32)) ? password : null;
    }

    private static void seed(Store store) {
        if (store.find(ACCOUNTS, "id", ACCOUNT_ID) != null) return;
        seedAccount(store, ACCOUNT_ID, ACCOUNT_ID_CARD, ACCOUNT_MOBILE, ACCOUNT_ROLE, "网格员");
        seedAccount(store, POLICE_ID, POLICE_ID_CARD, POLICE_MOBILE, "police", "公安局");
        Map<String, Object> community = new LinkedHashMap<>();
        community.put("id", String.valueOf(COMMUNITY_ID));
        community.put("areaid", COMMUNITY_ID);
        community.put("commname", "湖里社区");
        store.insert(COMMUNITIES, community);
        // the code tables the pickers offer (national codes where there are some) and the server's settings
        codes(store, "sex", "1", "男", "2", "女");
        codes(store, "certtype", "SFZ", "身份证", "hkb", "户口本", "HZ", "护照");
        codes(store, "nationality", "CHN", "中国", "HKG", "中国香港", "MAC", "中国澳门", "TWN", "中国台湾");
        codes(store, "checkin_reson", "1", "务工", "2", "经商", "3", "求学", "4", "探亲访友", "5", "旅游", "9", "其他");
        codes(store, "degree", "10", "研究生", "20", "大学本科", "30", "大学专科", "40", "中等专科", "60", "高中", "70", "初中",
                "80", "小学", "90", "其他");
        codes(store, "political", "01", "中共党员", "02", "中共预备党员", "03", "共青团员", "04", "民革党员", "05", "民盟盟员",
                "06", "民建会员", "07", "民进会员", "08", "农工党党员", "09", "致公党党员", "10", "九三学社社员", "11", "台盟盟员",
                "12", "无党派人士", "13", "群众");
        String[] nations = ("汉族 蒙古族 回族 藏族 维吾尔族 苗族 彝族 壮族 布依族 朝鲜族 满族 侗族 瑶族 白族 土家族 哈尼族 哈萨克族 傣族 黎族 傈僳族 "
                + "佤族 畲族 高山族 拉祜族 水族 东乡族 纳西族 景颇族 柯尔克孜族 土族 达斡尔族 仫佬族 羌族 布朗族 撒拉族 毛南族 仡佬族 锡伯族 "
                + "阿昌族 普米族 塔吉克族 怒族 乌孜别克族 俄罗斯族 鄂温克族 德昂族 保安族 裕固族 京族 塔塔尔族 独龙族 鄂伦春族 赫哲族 门巴族 "
                + "珞巴族 基诺族").split(" ");
        for (int i = 0; i < nations.length; i++) codes(store, "nation", String.format("%02d", i + 1), nations[i]);
        codes(store, "other_config", "repair_call", "0592-5550000", "hide_app_media_test", "1");
    }

    private static void seedAccount(Store store, String id, String idCard, String mobile, String role, String roleName) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", id);
        account.put("username", idCard);
        account.put("idCard", idCard);
        account.put("mobile", mobile);
        account.put("password", ACCOUNT_PASSWORD);
        account.put("role", role);
        account.put("roleName", roleName);
        store.insert(ACCOUNTS, account);
    }

    /** Code table entries {codeKey, codeValue}, given as key, value, key, value... */
    private static void codes(Store store, String codeType, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("codeKey", keysAndValues[i]);
            code.put("codeValue", keysAndValues[i + 1]);
            store.insert("fpm_codes_" + codeType, code);
        }
    }

    private static Map<String, Object> findAccount(Store store, String user) {
        if (empty(user)) return null;
        for (String field : new String[]{"username", "idCard", "mobile"}) {
            Map<String, Object> account = store.find(ACCOUNTS, field, user);
            if (account != null) return account;
        }
        return null;
    }

    private static String newToken(Store store, Map<String, Object> account) {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("token", UUID.randomUUID().toString());
        token.put("account", account.get("id"));
        store.insert(TOKENS, token);
        return String.valueOf(token.get("token"));
    }

    /** The account of the request's token; a request without a valid token fails (the server answers 500). */
    private static Map<String, Object> account(Store store, BackendServer.Request r) {
        Map<String, Object> account = byToken(store, r);
        if (account == null) throw new IllegalStateException("401: no valid token");
        return account;
    }

    /** The account of the request's token: the Authorization header, "Bearer x" or the token itself. */
    private static Map<String, Object> byToken(Store store, BackendServer.Request r) {
        String header = r.headers.get("authorization");
        if (header == null) header = r.param("token");
        if (header == null) return null;
        String token = header.startsWith("Bearer ") ? header.substring(7) : header;
        Map<String, Object> stored = store.find(TOKENS, "token", token);
        return stored == null ? null : store.find(ACCOUNTS, "id", stored.get("account"));
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> all, String field, Object value,
                                                    String keyWord, String nameField) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : all) {
            if (!String.valueOf(record.get(field)).equals(String.valueOf(number(value)))
                    && !String.valueOf(record.get(field)).equals(String.valueOf(value))) continue;
            if (!empty(keyWord) && !String.valueOf(record.get(nameField)).contains(keyWord)) continue;
            found.add(record);
        }
        return found;
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("rows", rows);
        return envelope(200, true, null, data);
    }

    /** One page of the rows (pages count from 1), with the count of them all. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, String page, int limit) {
        Map<String, Object> answer = page(slice(rows, page, limit));
        ((Map<String, Object>) answer.get("data")).put("total", rows.size());
        return answer;
    }

    private static Map<String, Object> ok(String data) {
        return envelope(200, true, null, data);
    }

    private static Map<String, Object> fail(int status, String message) {
        return envelope(status, false, message, null);
    }

    private static Map<String, Object> envelope(int status, boolean rel, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("rel", rel);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    /** A JSON number (Gson reads them as doubles) as an int where it is whole. */
    private static Object number(Object value) {
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) return ((Double) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return value;
    }

    private static boolean empty(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty() || "null".equals(String.valueOf(value));
    }
}
