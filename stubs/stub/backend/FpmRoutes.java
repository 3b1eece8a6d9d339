/*
 * Part of the backend stand-in (not part of the app): the paths that the FPM module (com.taltatec.fpm) calls,
 * in its own envelopes: the new platform's {status, rel, message, data} (SjResponseEntity and the
 * Sj*Entity lists) under /api, the old platform's {code, msg} (JsonEntity) under /api/Community and its
 * token issuer at /Issuer. Seed: one module account (a grid worker of one community); houses, rooms,
 * people and rents that the module posts are kept and listed back.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unchecked")
final class FpmRoutes {

    /** The seeded module account: logs in by ID number or mobile, as the older main screen passes them. */
    static final String ACCOUNT_ID = "1";
    static final String ACCOUNT_ID_CARD = "350203198001010013";
    static final String ACCOUNT_MOBILE = "13800000001";
    static final String ACCOUNT_PASSWORD = "fpm123456";
    static final String ACCOUNT_ROLE = "grid";
    static final int COMMUNITY_ID = 1;

    private static final String ACCOUNTS = "fpm_accounts";
    private static final String COMMUNITIES = "fpm_communities";
    private static final String HOUSES = "fpm_houses";
    private static final String ROOMS = "fpm_rooms";
    private static final String PEOPLE = "fpm_people";
    private static final String TOKENS = "fpm_tokens";
    private static final String RENTS = "fpm_rents";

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
            if (account == null || !ACCOUNT_PASSWORD.equals(String.valueOf(body.get("password")))) {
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
                return page(filter(store.list(ROOMS), "parentId", parts[5], r.param("keyWord"), "shortname"));
            }
            // /api/admin/app/house/{houseId}/room/{roomId}/rents
            if (r.path.endsWith("/rents") && parts.length == 9) {
                return page(filter(filter(store.list(RENTS), "houseid", parts[5], null, null), "roomid", parts[7], null, null));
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
            if (account == null || !ACCOUNT_PASSWORD.equals(form.get("client_secret"))) {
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
                answer.put("password", ACCOUNT_PASSWORD);
            }
            return answer;
        });

        // ---- part fpm-screens: the lists, counts and alarms that the module's screens ask for ----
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
        // ---- end fpm-screens ----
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
        rent.put("crttime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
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

    private static void seed(Store store) {
        if (store.find(ACCOUNTS, "id", ACCOUNT_ID) != null) return;
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", ACCOUNT_ID);
        account.put("username", ACCOUNT_ID_CARD);
        account.put("idCard", ACCOUNT_ID_CARD);
        account.put("mobile", ACCOUNT_MOBILE);
        account.put("role", ACCOUNT_ROLE);
        account.put("roleName", "网格员");
        store.insert(ACCOUNTS, account);
        Map<String, Object> community = new LinkedHashMap<>();
        community.put("id", String.valueOf(COMMUNITY_ID));
        community.put("areaid", COMMUNITY_ID);
        community.put("commname", "湖里社区");
        store.insert(COMMUNITIES, community);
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
