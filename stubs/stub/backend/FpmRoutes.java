/*
 * Part of the backend stand-in (not part of the app): the paths that the FPM module (com.taltatec.fpm), in its own envelope calls.
 */
package stub.backend;

final class FpmRoutes {

    private FpmRoutes() {
    }

    static void register(BackendServer server) {
    }
}
