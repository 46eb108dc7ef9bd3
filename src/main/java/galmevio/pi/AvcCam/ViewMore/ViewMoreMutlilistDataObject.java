/*
 * Holds one list row: a remarks string and a date string, filled by More from lead, PJP and kit
 * entries alike and read by ViewMoreRecyclerView through the getters.
 */
package galmevio.pi.AvcCam.ViewMore;

public class ViewMoreMutlilistDataObject
{
    String pjpRemarks;
    String pjpMeetingDate;


    public ViewMoreMutlilistDataObject(String pjpRemarks, String pjpMeetingDate)
    {
        this.pjpRemarks = pjpRemarks;
        this.pjpMeetingDate = pjpMeetingDate;
    }

    public String getPjpMeetingDate()
    {
        return pjpMeetingDate;
    }

    public String getPjpRemarks()
    {
        return pjpRemarks;
    }

    public void setPjpMeetingDate(String pjpMeetingDate)
    {
        this.pjpMeetingDate = pjpMeetingDate;
    }

    public void setPjpRemarks(String pjpRemarks)
    {
        this.pjpRemarks = pjpRemarks;
    }

}
