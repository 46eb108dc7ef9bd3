package stubs.server;

import java.util.Map;

import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the attendance, regularisation, leave, comp-off and access grants screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 */
final class AttendanceEndpoints {

    private final Store store;

    AttendanceEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
    }
}
