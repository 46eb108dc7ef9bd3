/*
 * Two static helpers return the bytes of an upload, one by compressing a Bitmap and one by reading
 * a File whole.
 */
package galmevio.pi.Host;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Turns a picture or a file into the bytes of a VolleyMultipartRequest.DataPart.
 */
public class AppHelper {

    public static byte[] getfile(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 80 on the 0 to 100 scale; the bytes are a fresh encoding of the pixels,
        // not the original file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }

    public static byte[] getFile(Context context, File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the array is full. A
            // stream that ends early, or an IOException, gives null; an empty file gives an empty
            // array.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bytes;
    }
}
