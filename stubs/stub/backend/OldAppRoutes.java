/*
 * Part of the backend stand-in (not part of the app): the paths that the older screens (com.veldafen.guardcloud and com.veldafen) calls.
 */
package stub.backend;

final class OldAppRoutes {

    private OldAppRoutes() {
    }

    static void register(BackendServer server) {
        // old-screens-b
        // The form calls of ApiConfig (api/NAME, arguments arg0, arg1, ...) that the screens G-Z
        // submit: each is kept in the store under its name with its arguments.
        for (String name : new String[]{"submitSuggestion", "modifyPhone", "requestVerifyCode",
                "modifyPoliceStation", "terminateTask", "updateUserGroup", "deleteUserGroup",
                "publishTask", "commentSubTask", "markNoticeRead", "updateExamStatus"}) {
            server.route("POST", "/api/" + name, r -> {
                java.util.Map<String, Object> kept = server.store.insert(name, r.params());
                java.util.Map<String, Object> answer = new java.util.LinkedHashMap<>();
                answer.put("success", true);
                answer.put("data", kept);
                return answer;
            });
        }
    }
}
