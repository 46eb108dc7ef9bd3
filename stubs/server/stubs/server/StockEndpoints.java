package stubs.server;

import java.util.Map;

import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the purchase, stock, physical audit, SKU display, POSM and brand-store screens screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 */
final class StockEndpoints {

    private final Store store;

    StockEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
    }
}
