/*
 * Drives the moodometer, the COVID self-declaration, the face check and the OCR code screens under
 * Robolectric for user 110102. setUp prepares sign-in, resets the StubServer and logs in before
 * each test. Each test builds an activity, taps its views and feeds camera results back through
 * the shadow activity. It then checks which screen is started next, which toast shows and whether
 * the screen finishes. dialogOf picks a dialog by the activity that opened it, because dialogs
 * from earlier screens can still be showing. photo plays the camera by writing a one-colour JPEG
 * where the capture intent's output URI points.
 */
package galmevio.pi.support;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.forgetFileProviderRoots;
import static galmevio.pi.support.SupportCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import galmevio.pi.BlankActivity;
import galmevio.pi.FaceRecorg.FaceReocgActivity;
import galmevio.pi.FourDigitPin.FourDigitPinScreen;
import galmevio.pi.NewOCRPackage.OCRActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.moodometer.CovidSelfDeclarationActvity;
import galmevio.pi.moodometer.MoodometerActivity;
import stubs.server.StubServer;

/** The daily declarations, the face check and the OCR code check, started as nothing in the app starts them, for an FIS user (110102). */
@RunWith(RobolectricTestRunner.class)
public class DeclarationsTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
        loginAs("110102");
        // The same call is made again at the start of photo(), so each capture in a test starts
        // from the state this leaves.
        forgetFileProviderRoots();
    }

    @Test
    public void moodometerAsksForAMoodThenSavesItAndGoesHome() {
        // setup() takes the activity through create, start, resume and visible, so the screen's
        // own mood dialog is already open here.
        MoodometerActivity mood = Robolectric.buildActivity(MoodometerActivity.class).setup().get();
        // The screen's own mood dialog, not the latest one: the self-declaration screen of the test before
        // can still get its status answer and show its blocking dialog (which holds the same save button id)
        // while this screen is being set up.
        Dialog dialog = dialogOf(mood, R.id.mood_meter_save_button);
        dialog.findViewById(R.id.mood_meter_save_button).performClick();
        // a toast of an answer that comes late to an earlier screen may follow it
        SignIn.waitUntil(() -> ShadowToast.showedToast("Please select your today mood"));
        // The refused save must not have started any screen.
        assertNull(SignIn.started(mood));

        // Choosing a mood inside the dialog is the precondition for the second save to go through.
        dialog.findViewById(R.id.mood_meter_happy_main_layout).performClick();
        dialog.findViewById(R.id.mood_meter_save_button).performClick();
        // A saved mood starts BlankActivity and also finishes the moodometer, which the next line
        // checks.
        assertEquals(BlankActivity.class.getName(), SignIn.nextStarted(mood).getComponent().getClassName());
        assertTrue(mood.isFinishing());
    }

    @Test
    public void covidSelfDeclarationGoesHomeWhenFitAndBlocksWithSymptoms() {
        CovidSelfDeclarationActvity fit = Robolectric.buildActivity(CovidSelfDeclarationActvity.class).setup().get();
        // Runs the work posted during setup before the tap, so the screen has finished starting up
        // when save is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fit.findViewById(R.id.save).performClick();
        assertEquals(BlankActivity.class.getName(), SignIn.nextStarted(fit).getComponent().getClassName());

        // The second user, 110103, is the case whose declaration with fever ends in the blocking
        // dialog rather than going home.
        loginAs("110103");
        CovidSelfDeclarationActvity ill = Robolectric.buildActivity(CovidSelfDeclarationActvity.class).setup().get();
        ill.findViewById(R.id.rdb6Fever).performClick();
        ill.findViewById(R.id.save).performClick();
        // The dialog is found by the view it holds, because its button reuses the moodometer's
        // save id.
        SignIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mood_meter_save_button) != null);
        // While the blocking dialog is open the self-declaration screen stays; only the dialog's
        // button finishes it.
        assertTrue(!ill.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.mood_meter_save_button).performClick();
        assertTrue(ill.isFinishing());
    }

    @Test
    public void faceCheckAfterRegistrationGoesHomeForTheSameFaceAndToThePinForAnother() throws Exception {
        FaceReocgActivity face = Robolectric.buildActivity(FaceReocgActivity.class).setup().get();
        // Registering before any picture is taken is refused with a toast.
        face.findViewById(R.id.registr).performClick();
        assertEquals("Please click image", ShadowToast.getTextOfLatestToast());

        // Takes the registration photo in one colour; the same colour is used again below as the
        // matching face.
        photo(face, R.id.isd_morning_circle_imageview1, 0x3366cc);
        face.findViewById(R.id.registr).performClick();
        SignIn.waitUntil(() -> "Success".equals(text(face.findViewById(R.id.text_result))));
        // The check view only becomes visible after a successful registration.
        assertEquals(View.VISIBLE, face.findViewById(R.id.face_re).getVisibility());

        // The check photo has the registered colour, so done leads home.
        photo(face, R.id.face_re, 0x3366cc);
        face.findViewById(R.id.done).performClick();
        assertEquals(BlankActivity.class.getName(), SignIn.nextStarted(face).getComponent().getClassName());

        // A photo in a different colour from the registered one is a mismatch, which sends the
        // user to the PIN screen with a toast.
        photo(face, R.id.face_re, 0xcc3333);
        face.findViewById(R.id.done).performClick();
        assertEquals(FourDigitPinScreen.class.getName(), SignIn.nextStarted(face).getComponent().getClassName());
        assertEquals("Face mismatched, please enter code.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheRegisterCameraKeepsTheFaceScreenAskingForAPicture() {
        FaceReocgActivity face = Robolectric.buildActivity(FaceReocgActivity.class).setup().get();
        face.findViewById(R.id.isd_morning_circle_imageview1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(face).getNextStartedActivityForResult();
        // The cancelled capture writes no file, so the screen still has no picture and keeps
        // asking for one.
        shadowOf(face).receiveResult(capture.intent, Activity.RESULT_CANCELED, new Intent());
        face.findViewById(R.id.registr).performClick();
        assertEquals("Please click image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ocrShowsAFourDigitCodeThatRenewsEveryTwoMinutesAndTakesThePhotoOfIt() {
        OCRActivity ocr = Robolectric.buildActivity(OCRActivity.class).setup().get();
        String code = text(ocr.findViewById(R.id.ocr_otp_textview));
        assertTrue(code, code.matches("\\d{4}"));
        // At 100 s the timer must still be in its first two minutes, reading 00:xx, and the code
        // must be unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(text(ocr.findViewById(R.id.ocr_timer_textview)).startsWith("00:"));
        assertEquals(code, text(ocr.findViewById(R.id.ocr_otp_textview)));
        // 21 more seconds make 121 s, past the two-minute mark. A timer that has restarted reads
        // 01:5x, and the code is still four digits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(text(ocr.findViewById(R.id.ocr_timer_textview)).startsWith("01:5"));
        assertTrue(text(ocr.findViewById(R.id.ocr_otp_textview)).matches("\\d{4}"));

        ocr.findViewById(R.id.ocr_photo_imageview).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(ocr).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // An empty result intent is enough, because the screen reads the photo from the file it
        // asked the camera to write.
        shadowOf(ocr).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // The save row shows from the start; the code row goes once the photo is read.
        SignIn.waitUntil(() -> ocr.findViewById(R.id.ocr_otp_main_layout).getVisibility() == View.GONE);
        // The save row must still be visible after the code row has gone.
        assertEquals(View.VISIBLE, ocr.findViewById(R.id.ocr_save_main_layout).getVisibility());
    }

    /** The dialog on screen that the given screen itself opened and that holds the view. */
    static Dialog dialogOf(Activity screen, int viewId) {
        // Only dialogs Robolectric recorded as shown are searched, and the first one that passes
        // all three checks is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context can be a ContextThemeWrapper around the activity. The loop
            // unwraps base contexts until it reaches the screen or a context that is not a
            // wrapper.
            while (context != screen && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == screen && dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        // Failing as an assertion makes a missing dialog read as a test failure.
        throw new AssertionError("no dialog of " + screen + " on screen holds the view");
    }

    /** Taps the picture view and hands back a photo of one colour as the camera app would write it. */
    static void photo(Activity activity, int viewId, int colour) throws Exception {
        // Applied before each tap, so a second photo on the same screen starts from the same state
        // as the first.
        forgetFileProviderRoots();
        activity.findViewById(viewId).performClick();
        // The tap must have launched an image capture; its intent carries the URI the screen
        // expects the picture at.
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64×48 RGB image is filled pixel by pixel with the one colour, so any two photos differ
        // only by that colour.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, colour);
            }
        }
        // The screens hand the camera a FileProvider URI of their files folder ("files" root).
        assertEquals("files", output.getPathSegments().get(0));
        // Maps the URI onto the files folder. For example, a URI path of /files/images/x.jpg
        // becomes filesDir/images/x.jpg.
        File file = new File(activity.getFilesDir(), output.getPath().substring("/files/".length()));
        // The subfolder named in the URI may not exist yet in a fresh test sandbox.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        // The result is delivered only after the file is written, so the screen finds the picture
        // when it handles the result.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }
}
