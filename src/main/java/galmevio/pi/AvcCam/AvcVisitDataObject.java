/*
 * Holds one visit's type, date, agenda and address as strings set by the constructor; the date
 * stays text, so any sorting or formatting is up to the code reading it.
 */
package galmevio.pi.AvcCam;

public class AvcVisitDataObject {
    String visitType, dateVisit, agenda, address;

    public AvcVisitDataObject(String visitType, String dateVisit, String agenda, String address) {
        this.visitType = visitType;
        this.dateVisit = dateVisit;
        this.agenda = agenda;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getAgenda() {
        return agenda;
    }

    public String getDateVisit() {
        return dateVisit;
    }

    public String getVisitType() {
        return visitType;
    }
}
