package galmevio.pi.support;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.support.DeclarationsTest.photo;
import static galmevio.pi.support.SupportCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.coviddeclaration.CovidDeclarationActivity;
import galmevio.pi.coviddeclaration.CovidVaccineActivity;
import stubs.server.StubServer;

/** COVID report and vaccine certificate uploads of an FIS user (110102), started with the extras the code reads (none). */
@RunWith(RobolectricTestRunner.class)
public class CovidReportsTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
        loginAs("110102");
    }

    @Test
    public void covidReportShowsTheEmployeeChecksDateAndPhotoThenUploads() throws Exception {
        CovidDeclarationActivity report = Robolectric.buildActivity(CovidDeclarationActivity.class).setup().get();
        SignIn.waitUntil(() -> "Amit Singh".equals(text(report.findViewById(R.id.name))));
        assertEquals("110102", text(report.findViewById(R.id.empId)));

        report.findViewById(R.id.saveReport).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.date).performClick();
        pickDate(2026, 11, 9);
        assertEquals("2026-12-09", text(report.findViewById(R.id.date)));
        report.findViewById(R.id.saveReport).performClick();
        assertEquals("Image 1 is mandatory", ShadowToast.getTextOfLatestToast());

        photo(report, R.id.uploadOneImage, 0x999999);
        photo(report, R.id.uploadTwoImage, 0x777777);
        report.findViewById(R.id.saveReport).performClick();
        SignIn.waitUntil(report::isFinishing);
        assertEquals("Positive Report Uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void negativeReportWithImageOneAloneIsStoredWithIt() throws Exception {
        CovidDeclarationActivity report = Robolectric.buildActivity(CovidDeclarationActivity.class).setup().get();
        report.findViewById(R.id.date).performClick();
        pickDate(2026, 11, 20);
        photo(report, R.id.uploadOneNegativeImage, 0x999999);
        report.findViewById(R.id.saveNegativeReport).performClick();
        // The stand-in refuses a report without image 1, and the screen then stays open.
        SignIn.waitUntil(report::isFinishing);
        assertEquals("Negative Report Uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vaccineCertificatesGoDoseByDoseAndTheFormFollowsWhatIsOnRecord() throws Exception {
        CovidVaccineActivity first = Robolectric.buildActivity(CovidVaccineActivity.class).setup().get();
        SignIn.waitUntil(() -> first.findViewById(R.id.second_dose_layout).getVisibility() == View.GONE
                && first.findViewById(R.id.first_dose_layout).getVisibility() == View.VISIBLE);
        first.findViewById(R.id.save_first).performClick();
        assertEquals("Please select date of first dose", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.select_first_date).performClick();
        pickDate(2026, 5, 1);
        first.findViewById(R.id.save_first).performClick();
        assertEquals("Please click image of first certificate", ShadowToast.getTextOfLatestToast());
        photo(first, R.id.certificate_upload, 0x448844);
        first.findViewById(R.id.check_yes).performClick();
        first.findViewById(R.id.save_first).performClick();
        assertEquals("Please Enter Bill Amount", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.check_no).performClick();
        first.findViewById(R.id.save_first).performClick();
        SignIn.waitUntil(first::isFinishing);
        assertEquals("Certificate Uploaded", ShadowToast.getTextOfLatestToast());

        CovidVaccineActivity second = Robolectric.buildActivity(CovidVaccineActivity.class).setup().get();
        SignIn.waitUntil(() -> second.findViewById(R.id.second_dose_layout).getVisibility() == View.VISIBLE
                && second.findViewById(R.id.first_dose_layout).getVisibility() == View.GONE);
        assertTrue(second.findViewById(R.id.second_dose_layout).isEnabled());
        second.findViewById(R.id.select_second_date).performClick();
        pickDate(2026, 8, 1);
        photo(second, R.id.certificate1_upload, 0x884444);
        photo(second, R.id.bill_upload1, 0x444488);
        second.findViewById(R.id.check_yes1).performClick();
        ((EditText) second.findViewById(R.id.amount1)).setText("250");
        second.findViewById(R.id.save_second).performClick();
        SignIn.waitUntil(second::isFinishing);
        assertEquals("Certificate Uploaded", ShadowToast.getTextOfLatestToast());

        CovidVaccineActivity done = Robolectric.buildActivity(CovidVaccineActivity.class).setup().get();
        SignIn.waitUntil(() -> "You have Already Submitted Both Certificate".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.findViewById(R.id.second_dose_layout).isEnabled());
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
