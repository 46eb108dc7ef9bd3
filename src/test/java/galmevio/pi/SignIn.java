package galmevio.pi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import galmevio.pi.FourDigitPin.FourDigitPinScreen;
import galmevio.pi.Login.LoginScreen;
import stubs.server.StubServer;

/** Test helper: signs a seeded user in through LoginScreen and the PIN screen, as a user does. */
public final class SignIn {

    public static final String PIN = "1234";

    private SignIn() {
    }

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
        fail("timed out waiting");
    }

    /** The next activity that the given one starts, once it starts one (permission requests aside). */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = started(activity)) != null);
        return next[0];
    }

    /** The next activity started so far, or null. */
    public static Intent started(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    public static LoginScreen typeLogin(String empId, String password) {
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
        Intent pin = nextStarted(typeLogin(empId, "Pi@" + empId));
        assertNotNull(pin);
        nextStarted(enterPin(PIN));
        return nextStarted(enterPin(PIN));
    }
}
