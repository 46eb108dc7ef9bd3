/*
 * Holds one attendance record as fifteen strings: a status, remarks and an attendance type, plus
 * an image, a time and coordinates under the prefixes a, an, e and m.
 */
package galmevio.pi.ISDScreen;

public class ShowAttdDataObject {
    /**
     * The fields are package-private and have no getters, so only code in galmevio.pi.ISDScreen
     * can read them.
     */
    String status, anImg, eImg, aLongitude, eTime, remarks, mLongitude, anTime, mImg, eLongitude, aLatitude, eLatitude, mLatitude, mTime, attendanceType;

    /**
     * Every parameter is a String, so two arguments in the wrong order still compile; each value
     * is stored exactly as given, null included.
     */
    public ShowAttdDataObject(String status, String anImg, String eImg, String aLongitude, String eTime, String remarks, String mLongitude, String anTime, String mImg, String eLongitude, String aLatitude, String eLatitude, String mLatitude, String mTime, String attendanceType) {
        this.status = status;
        this.anImg = anImg;
        this.eImg = eImg;
        this.aLongitude = aLongitude;
        this.eTime = eTime;
        this.remarks = remarks;
        this.mLongitude = mLongitude;
        this.anTime = anTime;
        this.mImg = mImg;
        this.eLongitude = eLongitude;
        this.aLatitude = aLatitude;
        this.eLatitude = eLatitude;
        this.mLatitude = mLatitude;
        this.mTime = mTime;
        this.attendanceType = attendanceType;
    }
}
