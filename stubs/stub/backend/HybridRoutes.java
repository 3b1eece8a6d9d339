/*
 * Part of the backend stand-in (not part of the app): the paths that the Cordova page and its plugins calls.
 */
package stub.backend;

final class HybridRoutes {

    private HybridRoutes() {
    }

    static void register(BackendServer server) {
    }
}
