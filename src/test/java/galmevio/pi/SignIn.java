/*
 * Drives the login flow for Robolectric tests. prepare starts the stub server and grants
 * permissions, and must run before any screen is built; signIn calls it itself. typeLogin and
 * enterPin build a screen, fill its fields and click, while nextStarted and started read the
 * activity that a screen launched next. signIn chains these steps through the real screens,
 * whereas loginAs writes the stored login row and preferences directly from the seed file,
 * skipping the server round trip.
 */
package galmevio.pi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.FourDigitPin.FourDigitPinScreen;
import galmevio.pi.Login.LoginScreen;
import galmevio.pi.Utils.SSLClass;
import stubs.server.StubServer;

/** Test helper: signs a seeded user in through LoginScreen and the PIN screen, as a user does. */
public final class SignIn {

    /**
     * The same PIN is typed twice by signIn, first to set it and then to enter it.
     */
    public static final String PIN = "1234";

    private SignIn() {
    }

    /**
     * Permissions are granted on the shadow application, so screens that check them at runtime
     * find them already granted.
     */
    public static void prepare() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Idles the main looper until the condition holds, for at most 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // Each pass idles the main looper before testing the condition, so callbacks posted from
        // background threads run first; the 20 ms sleep gives those threads time to progress.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // fail throws AssertionError, so a timeout ends the test instead of returning.
        fail("timed out waiting");
    }

    /** The next activity that the given one starts, once it starts one (permission requests aside). */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The condition stores what it found, because getNextStartedActivity consumes each intent
        // and a second poll would miss it.
        waitUntil(() -> (next[0] = started(activity)) != null);
        return next[0];
    }

    /** The next activity started so far, or null. */
    public static Intent started(Activity activity) {
        Intent intent;
        // Each call removes an intent from the shadow's queue; intents without a component are
        // consumed and skipped, so a later call never sees them.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    public static LoginScreen typeLogin(String empId, String password) {
        // setup() runs the create, start and resume stages, so the views exist before they are
        // filled.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText(empId);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        login.findViewById(R.id.login_done_button).performClick();
        return login;
    }

    public static FourDigitPinScreen enterPin(String pin) {
        FourDigitPinScreen screen = Robolectric.buildActivity(FourDigitPinScreen.class).setup().get();
        int[] ids = {R.id.four_digit_pin_first_edittext, R.id.four_digit_pin_second_edittext,
                R.id.four_digit_pin_three_edittext, R.id.four_digit_pin_four_edittext};
        // Each of the four fields gets one character; a PIN shorter than four characters makes
        // substring throw.
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(pin.substring(i, i + 1));
        }
        Button okay = screen.findViewById(R.id.four_digit_pin_okay_button);
        okay.performClick();
        return screen;
    }

    /** Signs the user in, sets the PIN, enters it, and returns the intent of the home screen. */
    public static Intent signIn(String empId) {
        prepare();
        // The password is built as "Pi@" followed by the id, e.g. 110101 gives "Pi@110101"; the
        // login screen's next activity is the PIN screen.
        Intent pin = nextStarted(typeLogin(empId, "Pi@" + empId));
        assertNotNull(pin);
        // The first PIN screen sets the PIN, and its next intent is discarded; the second enters
        // it, and its next intent is the home screen returned to the caller.
        nextStarted(enterPin(PIN));
        return nextStarted(enterPin(PIN));
    }

    /** The seed's row of the employee. */
    public static JSONObject employee(String empId) throws Exception {
        // The path is relative to the working directory, and the whole seed file is parsed as one
        // JSON array of employee objects.
        JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/seed/employees.json")), "UTF-8"));
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("empId").equals(empId)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no seeded employee " + empId);
    }

    /** Stores the login row and extra login values as LoginScreen does after login (its SSL set-up too). */
    public static void loginAs(String empId) {
        try {
            JSONObject emp = employee(empId);
            SSLClass.handleSSLHandshake();
            new UserTable(); // declares the tables, as the login screen does
            // Clearing the table first leaves exactly one login row, with id "1".
            new Database().deleteAllRow("UserLogin");
            LoginData row = new LoginData();
            row.id = "1";
            row.user_id = empId;
            row.name = emp.getString("empName");
            row.user_password = emp.getString("password");
            row.branchid = emp.getString("branchId");
            row.app_id = emp.getString("appId");
            row.app_id1 = emp.getString("appId1");
            row.fisType = emp.getString("fisType");
            // getString fields are required and throw if missing, which the catch turns into a
            // test failure; agency falls back to an empty string, and NDWDCode and dealerId fall
            // back to null.
            row.agency = emp.optString("agency");
            row.NDWDCode_code = emp.optString("NDWDCode", null);
            row.dealer_id = emp.optString("dealerId", null);
            new LoginDataMapper().add_info(row);
            // commit writes synchronously, so the values are readable by the next screen built in
            // the same test.
            RuntimeEnvironment.getApplication().getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit()
                    .putString("tlId", emp.getString("tlId")).putString("fisSellOut", emp.getString("fisSellOut")).commit();
        } catch (Exception e) {
            // Wrapping in AssertionError lets callers skip checked exceptions and still fails the
            // test.
            throw new AssertionError(e);
        }
    }
}
