package stubs.server;

import java.util.Map;

import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the stock and service issues, Aap Ki Awaaz and notifications screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 */
final class IssueEndpoints {

    private final Store store;

    IssueEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
    }
}
