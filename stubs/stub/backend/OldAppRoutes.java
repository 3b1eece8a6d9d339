/*
 * Part of the backend stand-in (not part of the app): the paths that the older screens (com.veldafen.guardcloud and com.veldafen) calls.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OldAppRoutes {

    /** The seed account of the older login (its paths are not the current app's). */
    static final String SEED_USERNAME = "oldguard";
    static final String SEED_PASSWORD = "guard2024";

    private OldAppRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("username", SEED_USERNAME);
        account.put("password", SEED_PASSWORD);
        account.put("realName", "Old Guard");
        account.put("telephone", "13800000000");
        account.put("police", "Siming Station");
        account.put("pcsCode", "350203001");
        store.insert("old_users", account);
        // A second account, a police officer: it publishes tasks (fsrw), has a police number and an area
        // code, and is in no user group nor registered under a station (pcsCode), unlike the first.
        store.insert("old_users", new LinkedHashMap<>(Map.of("username", "oldpolice", "password", "police2024", "realName", "Officer Chen",
                "telephone", "13800000001", "police", "Siming Station", "fsrw", true, "policeCode", "350021", "areaCode", "350203", "userGroups", List.of())));
        // A third account, a property manager (an approved UG_WYGLRY group): the collect menu offers it the neighbourhood check.
        store.insert("old_users", new LinkedHashMap<>(Map.of("username", "oldmanager", "password", "manager2024", "realName", "Manager Lin",
                "telephone", "13800000002", "police", "Siming Station", "qybm", "XQ350203001", "userGroups", List.of(Map.of("code", "UG_WYGLRY", "groupName",
                "Property manager", "status", 1)))));

        server.route("POST", "/api/login", request -> {
            Map<String, Object> user = store.find("old_users", "username", request.param("username"));
            if (user == null || !String.valueOf(user.get("password")).equals(request.param("password"))) {
                return error("1001", "用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            store.insert("old_sessions", Map.of("token", token, "username", user.get("username")));
            Map<String, Object> answer = ok(attachUser(user));
            answer.put("token", token);
            return answer;
        });
        server.route("POST", "/api/logout", request -> {
            Map<String, Object> session = store.find("old_sessions", "token", request.headers.get("token"));
            if (session != null) {
                store.list("old_sessions").remove(session);
            }
            return ok(null);
        });
        server.route(null, "/api/user_info", request -> {
            Map<String, Object> user = userOf(store, request);
            if (user == null) {
                return error("401", "not logged in");
            }
            Map<String, Object> info = attachUser(user);
            info.put("integralScore", store.list("old_sign_ins").size());
            info.put("avgStar", 0);
            return ok(info);
        });
        server.route(null, "/api/sign_in", request -> {
            Map<String, Object> user = userOf(store, request);
            if (user == null) {
                return error("401", "not logged in");
            }
            String day = java.time.LocalDate.now().toString();
            for (Map<String, Object> record : store.list("old_sign_ins")) {
                if (day.equals(record.get("day")) && user.get("username").equals(record.get("username"))) {
                    return error("1005", "already signed in today");
                }
            }
            return ok(store.insert("old_sign_ins", Map.of("username", user.get("username"), "day", day)));
        });
        // A sub-task's detail: the sub-task and the task it belongs to
        server.route(null, "/api/sub_task_detail", request -> {
            Map<String, Object> subTask = store.find("old_sub_tasks", "id", request.param("subTaskId"));
            Map<String, Object> task = subTask == null ? null : store.find("old_tasks", "id", subTask.get("taskId"));
            return task == null ? error("404", "no such sub task") : ok(Map.of("task", task, "subTask", subTask));
        });
        // commonutils: a sub-task started (ApiConfig.execTask and CommonUtils.startTask post its id as arg0), and the server's clock
        server.route("POST", "/api/execTask", request -> {
            Map<String, Object> subTask = store.find("old_sub_tasks", "id", request.param("arg0"));
            if (subTask == null) {
                return error("404", "no such sub task");
            }
            subTask.put("execStatus", "executing");
            return ok("executing");
        });
        server.route(null, "/api/server_time", request -> ok(Map.of("timestamp", System.currentTimeMillis())));
        server.route(null, "/api/exec_task_count", request -> ok(Map.of("notExecutedCount", store.list("old_exec_tasks").size())));
        server.route(null, "/api/pick_task_count", request -> ok(Map.of("waitingTaskCount", store.list("old_pick_tasks").size())));
        // Each report is kept under an id of its own (the app sends its local record's, 0 for a new one).
        BackendServer.Handler upload = request -> {
            Map<String, Object> report = request.json();
            if (report.get("filepaths") == null && report.get("subject") == null) {
                return error("7008", "empty report");
            }
            report.remove("id");
            // A drone take-off report (collect type 19) is answered with its flight code image
            if (Integer.valueOf(19).equals(collectType(report))) {
                return ok(flightCode(store.insert("old_collect_reports", report).get("id")));
            }
            Map<String, Object> kept = store.insert("old_collect_reports", report);
            // a traffic point (collect type 17) is listed with the traffic collections, not yet rectified (status 0)
            if (Integer.valueOf(17).equals(collectType(report))) {
                Map<String, Object> point = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), LinkedHashMap.class);
                point.putAll(Map.of("id", kept.get("id"), "status", 0, "createdTime", System.currentTimeMillis()));
                store.list("old_traffic_collections").add(point);
            }
            // A published notice (action 164) is answered with its new record's id
            if (Double.valueOf(164).equals(report.get("actionConstant"))) return ok(Integer.valueOf((String) kept.get("id")));
            // A background check (action 226) answers with the person on record under the card it names
            return Double.valueOf(226).equals(report.get("actionConstant")) ? ok(backgroundCheck(store, report)) : ok(kept);
        };
        server.route("POST", "/api/collect_report_upload", upload);
        // More paths of the older screens: cases, clue and trouble reports, notices, footprints, checks, traffic points, web pages
        // The cases uploaded (collect type 4), all or the user's own (is_own), a page of them.
        server.route(null, "/api/case_list", r -> {
            Map<String, Object> user = userOf(store, r);
            List<Map<String, Object>> cases = new ArrayList<>();
            for (Map<String, Object> report : store.list("old_collect_reports")) {
                boolean mine = user != null && user.get("username").equals(report.get("user"));
                if (Integer.valueOf(4).equals(collectType(report)) && (mine || !"true".equals(r.param("is_own")))) cases.add(caseOf(store, report));
            }
            return ok(Map.of("results", page(cases, "title", null, pageOf(r))));
        });
        // A clue or trouble report: uploaded as the collect reports are (a cached one posts here), and the
        // user's own listed, trouble shooting (collect type 7) when opened from it (from 3), else clues (12).
        server.route(null, "/api/illegal_report", r -> {
            if (r.method.equals("POST") && !r.json().isEmpty()) {
                return upload.handle(r);
            }
            Map<String, Object> user = userOf(store, r);
            List<Map<String, Object>> reports = new ArrayList<>();
            for (Map<String, Object> report : store.list("old_collect_reports")) {
                if (!Integer.valueOf("3".equals(r.param("from")) ? 7 : 12).equals(collectType(report))
                        || user == null || !user.get("username").equals(report.get("user"))) continue;
                Map<String, Object> bean = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), LinkedHashMap.class);
                bean.put("id", Integer.parseInt(String.valueOf(report.get("id"))));
                bean.put("createdTime", String.valueOf(report.get("save_time")));
                reports.add(bean);
            }
            return ok(Map.of("results", reports));
        });
        // A notice with its files and how often it was read (the notice screens' marks: markNoticeRead, arg0).
        server.route("POST", "/api/getNoticeDetail", r -> {
            Map<String, Object> notice = store.find("old_notices", "id", r.param("arg0"));
            return notice == null ? error("404", "no such notice")
                    : ok(Map.of("info_detail", notice, "file_model_list", List.of(), "info_read_count", matching(store.list("markNoticeRead"), "arg0", r.param("arg0")).size()));
        });
        // The footprints: the address of the page of the user's patrol points (kept by api/upload_patrol_locations).
        server.route(null, "/api/track_record", r -> {
            Map<String, Object> user = userOf(store, r);
            return user == null ? error("401", "not logged in") : ok(server.baseUrl() + "track?username=" + user.get("username"));
        });
        server.route("GET", "/track", r -> {
            StringBuilder points = new StringBuilder();
            for (Map<String, Object> point : matching(store.list("old_patrol_locations"), "username", r.param("username"))) {
                points.append("<li>").append(xmlText(point.get("address"))).append(" (").append(xmlText(point.get("lon"))).append(',').append(xmlText(point.get("lat"))).append(")</li>");
            }
            return htmlPage("track", "<ul>" + points + "</ul>");
        });
        // The illegal-parking check of a UG_110 user, as the screen reads it: 2 when its last application
        // (applyEE110Permission) was approved, 1 while it waits, 3 refused (with the reason), 0 with none.
        server.route("POST", "/api/getData", r -> {
            Map<String, Object> user = userOf(store, r);
            List<Map<String, Object>> applied = matching(store.list("old_ee110_applications"), "username", user == null ? null : user.get("username"));
            Map<String, Object> last = applied.isEmpty() ? Map.of("status", -1) : applied.get(applied.size() - 1);
            // kept as the zebra-crossing check keeps it: 0 waiting, 1 approved, 2 refused
            return ok(Map.of("checkStatus", Integer.parseInt(String.valueOf(last.get("status"))) + 1, "reason", String.valueOf(last.getOrDefault("failReason", ""))));
        });
        // A traffic point rectified (status 1).
        server.route(null, "/api/collect_traffic_rectify", r -> {
            Map<String, Object> point = store.find("old_traffic_collections", "id", r.param("id"));
            if (point == null) {
                return error("404", "no such collection");
            }
            point.put("status", 1);
            return ok(null);
        });
        // The web pages the screens open: the help page (of the token's user), the report-address dialog, the
        // neighbourhood check's page and the pages of ApiConfig, each a plain page naming what it was asked for.
        for (String name : new String[]{"help", "dialog", "api/community_epidemic", "api/detective_detail", "api/score_bonus",
                "api/score_bonus_alternate", "api/sm_event", "api/sm_organize", "api/sm_personnel", "api/sm_qr_code", "api/sm_utility",
                "api/sm_yq", "api/special_industry_check_page", "api/special_industry_contract_create", "api/special_industry_contract_detail", "wy/listH5"}) {
            server.route("GET", "/" + name, r -> htmlPage(name, "<p>" + xmlText(r.query) + "</p>"));
        }
        // the list itself is the data (the usual collect list reads data as an array)
        server.route(null, "/api/collect_list", request -> ok(page(store.list("old_collect_reports"), "address", null, request)));
        // The finance collects (uploads of action 281) as the finance list and detail
        // read them, and the option list that "constants" names (as api/get_constants gives it)
        server.route(null, "/api/finance_collect_list", r -> ok(Map.of("results", page(financeCollects(store), "companyName", null, r))));
        server.route(null, "/api/finance_collection_detail", r -> {
            Map<String, Object> collect = null;
            for (Map<String, Object> f : financeCollects(store)) if (String.valueOf(f.get("id")).equals(r.param("id"))) collect = f;
            return collect == null ? error("404", "no such collection") : ok(Map.of("collectionFinance", collect));
        });
        server.route(null, "/api/constants", r -> ok(Map.of("constants", matching(store.list("old_constants"), "name", r.param("constants")))));
        // the user's red-packet exchanges, a page of them
        server.route(null, "/api/exchange_record", r -> ok(Map.of("results", page(store.list("old_exchange_records"), "money", null, r))));
        // the foreign persons to visit (the list is data.data), and a visit sent back with its reason
        server.route(null, "/api/sm_foreign_person_list", r -> ok(Map.of("data", store.list("sm_foreign_persons"))));
        server.route(null, "/api/revoke_task", r -> {
            store.insert("sm_foreign_revokes", r.params());
            return ok(Map.of("code", 200, "msg", ""));
        });
        // the special-industry units (searched by name) and a unit's check contracts, pages of page_size from page_no
        server.route(null, "/api/special_industry_list", r -> ok(Map.of("results",
                page(store.list("special_industry_units"), "manage", r.param("keyword"), pageOf(r)))));
        server.route(null, "/api/special_industry_contract_list", r -> {
            List<Map<String, Object>> contracts = new ArrayList<>();
            for (Map<String, Object> c : store.list("special_industry_contracts")) {
                if (String.valueOf(c.get("collection_house_unit_id")).equals(r.param("unit_id"))) contracts.add(c);
            }
            return ok(page(contracts, "unitName", null, pageOf(r)));
        });
        // the units of the daily checks: added by the form, listed a page at a time
        server.route("POST", "/api/add_check_unit", r -> ok(store.insert("jm_check_units", r.params())));
        server.route(null, "/api/check_unit_list", r -> ok(Map.of("results", page(store.list("jm_check_units"), "unitExternalName", null, r))));
        // a floating person's form (a form with the record's id replaces that record) and the record's detail
        server.route("POST", "/api/save_flow_people", r -> {
            Map<String, Object> old = store.find("old_flow_people", "id", r.param("id"));
            if (old != null) store.list("old_flow_people").remove(old);
            return ok(store.insert("old_flow_people", r.params()));
        });
        server.route(null, "/api/flow_people_detail", r -> {
            Map<String, Object> people = store.find("old_flow_people", "id", r.param("flow_people_id"));
            return people == null ? error("404", "no such person") : ok(people);
        });
        // the tip shown before a collect is sent (arg0: kind, arg1: way): the last one kept, or none
        server.route("POST", "/api/queryCollectTip", r -> {
            List<Map<String, Object>> tips = store.list("old_collect_tips");
            return ok(tips.isEmpty() ? "" : tips.get(tips.size() - 1).get("tip"));
        });
        // The propaganda collections among the collect reports (their attachData is
        // the propaganda), as the list and detail of "my propaganda" read them; a file by its id.
        server.route(null, "/api/propaganda_list", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> report : store.list("old_collect_reports")) {
                if ("propaganda_collection".equals(report.get("taskSubCategory"))) mine.add(propaganda(report));
            }
            return ok(page(mine, "title", null, r));
        });
        server.route(null, "/api/propaganda_detail", r -> {
            Map<String, Object> report = store.find("old_collect_reports", "id", r.param("propagandaId"));
            return report == null ? error("404", "no such propaganda") : ok(Map.of("propagandaInteractive", propaganda(report)));
        });
        server.route(null, "/api/file", r -> {
            Map<String, Object> file = store.find("old_files", "id", r.param("id"));
            return file == null ? error("404", "no such file") : String.valueOf(file.get("content"));
        });
        server.route(null, "/api/top_news_list", request -> ok(Map.of("results", page(store.list("old_top_news"), "title", null, pageOf(request)))));
        server.route(null, "/api/top_news", request -> ok(Map.of("results", store.list("old_top_news"))));
        // One top news item, with its summary
        server.route(null, "/api/api_top_news_detail", r -> {
            Map<String, Object> news = store.find("old_top_news", "id", r.param("id"));
            return news == null ? error("404", "no such news") : ok(Map.of("info_detail", news, "summary", String.valueOf(news.get("summary"))));
        });
        // The guard service: the points of a patrolled task, and where the signed-in user is now
        // (the online heartbeat), kept with the user they came from.
        server.route("POST", "/api/upload_patrol_locations", request -> {
            Map<String, Object> point = new LinkedHashMap<>(request.params());
            Map<String, Object> user = userOf(store, request);
            point.put("username", user == null ? null : user.get("username"));
            return ok(store.insert("old_patrol_locations", point));
        });
        server.route("POST", "/api/user_online_info", request -> {
            Map<String, Object> user = userOf(store, request);
            if (user == null) {
                return error("401", "not logged in");
            }
            Map<String, Object> online = new LinkedHashMap<>(request.params());
            online.put("username", user.get("username"));
            return ok(store.insert("old_online_users", online));
        });
        // Account screens (ApiConfig posts arg0, arg1, ... as a form)
        server.route("POST", "/api/changePassword", r -> {
            Map<String, Object> user = userOf(server.store, r);
            if (user == null) {
                return error("401", "not logged in");
            }
            if (!String.valueOf(user.get("password")).equals(r.param("arg0"))) {
                return error("1002", "原密码错误");
            }
            user.put("password", r.param("arg1"));
            return ok(null);
        });
        server.route("POST", "/api/getVerifyCode", r -> {
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            server.store.insert("old_sms_codes", Map.of("phone", r.param("arg0"), "code", code, "use", r.param("arg1")));
            return ok(null);
        });
        server.route("POST", "/api/resetPassword", r -> {
            Map<String, Object> sent = null;
            for (Map<String, Object> c : server.store.list("old_sms_codes")) {
                if (c.get("phone").equals(r.param("arg0"))) sent = c;
            }
            Map<String, Object> user = server.store.find("old_users", "telephone", r.param("arg0"));
            if (sent == null || user == null || !sent.get("code").equals(r.param("arg2"))) {
                return error("1003", "验证码错误");
            }
            user.put("password", r.param("arg1"));
            return ok(null);
        });
        server.route("POST", "/api/applyEE110Permission", r -> {
            Map<String, Object> user = userOf(server.store, r);
            return ok(server.store.insert("old_ee110_applications", Map.of("username", user == null ? "" : user.get("username"),
                    "reason", r.param("arg0"), "status", 0)));
        });
        // Activation with a texted code (RequestManager's FORM: telephone, pwd, code)
        server.route("POST", "/api/get_verify_code", r -> ok(server.store.insert("old_sms_codes", Map.of("phone", r.param("phone"),
                "code", String.format("%06d", new java.util.Random().nextInt(1000000)), "use", String.valueOf(r.param("type"))))));
        server.route("POST", "/api/active_account", r -> {
            Map<String, Object> sent = null;
            for (Map<String, Object> c : server.store.list("old_sms_codes")) {
                if (c.get("phone").equals(r.param("telephone"))) sent = c;
            }
            Map<String, Object> user = server.store.find("old_users", "telephone", r.param("telephone"));
            if (sent == null || user == null || !sent.get("code").equals(r.param("code"))) {
                return error("1003", "验证码错误");
            }
            user.put("password", r.param("pwd"));
            return ok(attachUser(user));
        });
        // Role applications (a role once applied for can't be applied for again) and their checks
        server.route("POST", "/api/checkApplyRole", r -> {
            Map<String, Object> user = userOf(server.store, r);
            for (Map<String, Object> a : server.store.list("old_role_applications")) {
                if (user != null && user.get("username").equals(a.get("username")) && String.valueOf(a.get("userGroups")).contains(r.param("arg0"))) {
                    return error("1004", "已申请该角色");
                }
            }
            return ok(null);
        });
        server.route("POST", "/api/applyRole", r -> ok(server.store.insert("old_role_applications", BackendServer.GSON.fromJson(r.param("arg0"), Map.class))));
        server.route("POST", "/api/checkUser", r -> ok(server.store.insert("old_user_checks", r.params())));
        // The house agency application, and the last one read back
        server.route(null, "/api/apply_house_agency", r -> ok(server.store.insert("old_house_agency_applications", r.params())));
        server.route(null, "/api/house_agency_info", r -> {
            List<Map<String, Object>> all = server.store.list("old_house_agency_applications");
            return all.isEmpty() ? error("404", "no application") : ok(all.get(all.size() - 1));
        });
        // The user tree the group screens pick from (parent arg2, keyword arg3): the police
        // stations of the users kept, then a station's users (type 0); and the groups made from it
        for (String name : new String[]{"getUserTree", "loadUserTree"}) {
            server.route("POST", "/api/" + name, r -> ok(userTree(server.store, r.param("arg2"), r.param("arg3"))));
        }
        for (String name : new String[]{"addGroup", "createUserGroup"}) {
            server.route("POST", "/api/" + name, r -> ok(server.store.insert("old_user_groups", Map.of("name", r.param("arg0"),
                    "users", r.param("arg1"), "type", r.param("arg2")))));
        }
        // The collection notice shown before a collection is sent (the last one kept; none: no notice)
        server.route("POST", "/api/getCollectNotice", r -> {
            List<Map<String, Object>> notices = server.store.list("old_collect_notices");
            return ok(notices.isEmpty() ? null : notices.get(notices.size() - 1).get("text"));
        });
        // Car collections (the report's url carries the car as its query) and one read back by id
        server.route("POST", "/api/car_collect_upload", r -> ok(server.store.insert("old_car_collections", r.query)));
        server.route(null, "/api/collection_car_detail", r -> {
            Map<String, Object> car = server.store.find("old_car_collections", "id", r.param("id"));
            return car == null ? error("404", "no such collection") : ok(Map.of("collectionCars", car));
        });
        // A case uploaded as a collect report, read back as the case detail with its uploader
        server.route(null, "/api/case_detail", r -> {
            Map<String, Object> report = server.store.find("old_collect_reports", "id", r.param("id"));
            return report == null ? error("404", "no such case") : ok(Map.of("cases_detail", caseOf(server.store, report)));
        });
        // The addresses a user reports (a form field "addresses": a JSON list of
        // addressType, workUnitName, workUnitAddr, workUnitAddrCode, duty), and the user's records of them
        server.route(null, "/api/add_report_addresses", r -> {
            Map<String, Object> user = userOf(server.store, r);
            for (Object sent : BackendServer.GSON.fromJson(r.param("addresses"), List.class)) {
                Map<?, ?> a = (Map<?, ?>) sent;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("username", user == null ? "" : user.get("username"));
                record.put("type", a.get("addressType"));
                record.put("workUnitName", a.get("workUnitName"));
                record.put("address", a.get("workUnitAddr"));
                record.put("addressCode", a.get("workUnitAddrCode"));
                record.put("dutyType", a.get("duty"));
                server.store.insert("old_report_addresses", record);
            }
            return ok(null);
        });
        server.route(null, "/api/report_record_list", r -> {
            Map<String, Object> user = userOf(server.store, r);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : server.store.list("old_report_addresses")) {
                if (user != null && user.get("username").equals(a.get("username"))) mine.add(a);
            }
            return ok(Map.of("results", mine));
        });
        // Basic checks: the standard addresses kept in the store, and the houses, units
        // and unit employees collected at them (an employee added without a status is working: 1)
        server.route(null, "/api/api_basic_check_list", r -> ok(Map.of("results", page(server.store.list("old_standard_addresses"), "id", null, pageOf(r)))));
        server.route(null, "/api/add_house", r -> ok(server.store.insert("old_houses", atAddress(server.store, r.params()))));
        server.route(null, "/api/add_unit", r -> ok(server.store.insert("old_units", atAddress(server.store, r.params()))));
        server.route(null, "/api/house_personal_list", r -> ok(Map.of("results", page(server.store.list("old_houses"), "id", null, pageOf(r)))));
        server.route(null, "/api/house_unit_list", r -> ok(Map.of("results", page(server.store.list("old_units"), "id", null, pageOf(r)))));
        server.route(null, "/api/api_save_employee", r -> {
            Map<String, Object> employee = new LinkedHashMap<>(r.params());
            employee.putIfAbsent("status", "1");
            Map<String, Object> known = employee.get("id") == null ? null : server.store.find("old_unit_employees", "id", employee.get("id"));
            if (known == null) return ok(server.store.insert("old_unit_employees", employee));
            known.putAll(employee);
            return ok(known);
        });
        server.route(null, "/api/unit_employee_list", r -> {
            List<Map<String, Object>> staff = new ArrayList<>();
            for (Map<String, Object> e : server.store.list("old_unit_employees")) {
                if (String.valueOf(e.get("unitId")).equals(r.param("unit_id")) && String.valueOf(e.get("status")).equals(r.param("status"))) staff.add(e);
            }
            return ok(Map.of("results", page(staff, "id", null, pageOf(r))));
        });
        // Traffic and UAV screens (RequestManager posts FORM requests' query as the body)
        server.route("POST", "/api/hidden_danger_rectification", r -> ok(server.store.insert("old_hidden_danger_rectifications", r.params())));
        server.route("POST", "/api/uav_join_volunteer", r -> {
            Map<String, Object> user = userOf(server.store, r);
            if (user == null) {
                return error("401", "not logged in");
            }
            user.put("isVolunteer", 1);
            return ok(null);
        });
        server.route(null, "/api/account_write_off", r -> {
            Map<String, Object> user = userOf(server.store, r);
            if (user == null) {
                return error("401", "not logged in");
            }
            return ok(server.store.insert("old_write_off_requests", Map.of("username", user.get("username"), "remark", r.param("remark"))));
        });
        server.route(null, "/api/uav_feedback_reply_list", r -> {
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> reply : server.store.list("old_uav_feedback_replies")) {
                if (String.valueOf(reply.get("feedbackId")).equals(r.param("feedbackId"))) replies.add(reply);
            }
            return ok(Map.of("results", page(replies, "content", null, r)));
        });
        server.route("POST", "/api/uav_feedback_reply", r -> {
            Map<String, Object> user = userOf(server.store, r);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("feedbackId", r.param("feedbackId"));
            reply.put("content", r.param("content"));
            reply.put("creator", user == null ? "" : user.get("realName"));
            reply.put("type", 1);
            reply.put("createTime", java.time.LocalDateTime.now().toString());
            return ok(server.store.insert("old_uav_feedback_replies", reply));
        });
        server.route("POST", "/api/getFeedbackList", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            Map<String, Object> user = userOf(server.store, r);
            for (Map<String, Object> f : server.store.list("old_feedbacks")) {
                if (user != null && user.get("username").equals(f.get("username"))) mine.add(f);
            }
            int size = Integer.parseInt(r.param("arg1"));
            int from = (Integer.parseInt(r.param("arg0")) - 1) * size;
            return ok(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
        });
        server.route("POST", "/api/getFeedbackDetail", r -> {
            Map<String, Object> feedback = server.store.find("old_feedbacks", "id", r.param("arg0"));
            return feedback == null ? error("404", "no such feedback") : ok(feedback);
        });
        server.route(null, "/api/collect_traffic_record_list", r -> ok(Map.of("results", page(server.store.list("old_traffic_collections"), "name", null, r))));
        server.route(null, "/api/collect_traffic_detail", r -> {
            Map<String, Object> collect = server.store.find("old_traffic_collections", "id", r.param("id"));
            return collect == null ? error("404", "no such collection") : ok(collect);
        });
        // The zebra-crossing service (ee110.ZebraCrossingIncivilizationSoapHelper posts XML
        // root/QueryCondition or root/WriteCondition and reads root/head(code, message)/body)
        server.route("POST", "/zebracrossing/verifyPrivilege", r -> {
            Map<String, Object> privilege = server.store.find("zebra_privilege", "sfzhm", zebraCondition(r).get("sfzhm"));
            return privilege == null ? zebraAnswer("0", "no zebra-crossing privilege for this ID number", "")
                    : zebraAnswer("1", "", "<viosurveil><status>" + privilege.get("status") + "</status></viosurveil>");
        });
        server.route("POST", "/zebracrossing/isInBlackList", r -> {
            boolean listed = server.store.find("zebra_blacklist", "sfzhm", zebraCondition(r).get("sfzhm")) != null;
            return zebraAnswer("1", "", "<sfhmd>" + (listed ? "1" : "0") + "</sfhmd>");
        });
        server.route("POST", "/zebracrossing/addZebraCrossing", r -> {
            Map<String, Object> crossing = server.store.insert("zebra_crossings", zebraCondition(r));
            return zebraAnswer("1", "", "<code>" + crossing.get("id") + "</code>");
        });
        server.route("POST", "/zebracrossing/uploadCollect", r -> {
            Map<String, String> collect = zebraCondition(r);
            // the plate and the place come URL-encoded (UTF-8)
            for (String tag : new String[] {"hphm", "wfdz"}) {
                if (collect.get(tag) != null) collect.put(tag, java.net.URLDecoder.decode(collect.get(tag), "UTF-8"));
            }
            collect.put("status", "0");
            server.store.insert("zebra_collects", collect);
            return zebraAnswer("1", "", "<viosurveil><status>0</status></viosurveil>");
        });
        server.route("POST", "/zebracrossing/queryCollectList", r -> {
            Map<String, String> query = zebraCondition(r);
            int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
            int from = (Integer.parseInt(query.getOrDefault("pageNo", "1")) - 1) * size;
            StringBuilder items = new StringBuilder();
            int index = 0;
            for (Map<String, Object> c : server.store.list("zebra_collects")) {
                if (!String.valueOf(c.get("sfzhm")).equals(query.get("sfzhm")) || index++ < from || index > from + size) continue;
                items.append("<viosurveil>");
                for (String tag : new String[] {"hpzl", "hphm", "wfsj", "wfdd", "wfdz", "wfxw", "status"}) {
                    items.append('<').append(tag).append('>').append(xmlText(c.get(tag))).append("</").append(tag).append('>');
                }
                items.append("</viosurveil>");
            }
            return zebraAnswer("1", "", items.toString());
        });
        // The zebra crossings near a place (the list is data), and the ee110 main roads and periods (data.results)
        server.route(null, "/api/get_zebra_crossing", r -> ok(server.store.list("old_zebra_crossings")));
        server.route(null, "/api/ee110_loads", r -> ok(Map.of("results", server.store.list("ee110_loads"))));
        server.route(null, "/api/ee110_periods", r -> ok(Map.of("results", server.store.list("ee110_periods"))));
        // an illegal-parking report (its JSON body), answered with the status code the screen checks
        server.route("POST", "/api/illegal_park_report", r -> {
            Map<String, Object> report = server.store.insert("ee110_illegal_parks", r.json());
            return Map.of("statusCode", 200, "message", "ok", "id", report.get("id"));
        });

        // The drone screens: registrations (collect type 20), certificates (21) and take-off reports
        // (19) come in through api/collect_report_upload; the lists give back each one's attachData
        // with the report's id, a take-off with the SN number of its drone.
        server.route(null, "/api/uav_list", r -> ok(page(uavReports(store, 20), "snNum", null, r)));
        server.route("POST", "/api/uav_disable", r -> {
            Map<String, Object> report = store.find("old_collect_reports", "id", r.param("id"));
            if (report == null) {
                return error("404", "no such drone");
            }
            report.put("disabled", true);
            return ok(null);
        });
        server.route(null, "/api/uav_certificate_list", r -> ok(page(uavReports(store, 21), "credentialNum", null, r)));
        server.route(null, "/api/uav_code_list", r -> ok(page(uavReports(store, 19), "address", null, r)));
        server.route(null, "/api/uav_code_detail", r -> {
            List<Map<String, Object>> checks = new ArrayList<>();
            for (Map<String, Object> check : store.list("old_uav_code_checks")) {
                if (String.valueOf(check.get("codeId")).equals(r.param("id"))) checks.add(check);
            }
            return ok(Map.of("img", flightCode(r.param("id")), "uavStartPostionLogs", BackendServer.GSON.toJson(checks)));
        });
        // The privacy policy agreed to by the signed-in user.
        server.route("POST", "/api/policy_agree", r -> {
            Map<String, Object> user = userOf(store, r);
            return user == null ? error("401", "not logged in") : ok(store.insert("old_policy_agreements", Map.of("username", user.get("username"))));
        });
        // The page of a policy version kept in the store (its text), as the policy screen loads it.
        server.route("GET", "/api/policy", r -> {
            Map<String, Object> policy = store.find("old_policy_versions", "version", r.param("version"));
            return policy == null ? error("404", "no such policy version") : String.valueOf(policy.get("content"));
        });
        // The option list of old_constants by name (arg0) as ModifyPoliceStation asks for it, and a user's change of role.
        server.route("POST", "/api/getConstants", r -> ok(matching(store.list("old_constants"), "name", r.param("arg0"))));
        server.route("POST", "/api/modify_user_group", r -> {
            Map<String, Object> user = userOf(store, r);
            return user == null ? error("401", "not logged in")
                    : ok(store.insert("old_user_group_changes", Map.of("username", user.get("username"), "code", String.valueOf(r.param("user_group_code")))));
        });
        // The account already held under an ID card number (arg0), if any: active (status 1) with its phone.
        server.route("POST", "/api/queryIdCard", r -> {
            Map<String, Object> user = store.find("old_users", "card", r.param("arg0"));
            return ok(user == null ? null : Map.of("status", 1, "telephone", user.get("telephone")));
        });
        // The points of the signed-in user: the records kept (operator "+" earned, "-" spent), a page
        // of them (arg0, size arg1) with the sums.
        server.route("POST", "/api/getScoreDetail", r -> {
            long total = 0, spent = 0;
            for (Map<String, Object> record : store.list("old_score_records")) {
                long score = Long.parseLong(String.valueOf(record.get("score")));
                if ("-".equals(record.get("operator"))) spent += score; else total += score;
            }
            BackendServer.Request page = new BackendServer.Request(r.method, r.path, Map.of("pageNo", r.param("arg0"), "pageSize", r.param("arg1")), r.headers, new byte[0]);
            return ok(Map.of("integral", Map.of("totalIntegral", String.valueOf(total), "residualIntegral", String.valueOf(total - spent)),
                    "record_list", Map.of("results", page(store.list("old_score_records"), "originate", null, page))));
        });
        // The mass users (the registered users kept, by name arg2, those the user of id arg4 checked
        // unless it is 0, a page arg0 of arg1), the users to filter them by (the accounts by their
        // id), and the custom user groups (by name arg2) with their member counts.
        server.route("POST", "/api/getMassUsers", r -> {
            Map<String, Object> checker = "0".equals(r.param("arg4")) ? null : store.find("old_users", "id", r.param("arg4"));
            List<Map<String, Object>> users = checker == null ? store.list("old_register_users") : matching(store.list("old_register_users"), "checker", checker.get("realName"));
            return ok(Map.of("data", Map.of("results", page(users, "realName", r.param("arg2") == null || r.param("arg2").isEmpty() ? null : r.param("arg2"),
                    new BackendServer.Request(r.method, r.path, Map.of("pageNo", r.param("arg0"), "pageSize", r.param("arg1")), r.headers, new byte[0])))));
        });
        // the neighbourhood-check code (qybm) of the signed-in property manager
        server.route("POST", "/api/getXqCheckCode", r -> {
            Map<String, Object> user = userOf(store, r);
            return user == null || user.get("qybm") == null ? error("1010", "不是物业管理人员") : ok(user.get("qybm"));
        });
        server.route("POST", "/api/getOnlineUsers", r -> {
            if (r.param("arg1") != null) {
                return ok(onlineUsers(store, r.param("arg0"), r.param("arg1"), r.param("arg2")));
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> user : store.list("old_users")) users.add(Map.of("id", Integer.parseInt(String.valueOf(user.get("id"))), "name", user.get("realName")));
            return ok(users);
        });
        server.route("POST", "/api/getUserGroups", r -> {
            // the real-time map's filter (one argument): each user group the accounts hold, by its code
            if (r.param("arg1") == null) {
                Map<Object, Map<String, Object>> kinds = new LinkedHashMap<>();
                for (Map<String, Object> user : store.list("old_users")) {
                    for (Object group : (List<?>) groupsOf(user)) {
                        Map<?, ?> g = (Map<?, ?>) group;
                        kinds.putIfAbsent(g.get("code"), Map.of("code", g.get("code"), "name", g.get("groupName"), "user_type", 1));
                    }
                }
                return ok(new ArrayList<>(kinds.values()));
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> group : store.list("old_user_groups")) {
                Map<String, Object> one = new LinkedHashMap<>(group);
                one.put("num", group.get("children") instanceof List ? ((List<?>) group.get("children")).size() : 0);
                groups.add(one);
            }
            return ok(page(groups, "name", r.param("arg2") == null || r.param("arg2").isEmpty() ? null : r.param("arg2"),
                    new BackendServer.Request(r.method, r.path, Map.of("pageNo", r.param("arg0"), "pageSize", r.param("arg1")), r.headers, new byte[0])));
        });
        // The clue categories kept (of a data_source: 0 trouble shooting, 1 clues), and a clue reported
        // (collect type 12, or 7 for trouble shooting; the report in attachData) as its detail reads it.
        server.route(null, "/api/clue_category", r -> ok(matching(store.list("old_clue_categories"), "dataSource", r.param("data_source"))));
        server.route(null, "/api/clue_detail", r -> {
            Map<String, Object> report = store.find("old_collect_reports", "id", r.param("clue_id"));
            if (report == null || !List.of(7, 12).contains(collectType(report))) {
                return error("404", "no such clue");
            }
            Map<?, ?> sent = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), Map.class);
            Map<String, Object> clue = new LinkedHashMap<>();
            clue.put("id", Integer.parseInt(String.valueOf(report.get("id"))));
            for (String field : new String[]{"title", "summary", "areaName", "gps"}) clue.put(field, sent.get(field));
            clue.put("clueBroadTypeName", report.get("reportMainCategoryValue"));
            clue.put("clueStatus", 0);
            clue.put("createdTime", report.get("save_time"));
            return ok(Map.of("clue", clue, "clue_status_list", List.of(), "file_model_list", List.of()));
        });
        // A person collected (collect type 3, the form in attachData) as the personnel detail reads it.
        server.route(null, "/api/personnel_collect_detail", r -> {
            Map<String, Object> report = store.find("old_collect_reports", "id", r.param("id"));
            if (report == null || !Integer.valueOf(3).equals(collectType(report))) {
                return error("404", "no such person");
            }
            Map<?, ?> sent = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), Map.class);
            Map<String, Object> person = new LinkedHashMap<>();
            for (String field : new String[]{"personName", "card", "residencet", "address", "telephone", "certificateType"}) person.put(field, sent.get(field));
            person.put("sex", "女".equals(sent.get("sex")) ? 0 : 1);
            person.put("fileModels", List.of());
            return ok(Map.of("collectionPersons", person));
        });
        // A published task to pick (old_published_tasks), and picking it: the pick is kept as a sub
        // task of the signed-in user (its taskId the task's), whose id comes back.
        server.route(null, "/api/rob_task_detail", r -> {
            Map<String, Object> task = store.find("old_published_tasks", "id", r.param("id"));
            return task == null ? error("404", "no such task") : ok(Map.of("task", task));
        });
        server.route("POST", "/api/pick", r -> {
            Map<String, Object> user = userOf(store, r);
            Map<String, Object> pick = new LinkedHashMap<>(r.params());
            pick.put("taskId", pick.remove("id"));
            pick.put("username", user == null ? null : user.get("username"));
            return ok(Map.of("subTask", Map.of("id", Integer.parseInt(String.valueOf(store.insert("old_sub_tasks", pick).get("id"))))));
        });
        // The monitor points collected (collect type 6, the form in attachData) as their list,
        // detail and files read them.
        server.route(null, "/api/monitor_point_collect_list", r -> {
            List<Map<String, Object>> points = new ArrayList<>();
            for (Map<String, Object> report : store.list("old_collect_reports")) {
                if (Integer.valueOf(6).equals(collectType(report))) points.add(monitorPoint(report));
            }
            return ok(page(points, "monitorName", null, r));
        });
        server.route(null, "/api/monitor_detail", r -> {
            Map<String, Object> report = store.find("old_collect_reports", "id", r.param("id"));
            return report == null ? error("404", "no such monitor point") : ok(Map.of("collectionMonitor", monitorPoint(report)));
        });
        server.route(null, "/api/monitor_point_collect_files", r -> {
            Map<String, Object> report = store.find("old_collect_reports", "id", r.param("id"));
            return report == null ? error("404", "no such monitor point") : ok(monitorPoint(report).get("fileModels"));
        });
        // The messages of the message center: a page of them, marking some read, deleting some
        // (ids joined with '|').
        server.route(null, "/api/message_list", r -> {
            for (Map<String, Object> message : store.list("old_messages")) message.put("idStr", message.get("id"));
            return ok(Map.of("record_list", Map.of("results", page(store.list("old_messages"), "originate", null, pageOf(r)))));
        });
        server.route("POST", "/api/set_message_read", r -> {
            for (String id : r.param("id").split("\\|")) {
                Map<String, Object> message = store.find("old_messages", "id", id);
                if (message != null) message.put("isRead", 1);
            }
            return ok(null);
        });
        server.route("POST", "/api/delete_message", r -> {
            for (String id : r.param("id").split("\\|")) store.list("old_messages").remove(store.find("old_messages", "id", id));
            return ok(null);
        });
        // The self patrols started (api/start_self_patrol keeps them; an ended one has its endAddr):
        // a page of them, or those of a status (1 going on, 2 done).
        server.route(null, "/api/self_patrol", r -> {
            List<Map<String, Object>> patrols = new ArrayList<>();
            for (Map<String, Object> kept : store.list("old_self_patrols")) {
                Map<String, Object> patrol = new LinkedHashMap<>();
                patrol.put("id", Integer.parseInt(String.valueOf(kept.get("id"))));
                patrol.put("title", kept.get("title"));
                patrol.put("start_addr", kept.get("startAddr"));
                patrol.put("end_addr", kept.get("endAddr"));
                patrol.put("status", kept.get("endAddr") == null ? 1 : 2);
                patrol.put("mileage", kept.get("mileage") == null ? 0 : (long) Double.parseDouble(String.valueOf(kept.get("mileage"))));
                if (r.param("status") == null || r.param("status").equals(String.valueOf(patrol.get("status")))) patrols.add(patrol);
            }
            return ok(Map.of("results", page(patrols, "title", null, pageOf(r))));
        });
        // The people living in a rental house (kept by api/save_flow_people): current ones (status 1,
        // or none) or those moved out (status 0); moving one out.
        server.route(null, "/api/people_list", r -> {
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map<String, Object> one : store.list("old_flow_people")) {
                boolean left = "0".equals(String.valueOf(one.get("status")));
                if (String.valueOf(one.get("personalId")).equals(r.param("personal_id")) && left == "0".equals(r.param("status"))) people.add(one);
            }
            return ok(Map.of("results", page(people, "realName", null, pageOf(r))));
        });
        server.route("POST", "/api/people_leave", r -> {
            Map<String, Object> one = store.find("old_flow_people", "id", r.param("flow_people_id"));
            if (one == null) {
                return error("404", "no such person");
            }
            one.put("status", "0");
            return ok(null);
        });
        server.route(null, "/api/uav_feedback_list", r -> ok(Map.of("results", page(store.list("old_uav_feedbacks"), "title", null, r))));
        server.route(null, "/api/uav_supple_info", r -> {
            Map<String, Object> user = userOf(store, r);
            if (user == null) {
                return error("401", "not logged in");
            }
            user.putAll(r.params());
            user.put("uavStatus", 2);
            return ok(null);
        });
        // The form calls of ApiConfig (api/NAME, arguments arg0, arg1, ...) that the older screens
        // submit: each is kept in the store under its name with its arguments.
        for (String name : new String[]{"submitSuggestion", "modifyPhone", "requestVerifyCode",
                "modifyPoliceStation", "terminateTask", "updateUserGroup", "deleteUserGroup",
                "publishTask", "commentSubTask", "markNoticeRead", "updateExamStatus"}) {
            server.route("POST", "/api/" + name, r -> ok(store.insert(name, r.params())));
        }
        // The searches of house agencies (by shop name) and work unit addresses (by work_unit), a
        // page of pageSize from pageNo, over the agencies and addresses kept in the store.
        server.route(null, "/api/house_agency_list", r -> ok(page(store.list("old_house_agencies"), "shopName", r.param("shopName"), r)));
        // The published tasks (to pick, and the user's own), the houses and work units
        // of a standard address, the self patrols started.
        server.route(null, "/api/task_list", r -> ok(Map.of("taskList", page(store.list("old_published_tasks"), "subject", r.param("subject"), pageOf(r)))));
        server.route(null, "/api/publish_task_list", r -> ok(Map.of("taskList", page(store.list("old_published_tasks"), "subject", r.param("subject"), pageOf(r)))));
        for (String kind : new String[]{"house", "unit"}) {
            server.route(null, "/api/standard_" + kind + "_list", r -> {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> one : store.list("old_standard_" + kind + "s")) {
                    if (String.valueOf(one.get("standardId")).equals(r.param("standard_id"))) found.add(one);
                }
                return ok(Map.of("results", page(found, "standardId", null, pageOf(r))));
            });
        }
        server.route("POST", "/api/start_self_patrol", r -> ok(Map.of("id", Integer.parseInt((String) store.insert("old_self_patrols", r.params()).get("id")))));
        // The share link of a record: a page of this server naming the share type, category and id.
        server.route("POST", "/api/getShareUrl", r -> ok(String.valueOf(store.insert("old_share_links", Map.of(
                "url", server.baseUrl() + "share?type=" + r.param("arg0") + "&category=" + r.param("arg1") + "&id=" + r.param("arg2"))).get("url"))));
        // The patrol mileages kept in the store: a page of them, and their sum in metres.
        server.route(null, "/api/patrol_mileage_list", r -> ok(Map.of("results", page(store.list("old_patrol_mileages"), "subject", null, pageOf(r)))));
        server.route(null, "/api/patrol_mileage_count", r -> {
            double sum = 0;
            for (Map<String, Object> record : store.list("old_patrol_mileages")) sum += Double.parseDouble(String.valueOf(record.get("mileage")));
            return ok(Map.of("mileage_count", (long) sum));
        });
        // Registering. The phone check (a number no account holds yet), the SMS code
        // (kept with the number it went to), the current policy version the register page shows.
        server.route("POST", "/api/checkPhone", r -> store.find("old_users", "telephone", r.param("arg0")) == null
                ? ok(null) : error("1004", "该手机号已注册"));
        server.route("POST", "/api/sendVcode", r -> ok(store.insert("old_register_codes", Map.of("phone", r.param("arg0"),
                "code", String.format("%06d", new java.util.Random().nextInt(1000000)), "use", r.param("arg1")))));
        server.route(null, "/api/vcode", r -> ok(String.valueOf(store.list("old_policy_versions").isEmpty()
                ? 1 : store.list("old_policy_versions").get(store.list("old_policy_versions").size() - 1).get("version"))));
        // The constants of a kind (the identities to register as, the notice types), by their "name".
        server.route(null, "/api/query_constants", r -> ok(Map.of("constants", matching(store.list("old_constants"), "name", r.param("constants")))));
        server.route("POST", "/api/queryConstants", r -> ok(matching(store.list("old_constants"), "name", r.param("arg0"))));
        server.route("POST", "/api/update_user_groups", r -> ok(store.insert("old_user_group_updates", r.params())));
        // A registered user's info by its user group id; the score ranks of the signed-in user: each
        // rank kept names its list, the lists are ordered by integral, the user's place is its number.
        server.route("POST", "/api/getRegisterUserInfo", r -> {
            Map<String, Object> user = store.find("old_register_users", "userGroupId", r.param("arg0"));
            return user == null ? error("404", "no such user") : ok(user);
        });
        server.route("POST", "/api/queryScoreRank", r -> {
            Map<String, Object> user = userOf(store, r);
            Map<String, Object> wrapper = new LinkedHashMap<>();
            List<Map<String, Object>> ranks = new ArrayList<>(store.list("old_score_ranks"));
            ranks.sort((a, b) -> Double.compare(Double.parseDouble(String.valueOf(b.get("total_integral"))), Double.parseDouble(String.valueOf(a.get("total_integral")))));
            for (Map<String, Object> rank : ranks) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) wrapper.computeIfAbsent(String.valueOf(rank.get("list")), k -> new ArrayList<>());
                Map<String, Object> row = new LinkedHashMap<>(rank);
                row.put("order_num", list.size() + 1);
                list.add(row);
                String name = String.valueOf(rank.get("list"));
                if (user != null && user.get("telephone").equals(rank.get("telephone"))) {
                    wrapper.put(name.startsWith("ug_other_") ? name.substring(9) + "_order_num" : name.replace("_rank_list", "_order_num"), list.size());
                    wrapper.put("total_score", rank.get("total_integral"));
                }
            }
            return ok(wrapper);
        });
        server.route(null, "/api/workunitaddressurl", r -> ok(page(store.list("old_work_units"), "work_unit", r.param("work_unit"), r)));
        // The nickname and signature: the last one sent is the one read back (logo 0: none of the user's own).
        server.route("POST", "/api/update_nickname", r -> ok(store.insert("old_nicknames",
                Map.of("nickname", String.valueOf(r.param("nickname")), "signature", String.valueOf(r.param("signature")), "logo", 0))));
        // A skipped first nickname, kept with the user who skipped it
        server.route(null, "/api/skip_nickname", r -> {
            Map<String, Object> user = userOf(store, r);
            return ok(store.insert("old_nickname_skips", Map.of("username", user == null ? "" : user.get("username"))));
        });
        server.route(null, "/api/get_nickname", r -> {
            List<Map<String, Object>> all = store.list("old_nicknames");
            return ok(all.isEmpty() ? Map.of("logo", 0) : all.get(all.size() - 1));
        });
        // Task modules (personal 1 or shared 0), kept, changed and deleted by requestModule
        server.route("POST", "/api/getTaskModuleList", r -> ok(Map.of("results", page(matching(store.list("old_task_modules"), "personal", r.param("arg2")),
                "tplName", null, new BackendServer.Request(r.method, r.path, Map.of("pageNo", r.param("arg0"), "pageSize", r.param("arg1")), r.headers, new byte[0])))));
        server.route("POST", "/api/requestModule", r -> {
            String type = r.param("arg1");
            if ("176".equals(type)) {
                return ok(store.list("old_task_modules").remove(store.find("old_task_modules", "id", r.param("arg0"))));
            }
            Map<String, Object> module = BackendServer.GSON.fromJson(r.param("arg0"), LinkedHashMap.class);
            store.list("old_task_modules").remove(store.find("old_task_modules", "id", "177".equals(type) ? module.get("id") : "none"));
            return ok(store.insert("old_task_modules", module));
        });
        // a published task (its summary) and the records of its sub-tasks
        server.route(null, "/api/task_detail", r -> {
            Map<String, Object> task = store.find("old_tasks", "id", r.param("taskId"));
            return task == null ? error("404", "no such task") : ok(task);
        });
        server.route(null, "/api/sub_task_records", r -> ok(Map.of("subTaskList",
                page(matching(store.list("old_sub_tasks"), "taskId", r.param("taskId")), "id", null, pageOf(r)))));
        // where the teammates of a sub-task are now (the points the guard service sends)
        server.route(null, "/api/api_teammate_location", r -> ok(matching(store.list("old_patrol_locations"), "subTaskId", r.param("subTaskId"))));
        // trainings: the list (status 0: all), a training with the user's progress, and its start, pause, continue and end
        server.route(null, "/api/train_list", r -> ok(page("0".equals(r.param("status")) ? store.list("old_trainings")
                : matching(store.list("old_trainings"), "slaveTrainingStatus", r.param("status")), "title", null, r)));
        server.route(null, "/api/acquire_train", r -> {
            Map<String, Object> training = store.find("old_trainings", "id", r.param("trainingId"));
            return training == null ? error("404", "no such training") : ok(Map.of("training", training, "fileModels", List.of(),
                    "trainingInfo", Map.of("processorLine", training.getOrDefault("processorLine", 0), "trainingStatus", training.get("slaveTrainingStatus"))));
        });
        for (String[] step : new String[][] {{"start_train", "1"}, {"pause_train", "2"}, {"continue_train", "1"}, {"end_train", "3"}}) {
            server.route("POST", "/api/" + step[0], r -> {
                Map<String, Object> training = store.find("old_trainings", "id", r.param("trainingId"));
                if (training == null) {
                    return error("404", "no such training");
                }
                training.put("slaveTrainingStatus", Integer.parseInt(step[1]));
                return ok(null);
            });
        }
        // exams: the list, and whether one is under way (status 1)
        server.route(null, "/api/kaoti_list", r -> ok(Map.of("data", page(r.param("status") == null ? store.list("old_exams")
                : matching(store.list("old_exams"), "status", r.param("status")), "title", null, pageOf(r)))));
        server.route("POST", "/api/checkExamOngoing", r -> {
            Map<String, Object> exam = store.find("old_exams", "id", r.param("arg0"));
            return ok(exam != null && "1".equals(String.valueOf(exam.get("status"))) ? 1 : 0);
        });
        // the upvotes the user was given, their count and points
        server.route(null, "/api/upvoterecord", r -> {
            long points = 0;
            for (Map<String, Object> upvote : store.list("old_upvotes")) points += Long.parseLong(String.valueOf(upvote.get("score")));
            return ok(Map.of("totalCount", store.list("old_upvotes").size(), "upvoteInte", points, "upvoteList", page(store.list("old_upvotes"), "id", null, r)));
        });
        // the members of a user group: its members less those the last updateUserGroup left out
        server.route("POST", "/api/getGroupUsers", r -> {
            Map<String, Object> group = store.find("old_user_groups", "id", r.param("arg2"));
            if (group == null) {
                return error("404", "no such group");
            }
            List<String> kept = null;
            for (Map<String, Object> update : store.list("updateUserGroup")) {
                if (r.param("arg2").equals(update.get("arg0"))) kept = List.of(String.valueOf(update.getOrDefault("arg2", "")).split(","));
            }
            List<Object> members = new ArrayList<>();
            for (Object member : (List<?>) group.get("children")) {
                if (kept == null || kept.contains(String.valueOf(((Map<?, ?>) member).get("userId")))) members.add(member);
            }
            return ok(members);
        });
        // the registered users to check (status "0": all), by name
        server.route("POST", "/api/getRegisterUsers", r -> ok(page("0".equals(r.param("arg2")) ? store.list("old_register_users")
                : matching(store.list("old_register_users"), "status", r.param("arg2")), "realName", r.param("arg3"),
                new BackendServer.Request(r.method, r.path, Map.of("pageNo", r.param("arg0"), "pageSize", r.param("arg1")), r.headers, new byte[0]))));
        // the server's option lists (kept under their name) and the police stations of each area
        server.route("POST", "/api/getConstantList", r -> ok(matching(store.list("old_constants"), "name", r.param("arg0"))));
        server.route(null, "/api/get_constants", r -> ok(Map.of("constants", matching(store.list("old_constants"), "name", r.param("constants")))));
        server.route("POST", "/api/getPoliceStations", r -> ok(store.list("old_police_stations")));
        // notices: all, or the user's own (is_own), by info type and read state; marking read and deleting
        server.route(null, "/api/notice_list", r -> {
            List<Map<String, Object>> notices = store.list("old_notices");
            if ("true".equals(r.param("is_own"))) {
                Map<String, Object> user = userOf(store, r);
                notices = matching(notices, "publisher", user == null ? null : user.get("username"));
            }
            notices = r.param("info_type") == null || r.param("info_type").isEmpty() ? notices : matching(notices, "infType", r.param("info_type"));
            notices = r.param("read") == null || r.param("read").isEmpty() ? notices : matching(notices, "read", r.param("read"));
            return ok(Map.of("results", page(notices, "title", null, pageOf(r))));
        });
        server.route("POST", "/api/notice_read", r -> {
            Map<String, Object> notice = store.find("old_notices", "id", r.param("ids"));
            if (notice != null) notice.put("read", 1);
            return ok(null);
        });
        server.route("POST", "/api/notice_delete", r -> ok(store.list("old_notices").remove(store.find("old_notices", "id", r.param("id")))));
        // wanted persons (captured 0 or 1, or all)
        server.route(null, "/api/detective_list", r -> ok(Map.of("result", page(r.param("captured") == null ? store.list("old_detectives")
                : matching(store.list("old_detectives"), "captured", r.param("captured")), "code", null, pageOf(r)))));
        // A drone's detail (its registration with the take-offs and the purchase
        // record reported for it), the drone documents kept in the store, a drone feedback left by
        // the user (not yet replied), and the illegal-parking reports sent either way the report
        // screen sends them (its JSON body, or a collect report of type 1 through the upload)
        server.route(null, "/api/uav_detail", r -> {
            for (Map<String, Object> uav : uavReports(store, 20)) {
                if (!String.valueOf(uav.get("id")).equals(r.param("id"))) continue;
                uav.put("uavStartPostionList", matching(uavReports(store, 19), "uavId", uav.get("id")));
                List<Map<String, Object>> sales = matching(uavReports(store, 18), "uavId", uav.get("id"));
                uav.put("uavSalesRecord", sales.isEmpty() ? null : sales.get(sales.size() - 1));
                return ok(uav);
            }
            return error("404", "no such drone");
        });
        server.route(null, "/api/uav_document_list", r -> ok(Map.of("results", page(store.list("old_uav_documents"), "title", null, r))));
        server.route("POST", "/api/uav_feedback", r -> {
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("title", r.param("title"));
            feedback.put("content", r.param("content"));
            feedback.put("replyStatus", 0);
            feedback.put("createTime", String.valueOf(System.currentTimeMillis()));
            return ok(store.insert("old_uav_feedbacks", feedback));
        });
        server.route(null, "/api/illegal_park_report_list", r -> {
            List<Map<String, Object>> reports = new ArrayList<>(store.list("ee110_illegal_parks"));
            for (Map<String, Object> report : store.list("old_collect_reports")) {
                if (!Integer.valueOf(1).equals(collectType(report))) continue;
                Map<?, ?> sent = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), Map.class);
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("hphm", sent.get("carNum"));
                record.put("wfsj", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(((Number) sent.get("illegalTime")).longValue())));
                record.put("wfdd", sent.get("illegalAddress"));
                reports.add(record);
            }
            return ok(Map.of("results", page(reports, "wfsj", null, r)));
        });
    }

    /** A propaganda collect report as the propaganda list reads it (not yet checked: status 0). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> propaganda(Map<String, Object> report) {
        Map<String, Object> bean = new LinkedHashMap<>(BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), Map.class));
        bean.put("id", report.get("id"));
        bean.put("createdTime", bean.get("createTime"));
        bean.put("checkStatus", report.getOrDefault("checkStatus", 0));
        return bean;
    }

    /**
     * The online users of the real-time map: each account's last heartbeat (api/user_online_info) with its position,
     * those of a group code (not "all"), of a custom group's members (its id), or the police (user type 2).
     */
    private static Map<String, Object> onlineUsers(Store store, String code, String userType, String customGroup) {
        Map<Object, Map<String, Object>> last = new LinkedHashMap<>();
        for (Map<String, Object> beat : store.list("old_online_users")) last.put(beat.get("username"), beat);
        Map<String, Object> group = customGroup == null ? null : store.find("old_user_groups", "id", customGroup);
        List<Map<String, Object>> online = new ArrayList<>();
        for (Map<String, Object> beat : last.values()) {
            Map<String, Object> user = store.find("old_users", "username", beat.get("username"));
            String id = String.valueOf(user.get("id"));
            boolean police = user.get("policeCode") != null;
            boolean member = group == null;
            for (Object child : group == null ? List.of() : (List<?>) group.get("children")) {
                member |= id.equals(String.valueOf(((Map<?, ?>) child).get("userId")));
            }
            boolean inCode = code == null || code.endsWith("all");
            for (Object held : (List<?>) groupsOf(user)) {
                inCode |= code.equals(((Map<?, ?>) held).get("code"));
            }
            if (!member || !inCode || "2".equals(userType) && !police) {
                continue;
            }
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("user_id", id);
            one.put("real_name", user.get("realName"));
            one.put("telephone", user.get("telephone"));
            one.put("orgname", user.get("police"));
            one.put("usertype", police ? 0 : 1);
            one.put("address", beat.get("address"));
            one.put("lat", Double.parseDouble(String.valueOf(beat.get("lat"))));
            one.put("lon", Double.parseDouble(String.valueOf(beat.get("lon"))));
            online.add(one);
        }
        return Map.of("count", online.size(), "results", online);
    }

    private static Map<String, Object> userOf(Store store, BackendServer.Request request) {
        Map<String, Object> session = store.find("old_sessions", "token", request.headers.get("token"));
        return session == null ? null : store.find("old_users", "username", session.get("username"));
    }

    /** The login's user as the older screens read it: a type-0 account, registration complete, with the rights its record holds. */
    private static Map<String, Object> attachUser(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", user.get("username"));
        data.put("realName", user.get("realName"));
        data.put("telephone", user.get("telephone"));
        data.put("police", user.get("police"));
        data.put("type", 0);
        data.put("integrity", true);
        data.put("telStatus", true);
        data.put("resetPwd", false);
        for (String right : new String[]{"fsrw", "policeCode", "pcsCode", "areaCode"}) {
            if (user.get(right) != null) data.put(right, user.get(right));
        }
        data.put("userGroups", groupsOf(user));
        return data;
    }

    /** The user groups of an account: those its record holds, else the police helpers' (UG_FJ). */
    private static Object groupsOf(Map<String, Object> user) {
        return user.getOrDefault("userGroups", List.of(Map.of("code", "UG_FJ", "groupName", "Police helper", "status", 1)));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("code", "0");
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> error(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    // The children of a user-tree node ("" the root: the stations), users matching the keyword
    private static List<Map<String, Object>> userTree(Store store, String parent, String keyword) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (Map<String, Object> user : store.list("old_users")) {
            String station = "station-" + user.get("police");
            if (keyword != null && !keyword.isEmpty() && !String.valueOf(user.get("realName")).contains(keyword)) continue;
            if (parent == null || parent.isEmpty()) {
                if (nodes.stream().noneMatch(n -> station.equals(n.get("key")))) {
                    nodes.add(Map.of("key", station, "name", String.valueOf(user.get("police")), "type", 1, "num", 0));
                }
            } else if (parent.equals(station)) {
                nodes.add(Map.of("key", String.valueOf(user.get("id")), "name", String.valueOf(user.get("realName")), "type", 0, "num", 0));
            }
        }
        return nodes;
    }

    // A case (an uploaded report) as the case screens read it, with its uploader
    private static Map<String, Object> caseOf(Store store, Map<String, Object> report) {
        Map<String, Object> user = store.find("old_users", "username", report.get("user"));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", report.get("id"));
        detail.put("title", report.get("subject"));
        detail.put("description", report.get("content"));
        detail.put("userRealName", user == null ? report.get("user") : user.get("realName"));
        detail.put("userTelephone", user == null ? null : user.get("telephone"));
        detail.put("orgText", user == null ? null : user.get("police"));
        Object saved = report.get("save_time");
        detail.put("createdTime", String.valueOf(saved instanceof Number ? ((Number) saved).longValue() : saved));
        return detail;
    }

    // A house or unit with the text of the standard address it was collected at
    private static Map<String, Object> atAddress(Store store, Map<String, String> sent) {
        Map<String, Object> record = new LinkedHashMap<>(sent);
        Map<String, Object> address = store.find("old_standard_addresses", "id", sent.get("standardId"));
        record.put("standardAddress", address == null ? "" : address.get("standardAddress"));
        return record;
    }

    // A background check: whether the name matches the person on record under the
    // card, and that person's records and card photo (nothing on record: no match, no photo)
    private static Map<String, Object> backgroundCheck(Store store, Map<String, Object> report) {
        Map<?, ?> sent = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), Map.class);
        Map<String, Object> person = store.find("old_persons", "card", sent.get("card"));
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("idCheckStatus", person != null && person.get("name").equals(sent.get("name")) ? 1 : 0);
        check.put("wfStatus", person == null ? 0 : person.get("wfStatus"));
        check.put("ztStatus", person == null ? 0 : person.get("ztStatus"));
        check.put("cardPhoto", person == null ? null : person.get("cardPhoto"));
        // Whether the face matches the person on record (0), as the record keeps it
        check.put("pairresult", person == null ? null : person.get("pairresult"));
        return check;
    }

    /** The finance collects: each upload's attachData, numbered by its place among the uploads. */
    private static List<Map<String, Object>> financeCollects(Store store) {
        List<Map<String, Object>> collects = new ArrayList<>();
        List<Map<String, Object>> reports = store.list("old_collect_reports");
        for (int i = 0; i < reports.size(); i++) {
            Map<String, Object> report = reports.get(i);
            if (report.get("actionConstant") instanceof Number && ((Number) report.get("actionConstant")).intValue() == 281) {
                Map<String, Object> collect = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), Map.class);
                collect.put("id", i + 1);
                collect.put("collTime", ((Number) collect.get("collTime")).longValue());
                collects.add(collect);
            }
        }
        return collects;
    }

    // Helpers of the zebra-crossing paths
    /** The child elements of the request's root/QueryCondition or root/WriteCondition, by tag. */
    private static Map<String, String> zebraCondition(BackendServer.Request r) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = new String(r.body, java.nio.charset.Charset.forName(r.contentType.toLowerCase().contains("gbk") ? "GBK" : "UTF-8")).replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
        org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader(text))).getDocumentElement();
        org.w3c.dom.NodeList conditions = root.getChildNodes();
        for (int i = 0; i < conditions.getLength(); i++) {
            org.w3c.dom.NodeList children = conditions.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                if (children.item(j) instanceof org.w3c.dom.Element) {
                    fields.put(children.item(j).getNodeName(), children.item(j).getTextContent());
                }
            }
        }
        return fields;
    }

    private static String zebraAnswer(String code, String message, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><head><code>" + code + "</code><message>"
                + xmlText(message) + "</message></head><body>" + body + "</body></root>";
    }

    /** A plain web page. */
    private static String htmlPage(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static String xmlText(Object value) {
        return value == null ? "" : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    /** The collect type of an uploaded report (JSON numbers come as doubles). */
    static Integer collectType(Map<String, Object> report) {
        return report.get("collect_type") instanceof Number ? ((Number) report.get("collect_type")).intValue() : null;
    }

    /** A monitor point report as the monitor point screens read it (its attachments as files). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> monitorPoint(Map<String, Object> report) {
        Map<String, Object> form = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), LinkedHashMap.class);
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("id", Integer.parseInt(String.valueOf(report.get("id"))));
        point.put("monitorName", form.get("collectName"));
        point.put("monitorOwner", form.get("monitorOwner"));
        point.put("contactMode", form.get("telNumber"));
        point.put("qiangjiNumber", form.get("gunCamerasNum"));
        point.put("qiujiNumber", form.get("domeCamerasNum"));
        point.put("account", form.get("accountInfo"));
        point.put("password", form.get("accountPassword"));
        point.put("contents", form.get("remark"));
        point.put("storageTime", String.valueOf(form.get("monitorDate")));
        point.put("address", form.get("address"));
        point.put("gps", form.get("gps"));
        point.put("collTime", form.get("collTime"));
        List<Map<String, Object>> files = new ArrayList<>();
        String paths = String.valueOf(report.get("filepaths") == null ? "" : report.get("filepaths"));
        for (String path : paths.isEmpty() ? new String[0] : paths.split(",")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            files.add(Map.of("fileId", files.size() + 1, "fileName", name, "fileContentType", name.substring(name.lastIndexOf('.') + 1)));
        }
        point.put("fileModels", files);
        return point;
    }

    /** The drone reports of one collect type still in use, as their attachData with the report's id. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> uavReports(Store store, int type) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> report : store.list("old_collect_reports")) {
            if (!Integer.valueOf(type).equals(collectType(report)) || report.get("disabled") != null) continue;
            Map<String, Object> item = BackendServer.GSON.fromJson(String.valueOf(report.get("attachData")), LinkedHashMap.class);
            item.put("id", Integer.parseInt(String.valueOf(report.get("id"))));
            if (item.get("uavId") != null) {
                Map<String, Object> uav = store.find("old_collect_reports", "id", ((Number) item.get("uavId")).intValue());
                item.put("snNum", uav == null ? "" : BackendServer.GSON.fromJson(String.valueOf(uav.get("attachData")), Map.class).get("snNum"));
            }
            items.add(item);
        }
        return items;
    }

    /** A flight code's image (PNG, Base64): a 21x21 grid of cells drawn from the code's id. */
    static String flightCode(Object id) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(21, 21, java.awt.image.BufferedImage.TYPE_INT_RGB);
        long bits = UUID.nameUUIDFromBytes(String.valueOf(id).getBytes()).getMostSignificantBits();
        for (int i = 0; i < 21 * 21; i++) {
            image.setRGB(i % 21, i / 21, (bits >>> (i % 64) & 1) == 1 ? 0 : 0xFFFFFF);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A request whose page_no/page_size are read as pageNo/pageSize. */
    static BackendServer.Request pageOf(BackendServer.Request r) {
        return r.param("page_no") == null ? r : new BackendServer.Request(r.method, r.path,
                Map.of("pageNo", r.param("page_no"), "pageSize", r.param("page_size")), r.headers, new byte[0]);
    }

    /** The records whose field equals the value (compared as text, "1.0" as "1"). */
    static List<Map<String, Object>> matching(List<Map<String, Object>> all, String field, Object value) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> record : all) {
            if (String.valueOf(record.get(field)).replaceAll("\\.0$", "").equals(String.valueOf(value))) hits.add(record);
        }
        return hits;
    }

    /** The records whose field contains the keyword, page pageNo of pageSize. */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, String field, String keyword, BackendServer.Request request) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> record : all) {
            if (keyword == null || String.valueOf(record.get(field)).contains(keyword)) hits.add(record);
        }
        int size = request.param("pageSize") == null ? 20 : Integer.parseInt(request.param("pageSize"));
        int from = request.param("pageNo") == null ? 0 : (Integer.parseInt(request.param("pageNo")) - 1) * size;
        return hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()));
    }
}
