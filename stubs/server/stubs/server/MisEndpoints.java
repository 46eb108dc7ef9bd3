package stubs.server;

import java.util.Map;

import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the MIS reports (own, TL, SO and manager) screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 */
final class MisEndpoints {

    private final Store store;

    MisEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
    }
}
