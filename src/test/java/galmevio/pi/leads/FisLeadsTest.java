/*
 * Drives two lead screens as the signed-in user 110101 under Robolectric and checks what they do
 * with the StubServer's answers. Each test builds the activity directly and waits through
 * SignIn.waitUntil until the asynchronous answer has reached a view, then asserts on adapters,
 * toasts or dialogs. The lead list test reads the expandable adapter's group and child data. The
 * registration test fills the form in stages, so each submit trips exactly one validation toast
 * before the final submit brings up the server's answer dialog.
 */
package galmevio.pi.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.ELeadRegistrationFormActivity;
import galmevio.pi.R;
import galmevio.pi.SalesPackage.Lead.DigitalFisAct;
import galmevio.pi.SalesPackage.Lead.DigitalLeadParent;
import galmevio.pi.SignIn;
import stubs.server.StubServer;

/** The FIS lead jobs (lead conversion list, eLead register) of 110101 (app id 1) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FisLeadsTest {

    @Before
    public void setUp() {
        // The order matters: the server data is reset before the login, so changes saved by an
        // earlier test never reach this one and the login runs against fresh data.
        SignIn.prepare();
        StubServer.reset();
        SignIn.loginAs("110101");
    }

    @Test
    public void leadConversionListsTheLeadsAllocatedToTheFisWithTheirInterests() {
        DigitalFisAct screen = Robolectric.buildActivity(DigitalFisAct.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.lead_expandableview);
        // The adapter is only set once the server's answer arrives, so any read before this wait
        // would see null.
        SignIn.waitUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Groups keep the server's order; each group is a DigitalLeadParent, so the name is read
        // from the model object rather than from a rendered row.
        assertEquals("Ankit Bhatia", ((DigitalLeadParent) list.getExpandableListAdapter().getGroup(0)).getCustomer_full_name());
        assertEquals("Ritika Sood", ((DigitalLeadParent) list.getExpandableListAdapter().getGroup(1)).getCustomer_full_name());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // No click has been made, so the screen expands the first group itself once the list is
        // loaded.
        assertTrue(list.isGroupExpanded(0));
    }

    @Test
    public void eLeadChecksTheFormThenPostsToWebToLeadAndShowsTheAnswer() {
        ELeadRegistrationFormActivity form = Robolectric.buildActivity(ELeadRegistrationFormActivity.class).setup().get();
        // The dealer code field is filled from the signed-in user's data before anything is typed.
        assertEquals("ND10001", ((TextView) form.findViewById(R.id.ndw_code_elead)).getText().toString());
        type(form, R.id.first_name_edittext, "Ankit");
        type(form, R.id.last_name_edittext, "Bhatia");
        // Eight digits fail the ten-digit rule, so the first submit stops at the toast and goes no
        // further.
        type(form, R.id.phone_number_edittext, "98991001");
        form.findViewById(R.id.elead_register_submit_button).performClick();
        assertEquals("Please enter 10 digit customer mobile number", ShadowToast.getTextOfLatestToast());

        type(form, R.id.phone_number_edittext, "9899100101");
        type(form, R.id.customer_pin_code_edittext, "110007");
        ((Spinner) form.findViewById(R.id.purchase_interst)).setSelection(10);
        // With every other field now valid, the missing calling time slot is the only check left
        // to fail.
        type(form, R.id.elead_date, "24/01/2027");
        form.findViewById(R.id.elead_register_submit_button).performClick();
        assertEquals("Please select time slot for the calling", ShadowToast.getTextOfLatestToast());

        ((Spinner) form.findViewById(R.id.calling_time)).setSelection(2);
        // With a time slot chosen, the submit passes validation and posts the form.
        form.findViewById(R.id.elead_register_submit_button).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips it and only ends once the
        // server's answer dialog has replaced it.
        SignIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        String message = org.robolectric.Shadows.shadowOf(answer).getMessage().toString();
        assertTrue(message, message.contains("created for Ankit Bhatia"));
        // The form stays open while the answer is shown; the positive button is what finishes it.
        assertFalse(form.isFinishing());
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignIn.waitUntil(form::isFinishing);
    }

    /**
     * setText triggers the field's text watchers the same way typing would, but no key events are
     * sent.
     */
    private static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
