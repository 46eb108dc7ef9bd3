package stubs.server;

import java.util.Map;

import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the leads and AVC Cam (lead lists, PJP, demo kits, DSR, visits, eLead, MIS) screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 */
final class LeadEndpoints {

    private final Store store;

    LeadEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
    }
}
