package stubs.server;

import java.util.Map;

import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the PCS/JSO distributor sales, orders, shipments, sell-out, channel expansion screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 */
final class DistributorEndpoints {

    private final Store store;

    DistributorEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
    }
}
