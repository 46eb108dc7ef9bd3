package galmevio.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.FourDigitPin.FourDigitPinScreen;
import galmevio.pi.Login.LoginScreen;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void wrongPasswordStaysOnLoginThenRightPasswordReachesHomeWithDrawer() {
        SignIn.prepare();
        LoginScreen login = SignIn.typeLogin("110101", "wrong");
        SignIn.waitUntil(() -> "Invalid Username or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, SignIn.started(login));
        assertFalse(new Database().data_exists("UserLogin"));

        Intent home = SignIn.signIn("110101");
        assertEquals(BlankActivity.class.getName(), home.getComponent().getClassName());
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        assertTrue(new Database().data_exists("fourdigitPin"));
        assertTrue(blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment) instanceof Drawer);
    }
}
