/*
 * Runs the login chain end to end against the stub server, each test calling prepare and then
 * StubServer.reset so seeded server state starts fresh. Outcomes are read from toasts, dialogs,
 * started intents and local database tables. The helper accessMessage reads the access dialog's
 * text and returns an empty string when none is showing, so conditions polled by waitUntil stay
 * false rather than throwing.
 */
package galmevio.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.FourDigitPin.FourDigitPinScreen;
import galmevio.pi.Login.ForgetPasswordActivity;
import galmevio.pi.Login.LoginScreen;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void wrongPasswordStaysOnLoginThenRightPasswordReachesHomeWithDrawer() {
        SignIn.prepare();
        StubServer.reset();
        LoginScreen login = SignIn.typeLogin("110101", "wrong");
        // A null from started shows that the login screen launched no activity after the rejected
        // password, and UserLogin stays empty.
        SignIn.waitUntil(() -> "Invalid Username or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, SignIn.started(login));
        assertFalse(new Database().data_exists("UserLogin"));

        // The same user then signs in with the correct password, and the returned home intent is
        // built into the activity to inspect its drawer fragment.
        Intent home = SignIn.signIn("110101");
        assertEquals(BlankActivity.class.getName(), home.getComponent().getClassName());
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        // A fourdigitPin table existing shows that the PIN step stored its value.
        assertTrue(new Database().data_exists("fourdigitPin"));
        assertTrue(blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment) instanceof Drawer);
    }

    @Test
    public void blockedUserRequestsAccessAndIsThenToldTheRequestIsPending() {
        SignIn.prepare();
        StubServer.reset();
        LoginScreen login = SignIn.typeLogin("110104", "Pi@110104");
        SignIn.waitUntil(() -> accessMessage().startsWith("As a result of not-use"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the dialog's check-access button sends the access request; the message text
        // then changes to the pending notice.
        dialog.findViewById(R.id.check_access_button).performClick();
        SignIn.waitUntil(() -> accessMessage().startsWith("We are reviewing"));

        LoginScreen again = SignIn.typeLogin("110104", "Pi@110104");
        // The condition requires a newer dialog than the first, so the earlier dialog's pending
        // text cannot satisfy it.
        SignIn.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && accessMessage().startsWith("We are reviewing"));
        assertEquals(null, SignIn.started(login));
        assertEquals(null, SignIn.started(again));
        assertFalse(new Database().data_exists("UserLogin"));
    }

    @Test
    public void sellOutTrainerWithNoStoredRoleIsSentToPickAStoreAtPinLogin() {
        SignIn.prepare();
        StubServer.reset();
        SignIn.loginAs("110103");
        // Clearing LoginExtraParam removes the tlId and fisSellOut values that loginAs stored,
        // leaving no stored role before the two PIN screens run.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit().clear().commit();
        SignIn.nextStarted(SignIn.enterPin(SignIn.PIN));
        Intent next = SignIn.nextStarted(SignIn.enterPin(SignIn.PIN));
        assertEquals(StoreSelection.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void proceedingWithNoSavedStoreCodesKeepsTheLoginRow() {
        SignIn.prepare();
        StubServer.reset();
        SignIn.loginAs("110103");
        StoreSelection stores = Robolectric.buildActivity(StoreSelection.class).setup().get();
        // Proceeding with no store codes saved ends in the "Something is wrong" toast, with the
        // login row kept and no activity started.
        stores.findViewById(R.id.store_selection_proceed_button).performClick();
        SignIn.waitUntil(() -> "Something is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new Database().data_exists("UserLogin"));
        assertEquals(null, SignIn.started(stores));
    }

    @Test
    public void forgottenPasswordWithAWrongOtpGetsTheServersReason() {
        SignIn.prepare();
        StubServer.reset();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.forgotPassword).performClick();
        // The intent the login screen started is used to build the forgot-password activity, as
        // the app would open it.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, SignIn.nextStarted(login)).setup().get();
        ((EditText) forget.findViewById(R.id.empid)).setText("110101");
        forget.findViewById(R.id.sentotp).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith never runs on null.
        SignIn.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent"));
        ((EditText) forget.findViewById(R.id.password)).setText("Pi@New110101");
        ((EditText) forget.findViewById(R.id.confPass)).setText("Pi@New110101");
        ((EditText) forget.findViewById(R.id.editotp)).setText("12345");
        forget.findViewById(R.id.save).performClick();
        SignIn.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // After the "Invalid OTP" toast, the screen stays open rather than finishing.
        assertFalse(forget.isFinishing());
    }

    private static String accessMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.check_access_message);
        // Returns an empty string when there is no dialog, no message view, or the dialog is no
        // longer showing, so a dismissed dialog never matches.
        return message == null || !dialog.isShowing() ? "" : message.getText().toString();
    }
}
