package stubs.server;

import java.util.Map;

import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the support centre, FAQ, web views, customer offers and the remaining screens screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 */
final class SupportEndpoints {

    private final Store store;

    SupportEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
    }
}
