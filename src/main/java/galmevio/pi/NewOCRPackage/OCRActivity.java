/*
 * Shows a random four-digit code with a two-minute countdown, has the user photograph it with the
 * camera app, then reads the photo with the Play Services text recognizer and reports whether the
 * code appears among the recognised digits. Control runs from the photo button through the
 * permission check to an ACTION_IMAGE_CAPTURE intent that writes into destination via imageUri.
 * onActivityResult then starts OnActivityOCRGenerater, whose background step decodes the photo and
 * whose UI step runs detection and swaps the layouts. destination, imageUri, random_otp and
 * countDownTimer are shared across these stages, so a capture must come before the task. After a
 * result, Save writes a snapshot of the capture layout to DCIM and finishes, while Retry restores
 * the capture screen with a new timer.
 */
package galmevio.pi.NewOCRPackage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.R;

public class OCRActivity extends AppCompatActivity {
   ImageView imageView;
   TextView textView,otpTextview,timerTextview,topOtpTextview,toptextview,ocrCaptureStatusTextview,ocrCapturedateTextveiw,saveTextview,retryTextview;
   ImageView background_imageview,photobutton;
   private TextRecognizer detector;
   Random rand;
    CountDownTimer countDownTimer;
    /**
     * The code on screen and the one OCR output is compared against; each timer's onFinish
     * replaces it.
     */
    String random_otp;
   ProgressDialog progressDialog;
    LinearLayout topotpLinearLayout;
  /**
   * destination is the camera's output file for the current capture, and imagedestination is the
   * saved snapshot file.
   */
  File folder, imagedestination, destination;
   String filePath,filenameParam;
   /**
    * The form of destination handed to the camera app; it is set on each capture and read back in
    * the background step.
    */
   Uri imageUri;
    LinearLayout otpmainLayout,cameraBottomLayout,saveBottomLayout;
    FrameLayout imageSaveLinearLayout;
    FileOutputStream out = null;
    File file;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
      /*user permission code start here*/
    private boolean checkPermissionsCamera() {
        // Collects only the permissions not yet granted and requests them in one call, returning
        // false when a request was made, so that tap starts no capture and the user must tap again
        // after granting. If the check throws, the exception is logged and true is returned.
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissionsCamera) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), REQUEST_CAMERA);
                return false;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Camera access is needed to take the photo, and both storage permissions because the photo is
     * written under the public DCIM directory and read back afterwards.
     */
    String[] permissionsCamera = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Used both as the permission request code and as the camera intent's request code, which
     * onActivityResult matches against.
     */
    public int REQUEST_CAMERA = 99  ;
    /*user permission code end here*/
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);
        imageView = findViewById(R.id.new_ocr_imageview);
        textView = findViewById(R.id.new_ocr_textview);
        background_imageview = findViewById(R.id.ocr_background_imageview);
        otpTextview = findViewById(R.id.ocr_otp_textview);
        timerTextview = findViewById(R.id.ocr_timer_textview);
        photobutton = findViewById(R.id.ocr_photo_imageview);
        topOtpTextview = findViewById(R.id.ocr_top_otp_textview);
        topotpLinearLayout = findViewById(R.id.top_otp_linear_layout);
        toptextview = findViewById(R.id.ocr_top_textview);
        otpmainLayout = findViewById(R.id.ocr_otp_main_layout);
        cameraBottomLayout = findViewById(R.id.ocr_camera_bottom_main_layout);
        ocrCaptureStatusTextview = findViewById(R.id.ocr_capture_text);
        ocrCapturedateTextveiw = findViewById(R.id.ocr_capture_date_text);
        saveBottomLayout = findViewById(R.id.ocr_save_main_layout);
        saveTextview = findViewById(R.id.ocr_save_textview);
        retryTextview = findViewById(R.id.ocr_retry_textview);
        imageSaveLinearLayout = findViewById(R.id.ocr_imagecapture_linearLayout);

        // Built once and reused for every capture; isOperational is checked before each detection
        // because the recognizer can be unavailable.
        detector = new TextRecognizer.Builder(this).build();

        interNetDialogBox.internetDialogBox(this,"");

        rand = new Random();
        // nextInt(10000) gives 0 to 9999 and %04d zero-pads it, so 42 becomes "0042" and the code
        // always has exactly four characters.
        int num2 = rand.nextInt((10000));
        random_otp = String.format("%04d", num2);
        otpTextview.setText(""+random_otp);

        // Counts down 120000 ms with one tick per second; on finish it restarts itself and draws a
        // new code, so each code is shown for one two-minute cycle.
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                // For 95000 ms left: 95 seconds gives minute 1 and second 35, displayed as
                // "01:35".
                long minute = (((millisUntilFinished / 1000) / 60) % 60);
                long second = (millisUntilFinished / 1000) % 60;
                String formattedTime=String.format("%02d:%02d",minute,second);
                timerTextview.setText(formattedTime);
            }

            public void onFinish() {
                // The same instance restarts before the new code is drawn, so the countdown never
                // stops while the capture screen is up.
                countDownTimer.start();
                rand = new Random();
                int num22 = rand.nextInt((10000));
                random_otp = String.format("%04d", num22);
                otpTextview.setText(""+random_otp);
            }
        }.start();

        /*object of photobutton here*/
        photobutton.setOnClickListener(view -> {
            // The capture proceeds only when every permission is already granted; otherwise a
            // toast is shown.
            if (checkPermissionsCamera()) {
                    String folder_main = "Panasonic";
                    // Photos go into a subfolder of the public DCIM directory; mkdir creates only
                    // that last folder.
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder_main);
                if (!folder.exists()) {
                    folder.mkdir();
                } else if (folder.exists()) {
                }
                // The name has second resolution, so two captures within the same second share one
                // file name.
                String filename = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                destination = new File(folder, filename);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        imageUri = FileProvider.getUriForFile(
                                OCRActivity.this, getApplicationContext().getPackageName() + ".provider", destination);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        this.sendBroadcast(mediaScanIntent);
                        System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        imageUri = Uri.fromFile(destination);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        this.sendBroadcast(mediaScanIntent);
                        System.out.println("XXXX image uri less than SDK 24= " + imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                System.out.println("XXXX image destination = " + destination);

                // EXTRA_OUTPUT makes the camera app write the full image to imageUri instead of
                // returning a thumbnail, and the result comes back to onActivityResult under
                // REQUEST_CAMERA.
                Intent intent0 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent0.putExtra("android.intent.extra.screenOrientation", 1);
                intent0.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent0.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent0, REQUEST_CAMERA);

            } else {
                Toast.makeText(OCRActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancels the self-restarting timer so it no longer fires and updates views after the
        // activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture starts processing; a cancelled camera leaves the capture
        // screen and timer running as they were.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {

            try {
               // A new task instance is created for each capture because an AsyncTask can run only
               // once.
               new OnActivityOCRGenerater().execute();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

        /*on activity result asynctask calss start here*/
        public class OnActivityOCRGenerater extends AsyncTask<Void, Void, Void> {
            /**
             * Decoded photo, written on the background thread and read in onPostExecute; it stays
             * null if decoding fails, which the detection check tests for.
             */
            Bitmap bm;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                System.out.println("i m in pre ");
                // Every path through onPostExecute dismisses this dialog, some of them more than
                // once.
                progressDialog = ProgressDialog.show(OCRActivity.this, "", "Please Wait...");
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    System.out.println("i m in do in");
                    // createNewFile does nothing and returns false when the camera has already
                    // written the file, so the photo is left intact.
                    destination.createNewFile();
                    // Reads back through the same URI the camera wrote to; try-with-resources
                    // closes the stream even if decoding throws.
                    try (InputStream imageStream = OCRActivity.this.getContentResolver().openInputStream(imageUri)) {
                        bm = BitmapFactory.decodeStream(imageStream);
                    }

                    // Inserts the decoded bitmap into MediaStore as a new image and resolves its
                    // path through the DATA column; a failure here is caught, leaving file and
                    // filePath unset while bm is already decoded.
                    Uri tempUri = getImageUri(OCRActivity.this, bm);
                    file = new File(getRealPathFromURI(tempUri));
                    System.out.println("file = "+file);
                    filenameParam = file.getName().trim();
                    filePath = getRealPathFromURI(tempUri);
                    System.out.println("file path = "+ filePath);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                System.out.println("i m in post ");

                // Runs on the UI thread, so views can change here: the photo replaces the
                // background and the capture controls give way to the save bar.
                background_imageview.setImageBitmap(bm);
                toptextview.setVisibility(View.GONE);
                otpmainLayout.setVisibility(View.GONE);
                cameraBottomLayout.setVisibility(View.GONE);
                saveBottomLayout.setVisibility(View.VISIBLE);
                // Stopping the timer freezes random_otp, so the code being compared cannot change
                // during the check.
                countDownTimer.cancel();
                if (detector.isOperational() && bm != null) {
                    Frame frames = new Frame.Builder().setBitmap(bm).build();
                    SparseArray<TextBlock> textBlocks = detector.detect(frames);
                    String blocks = "";
                    String lines = "";
                    String words = "";
                    // blocks accumulates across iterations and is normalised on each pass.
                    // Appending "AB 0 042" gives "AB0042" once spaces are removed, then a line
                    // break and "0042" once non-digit runs become one line break. Digits split by spaces can still
                    // match.
                    for (int index = 0; index < textBlocks.size(); index++) {
                        //extract scanned text blocks here
                        TextBlock tBlock = textBlocks.valueAt(index);
                        blocks = blocks + "\n" + tBlock.getValue() + "\n" + "\n";
                        System.out.println("String blocks inside block loop = " + blocks);
                        blocks = blocks.trim();
                        blocks = blocks.replaceAll(" ", "");
                        blocks = blocks.replaceAll("[^0-9]+", "\n");
                        for (Text line : tBlock.getComponents()) {
                            //extract scanned text lines here
                            lines = lines + line.getValue() + "\n";
                            for (Text element : line.getComponents()) {
                                //extract scanned text words here
                                words = words + element.getValue() + ", ";
                            }
                        }
                        System.out.println("otp= "+random_otp);
                     // The match is tested after each block, but because blocks only grows, once
                     // one block yields the code every later pass matches too, so the final
                     // display shows success if any block contained it.
                     if (blocks.contains(random_otp)) {
                            progressDialog.dismiss();
                            // Gives a full month name and 12-hour time with an AM/PM marker,
                            // formatted in the default locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a");
                            Date currentData = new Date();
                            String today_date = sdf.format(currentData);
                            topOtpTextview.setText(random_otp);
                            System.out.println("Today Date = " + today_date);
                            ocrCaptureStatusTextview.setText("Successfully Matched");
                            topotpLinearLayout.setVisibility(View.VISIBLE);
                            retryTextview.setVisibility(View.GONE);
                            ocrCaptureStatusTextview.setTextColor(getResources().getColor(R.color.green_save));
                            ocrCapturedateTextveiw.setTextColor(getResources().getColor(R.color.green_save));
                            ocrCapturedateTextveiw.setVisibility(View.VISIBLE);
                            ocrCaptureStatusTextview.setVisibility(View.VISIBLE);
                            ocrCapturedateTextveiw.setText(today_date);
                        } else {
                            progressDialog.dismiss();
                            topOtpTextview.setText(random_otp);
                            ocrCaptureStatusTextview.setText("OTP Not Matched");
                            retryTextview.setVisibility(View.VISIBLE);
                            topotpLinearLayout.setVisibility(View.VISIBLE);
                            ocrCaptureStatusTextview.setVisibility(View.VISIBLE);
                            ocrCaptureStatusTextview.setTextColor(getResources().getColor(R.color.red));
                            ocrCapturedateTextveiw.setVisibility(View.GONE);
                        }
                    }
                    // With no blocks the loop never ran, so no match status was set and only the
                    // failure text appears.
                    if (textBlocks.size() == 0) {
                        progressDialog.dismiss();
                        textView.setText("Scan Failed: Found nothing to scan");
                    } else {
                        progressDialog.dismiss();
                        System.out.println("inside else condition = " +blocks);
                        textView.setText("Result = " +"\n" + "\n" + "Blocks = " + blocks + "\n" + "\n" + "Lines = " +
                                lines + "\n" + "\n" + "Words = " + words);
                    }
                }
                else {
                    progressDialog.dismiss();
                    textView.setText("Could not set up the detector!");
                }

                // Listeners are attached after each result; the drawing cache captures
                // imageSaveLinearLayout exactly as it is currently displayed.
                saveTextview.setOnClickListener(view -> {
                    imageSaveLinearLayout.setDrawingCacheEnabled(true);
                    imageSaveLinearLayout.buildDrawingCache();
                    Bitmap bitmap = imageSaveLinearLayout.getDrawingCache();

                    String folder_main = "Panasonic";
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder_main);
                    if (!folder.exists()) {
                        folder.mkdir();
                    } else if (folder.exists()) {
                    }
                    // The IMG_O_ prefix keeps the saved snapshot apart from the IMG_ camera photos
                    // in the same folder.
                    String filename = "IMG_O_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                    imagedestination = new File(folder, filename);

                    try {
                        out = new FileOutputStream(imagedestination);
                        // JPEG quality 90; the toast appears only when compress reports success.
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                            Toast.makeText(OCRActivity.this, "Save successfully", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Closing and finishing go together, so the activity ends whenever the
                            // stream was opened, even if writing failed; if opening threw before
                            // any earlier save, out is still null and the activity stays open.
                            if (out != null) {
                                out.close();
                                finish();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Restores the capture screen and starts a fresh two-minute timer in place of the
                // cancelled one; random_otp is not redrawn here, so the same code stays on screen
                // until that timer finishes.
                retryTextview.setOnClickListener(view -> {
                   ocrCaptureStatusTextview.setVisibility(View.GONE);
                   ocrCapturedateTextveiw.setVisibility(View.GONE);
                   saveBottomLayout.setVisibility(View.GONE);
                   topotpLinearLayout.setVisibility(View.GONE);
                   cameraBottomLayout.setVisibility(View.VISIBLE);
                   otpmainLayout.setVisibility(View.VISIBLE);
                   countDownTimer = new CountDownTimer(120000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            long minute = (((millisUntilFinished / 1000) / 60) % 60);
                            long second = (millisUntilFinished / 1000) % 60;
                            String formattedTime=String.format("%02d:%02d",minute,second);
                            timerTextview.setText(formattedTime);
                        }

                        public void onFinish() {
                            countDownTimer.start();
                            rand = new Random();
                            int num22 = rand.nextInt((10000));
                            random_otp = String.format("%04d", num22);
                            otpTextview.setText(""+random_otp);
                        }
                   }.start();

               });

           }
        }
    /*on activity result asynctask class ends here*/
    /*get image file path code start here*/
        public String getRealPathFromURI(Uri uri) {
            // Reads the DATA column from the first row of the query, which gives a file path for a
            // MediaStore URI such as the one from getImageUri; a null cursor throws, and the
            // background step's catch absorbs it.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }

        /*get image file path code ends here*/

        public Uri getImageUri(Context inContext, Bitmap inImage) {
            // insertImage stores the bitmap as a new MediaStore image titled "Title" and returns
            // its content URI as a string, or null if inserting fails, in which case Uri.parse
            // throws into the caller's catch.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);
        }
}
