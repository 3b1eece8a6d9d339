/*
 * Part of the backend stand-in (not part of the app): the paths that the older screens (com.veldafen.guardcloud and com.veldafen) calls.
 */
package stub.backend;

final class OldAppRoutes {

    private OldAppRoutes() {
    }

    static void register(BackendServer server) {
    }
}
