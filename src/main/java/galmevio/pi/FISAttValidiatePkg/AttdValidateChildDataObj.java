/*
 * Holds one day's attendance record for an employee: morning and evening photo paths, times, dates
 * and coordinates, plus attendance type, total hours and a serial number. The adapter reads the
 * times, type, date, hours, photo paths and serial number to fill a child row and to send a
 * validation. Each field has a plain getter and setter.
 */
package galmevio.pi.FISAttValidiatePkg;

public class AttdValidateChildDataObj {
    /**
     * Photo paths are relative; the adapter prefixes HostFile.serverUrl before loading them.
     */
    String mImage;
    String mTime;
    String eImage;
    String eTime;
    int index;
    int subindex;
    String date;
    String mLatitude;
    String mLongitude;
    String eLatitude;
    String eLongitude;
    String mDate;
    String eDate;
    /**
     * The adapter tests this against Present, Week, leave, Training and Out of Office to pick the
     * row's layout and colours.
     */
    String attendanceType;
    /**
     * Kept as text. The adapter trims it and, when non-empty, parses it as a double, so on Present
     * records it must be empty or numeric.
     */
    String totalHrs;
    /**
     * Serial number posted as the "srno" parameter when a single day is validated or invalidated.
     */
    String srno;

    /**
     * Parameters come in a different order from the fields and many are adjacent Strings, so
     * callers must pass them positionally exactly as declared; a swapped pair still compiles.
     */
    public AttdValidateChildDataObj(int index, int subindex, String mLatitude, String attendanceType, String eLongitude,
                                    String totalHrs, String eLatitude, String mLongitude, String eTime, String srno, String eImage,
                                    String mImage, String mTime, String mDate, String eDate, String date){
        this.index=index;
        this.subindex=subindex;
        this.mImage=mImage;
        this.mTime=mTime;
        this.eImage=eImage;
        this.eTime=eTime;
        this.date=date;
        this.mLatitude=mLatitude;
        this.mLongitude=mLongitude;
        this.eLatitude=eLatitude;
        this.eLongitude=eLongitude;
        this.mDate=mDate;
        this.eDate=eDate;
        this.attendanceType=attendanceType;
        this.totalHrs=totalHrs;
        this.srno = srno;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public String getDate() {
        return date;
    }

    public int getIndex() {
        return index;
    }

    public String getSrno() {
        return srno;
    }

    public int getSubindex() {
        return subindex;
    }

    public String getTotalHrs() {
        return totalHrs;
    }

    public String geteDate() {
        return eDate;
    }

    public String geteImage() {
        return eImage;
    }

    public String geteLatitude() {
        return eLatitude;
    }

    public String geteLongitude() {
        return eLongitude;
    }

    public String geteTime() {
        return eTime;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmImage() {
        return mImage;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public String getmTime() {
        return mTime;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setSubindex(int subindex) {
        this.subindex = subindex;
    }

    public void setTotalHrs(String totalHrs) {
        this.totalHrs = totalHrs;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public void seteImage(String eImage) {
        this.eImage = eImage;
    }

    public void seteLatitude(String eLatitude) {
        this.eLatitude = eLatitude;
    }

    public void seteLongitude(String eLongitude) {
        this.eLongitude = eLongitude;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
