/*
 * Holds one issue ready to be raised: the Uri of the picked file, the issue description, and its
 * date and time as strings.
 */
package galmevio.pi.AapKiAwazPackage;

import android.net.Uri;

public class AapKiAwazDataObject {
    Uri selectUri;
    String issueDesp, date, time;

    public AapKiAwazDataObject(Uri selectUri, String issueDesp, String date, String time) {
        this.selectUri = selectUri;
        this.issueDesp = issueDesp;
        this.date = date;
        this.time = time;
    }
}
