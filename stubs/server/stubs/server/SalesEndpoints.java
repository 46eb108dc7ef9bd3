package stubs.server;

import java.util.Map;

import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the sales entry (FIS, PIM mobile, other designations, zero-sales, sales views) screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 */
final class SalesEndpoints {

    private final Store store;

    SalesEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
    }
}
