/*
 * Sends a competitor's product scheme change to the server as one multipart POST: the inherited
 * form values, the employee and dealer codes and, when a photo was captured, its bytes. The
 * progress dialog shown before the request is dismissed in both the success and the error
 * callback. A "Success" msg clears the form so the next entry starts blank; any other msg is only
 * toasted and the form keeps its values.
 */
package galmevio.pi.CompetitionInfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Competition info: a competitor's product scheme change. The form, the lists and the photo are
 * those of ProductPriceChangeActivity; only the title and the save endpoint
 * (psr_saveCompetitioninfo_psc) differ.
 */
public class ProductSchemeChangeActivity extends ProductPriceChangeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first, so the title set on the next line replaces any title the
        // parent gave this screen.
        super.onCreate(savedInstanceState);
        toolbar_title.setText("Product Scheme Change");
    }

    /**
     * Same fields as the price change, sent to saveProductSchemeChange(). The file name sent as
     * fnImg is the name of the captured file, which the parent keeps in send_capture_photo.
     */
    @Override
    public void saveProductData(String brand, String cur_mop, String cur_dp, String modelno, String subCategory, String category, String rev_mop, String rev_dp) {
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        String url = new HostFile().saveProductSchemeChange();

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, response -> {
            progressDialog.dismiss();
            try {
                // The body is decoded with the platform default charset and must be a JSON object
                // with a "msg" key; any other shape throws JSONException, which is only printed,
                // so the dialog is gone and the form is left as it was.
                String msg = new JSONObject(new String(response.data)).getString("msg");
                Toast.makeText(ProductSchemeChangeActivity.this, msg, Toast.LENGTH_SHORT).show();
                // The comparison is exact and case-sensitive: a reply of "success" is toasted but
                // does not clear the form.
                if (msg.equals("Success")) {
                    category_autucomplete.setText("");
                    subcategory_autucomplete.setText("");
                    brand_auto.setText("");
                    dealer_price.setText("");
                    model_number.setText("");
                    mopEdit.setText("");
                    rrdp.setText("");
                    mrp_edit.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Network and server failures only dismiss the dialog and print the error; the user
            // sees no message.
            progressDialog.dismiss();
            error.printStackTrace();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                // Appending "" turns appIddb into text, so a null becomes the string "null"
                // instead of a null value.
                params.put("appId", appIddb + "");
                params.put("brand", brand + "");
                // send_capture_photo must be set before saving, because new File(null) throws
                // NullPointerException; getName keeps only the last path segment, so
                // "/storage/pics/IMG_5.jpg" is sent as "IMG_5.jpg".
                params.put("fnImg", new File(send_capture_photo).getName().trim());
                params.put("category", category);
                params.put("subCategory", subCategory);
                params.put("modelNo", modelno);
                params.put("NDWDCode", NDWD_code);
                params.put("cur_dp", cur_dp);
                params.put("cur_mop", cur_mop);
                params.put("rev_mop", rev_mop);
                params.put("rev_dp", rev_dp);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> byteData = new HashMap<>();
                // Without a photo the request still carries fnImg but has no img part.
                if (upload != null) {
                    // The part's file name is always "IMG_001.jpg"; the captured file's own name
                    // travels separately in fnImg.
                    byteData.put("img", new DataPart("IMG_001.jpg", AppHelper.getfile(ProductSchemeChangeActivity.this, upload), "image/jpeg"));
                }
                return byteData;
            }
        };
        // A 60-second timeout with one retry; Volley grows the timeout by timeout × multiplier, so
        // the retry waits 120 s and one save can take about three minutes before failing.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
        // Caching is off so every save goes out as a fresh POST.
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }
}
