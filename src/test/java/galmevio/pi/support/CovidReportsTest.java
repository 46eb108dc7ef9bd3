/*
 * Robolectric tests that drive the COVID report and vaccine certificate screens as user 110102
 * against the stub server. Each test taps buttons and reads the latest toast to check each
 * validation step in turn, until a save finishes the screen. Photos arrive either through
 * DeclarationsTest.photo, a normal camera round trip, or through photoAfterRecreation, where the
 * result reaches a recreated activity. Dates go through the local pickDate, which sets the newest
 * DatePickerDialog. The vaccine test relies on what the stub holds after each upload carrying over
 * to the next activity within the same test.
 */
package galmevio.pi.support;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.forgetFileProviderRoots;
import static galmevio.pi.support.DeclarationsTest.photo;
import static galmevio.pi.support.SupportCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.coviddeclaration.CovidDeclarationActivity;
import galmevio.pi.coviddeclaration.CovidVaccineActivity;
import galmevio.pi.sales.SalesEntryTest;
import stubs.server.StubServer;

/** COVID report and vaccine certificate uploads of an FIS user (110102), started with the extras the code reads (none). */
@RunWith(RobolectricTestRunner.class)
public class CovidReportsTest {

    @Before
    public void setUp() {
        // prepare, then StubServer.reset, then loginAs: each test signs in against a stub emptied
        // of earlier uploads, which the vaccine test's first-dose layout depends on.
        SignIn.prepare();
        StubServer.reset();
        loginAs("110102");
    }

    @Test
    public void covidReportShowsTheEmployeeChecksDateAndPhotoThenUploads() throws Exception {
        CovidDeclarationActivity report = Robolectric.buildActivity(CovidDeclarationActivity.class).setup().get();
        // The employee details load asynchronously, so the test polls until the name is filled in
        // before checking the id beside it.
        SignIn.waitUntil(() -> "Amit Singh".equals(text(report.findViewById(R.id.name))));
        assertEquals("110102", text(report.findViewById(R.id.empId)));

        report.findViewById(R.id.saveReport).performClick();
        // With nothing chosen, the date check is reported before any image check.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.date).performClick();
        // Month 11 is zero-based, so this picks December, shown by the screen as 2026-12-09.
        pickDate(2026, 11, 9);
        assertEquals("2026-12-09", text(report.findViewById(R.id.date)));
        report.findViewById(R.id.saveReport).performClick();
        assertEquals("Image 1 is mandatory", ShadowToast.getTextOfLatestToast());
        // image 1's camera is cancelled: the next photo, taken for image 2, stays image 2
        forgetFileProviderRoots();
        report.findViewById(R.id.uploadOneImage).performClick();
        // A cancelled result for image 1, delivered to the request the tap started.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        photo(report, R.id.uploadTwoImage, 0x777777);
        report.findViewById(R.id.saveReport).performClick();
        // Image 1 is still reported missing: the cancelled request did not make the next photo
        // count as image 1.
        assertEquals("Image 1 is mandatory", ShadowToast.getTextOfLatestToast());

        photo(report, R.id.uploadOneImage, 0x999999);
        photo(report, R.id.uploadTwoImage, 0x777777);
        report.findViewById(R.id.saveReport).performClick();
        // The upload is asynchronous, so the toast is checked only once the screen has begun
        // finishing.
        SignIn.waitUntil(report::isFinishing);
        assertEquals("Positive Report Uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void negativeReportWithImageOneAloneIsStoredWithIt() throws Exception {
        CovidDeclarationActivity report = Robolectric.buildActivity(CovidDeclarationActivity.class).setup().get();
        report.findViewById(R.id.date).performClick();
        pickDate(2026, 11, 20);
        // A photo of the positive report is not the negative report's evidence.
        photo(report, R.id.uploadOneImage, 0x777777);
        report.findViewById(R.id.saveNegativeReport).performClick();
        // The positive report's image 1 does not satisfy the negative report's image 1 check.
        assertEquals("Image 1 is mandatory", ShadowToast.getTextOfLatestToast());
        photo(report, R.id.uploadOneNegativeImage, 0x999999);
        report.findViewById(R.id.saveNegativeReport).performClick();
        // The stand-in refuses a report without image 1, and the screen then stays open.
        SignIn.waitUntil(report::isFinishing);
        assertEquals("Negative Report Uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vaccineCertificatesGoDoseByDoseAndTheFormFollowsWhatIsOnRecord() throws Exception {
        CovidVaccineActivity first = Robolectric.buildActivity(CovidVaccineActivity.class).setup().get();
        // With no dose on record after the reset, only the first-dose form is shown.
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
        // Choosing yes makes a bill amount required; switching to no drops that requirement, so
        // the next save goes through.
        assertEquals("Please Enter Bill Amount", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.check_no).performClick();
        first.findViewById(R.id.save_first).performClick();
        SignIn.waitUntil(first::isFinishing);
        assertEquals("Certificate Uploaded", ShadowToast.getTextOfLatestToast());

        CovidVaccineActivity second = Robolectric.buildActivity(CovidVaccineActivity.class).setup().get();
        // The first dose is now on record at the stub, so a new screen shows only the second-dose
        // form.
        SignIn.waitUntil(() -> second.findViewById(R.id.second_dose_layout).getVisibility() == View.VISIBLE
                && second.findViewById(R.id.first_dose_layout).getVisibility() == View.GONE);
        assertTrue(second.findViewById(R.id.second_dose_layout).isEnabled());
        second.findViewById(R.id.select_second_date).performClick();
        pickDate(2026, 8, 1);
        // the certificate's camera is cancelled: the bill photo that follows stays the bill
        second.findViewById(R.id.certificate1_upload).performClick();
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        photo(second, R.id.bill_upload1, 0x444488);
        second.findViewById(R.id.save_second).performClick();
        assertEquals("Please click image of second certificate", ShadowToast.getTextOfLatestToast());
        photo(second, R.id.certificate1_upload, 0x884444);
        photo(second, R.id.bill_upload1, 0x444488);
        second.findViewById(R.id.check_yes1).performClick();
        ((EditText) second.findViewById(R.id.amount1)).setText("250");
        second.findViewById(R.id.save_second).performClick();
        SignIn.waitUntil(second::isFinishing);
        assertEquals("Certificate Uploaded", ShadowToast.getTextOfLatestToast());

        CovidVaccineActivity done = Robolectric.buildActivity(CovidVaccineActivity.class).setup().get();
        // Both doses on record: the screen reports it and disables the second-dose form and its
        // save button.
        SignIn.waitUntil(() -> "You have Already Submitted Both Certificate".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.findViewById(R.id.second_dose_layout).isEnabled());
        assertFalse(done.findViewById(R.id.save_second).isEnabled());
    }

    @Test
    public void galleryImageOneAndACameraImageTwoThatComesBackAfterTheScreenWasMadeAgainAreUploaded() throws Exception {
        // Image 2 comes from a camera result after recreation; image 1 is picked from a content
        // URI below.
        CovidDeclarationActivity report = photoAfterRecreation(Robolectric.buildActivity(CovidDeclarationActivity.class).setup(), R.id.uploadTwoImage);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(report.getCacheDir(), "invoice.jpg"));
        // The file is written before the provider is registered and the pick result delivered, so
        // it exists when the screen reads the URI.
        Robolectric.setupContentProvider(SalesEntryTest.PhotoProvider.class, "galmevio.pi.test.photos");
        report.findViewById(R.id.uploadPdf1).performClick();
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://galmevio.pi.test.photos/invoice.jpg")));
        report.findViewById(R.id.date).performClick();
        pickDate(2026, 11, 10);
        // The save goes through with the picked image 1 and the recreated screen's image 2.
        report.findViewById(R.id.saveReport).performClick();
        SignIn.waitUntil(report::isFinishing);
        assertEquals("Positive Report Uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCertificatePhotoThatComesBackAfterTheScreenWasMadeAgainIsUploaded() throws Exception {
        CovidVaccineActivity first = photoAfterRecreation(Robolectric.buildActivity(CovidVaccineActivity.class).setup(), R.id.certificate_upload);
        first.findViewById(R.id.select_first_date).performClick();
        pickDate(2026, 5, 1);
        first.findViewById(R.id.check_no).performClick();
        first.findViewById(R.id.save_first).performClick();
        SignIn.waitUntil(first::isFinishing);
        assertEquals("Certificate Uploaded", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the picture view; the screen is made again (low memory) while the camera app is open, then the photo comes back. */
    private static <T extends Activity> T photoAfterRecreation(ActivityController<T> controller, int viewId) throws Exception {
        // Cleared before the tap, for the same reason as in the first test, since the URI is built
        // during the tap.
        forgetFileProviderRoots();
        controller.get().findViewById(viewId).performClick();
        // Read from the first instance, because after recreate controller.get() returns a new
        // activity that did not start this request.
        Uri output = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        controller.recreate();
        T screen = controller.get();
        // The URI is taken to sit under the files root: for /files/a/b.jpg, stripping the seven
        // characters of "/files/" gives a/b.jpg under getFilesDir.
        File file = new File(screen.getFilesDir(), output.getPath().substring("/files/".length()));
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The result goes to the new instance with request code 1; the upload can only succeed if
        // the screen kept the pending output across recreation.
        shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        return screen;
    }

    /**
     * Works on the newest dialog, so a date field must have been tapped just before; month is
     * zero-based as in DatePickerDialog.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date listener's posted work before the next tap or
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
