/*
 * Uploads a multipart POST to the profile-picture endpoint and checks the result from both ends.
 * The request carries an empId text field and a generated 3000-byte image. The test then parses
 * the server's JSON reply and downloads the returned URL to confirm that the stored bytes match
 * the upload exactly.
 */
package galmevio.pi.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.SignIn;
import galmevio.pi.Utils.SSLClass;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VolleyMultipartRequestTest {

    @Test
    public void serverReadsBackTheTextFieldsAndTheFileBytes() throws Exception {
        SignIn.prepare();
        StubServer.reset();
        SSLClass.handleSSLHandshake();
        // Byte i holds (i * 31) truncated to a byte, so i = 9 gives 279, stored as 23; the values
        // vary across the array rather than being all zeros, so a lost or altered stretch of the
        // body changes the downloaded bytes.
        byte[] image = new byte[3000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        // A one-element array lets the listener lambda publish the response; the error listener
        // does nothing, so a failed request surfaces as a waitUntil timeout rather than an error
        // here.
        NetworkResponse[] answer = new NetworkResponse[1];
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, new HostFile().saveProfilePic(),
                response -> answer[0] = response, error -> { }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", "110102");
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> data = new HashMap<>();
                data.put("img", new DataPart("photo one.jpg", image, "image/jpeg"));
                return data;
            }
        };
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        // waitUntil idles the main looper, which is where Volley delivers the response to the
        // listener above.
        SignIn.waitUntil(() -> answer[0] != null);

        JSONObject json = new JSONObject(new String(answer[0].data, StandardCharsets.UTF_8));
        assertEquals("Success", json.getString("msg"));
        String url = json.getString("profilePic");
        // The stored name joins the empId and the file name with an underscore, and the space in
        // "photo one.jpg" becomes an underscore too.
        assertEquals(true, url.endsWith("/110102_photo_one.jpg"));
        // Fetching the URL with a plain stream reads back what the server saved, not what it
        // echoed in JSON.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            assertArrayEquals(image, bytes.toByteArray());
        }
    }
}
