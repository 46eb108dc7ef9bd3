/*
 * Holds one training-schedule entry as plain strings: its people, training identity, type, timing,
 * venue and status. Every field stays null until its setter runs, and getters return the value
 * exactly as it was set, with no checks or conversion.
 */
package galmevio.pi.pielmodule.ui.TrainingSchedule;

public class ListTrainingScheduleModel {

    /**
     * A serial number can be set here but, unlike the other fields, is not returned by any getter
     * in this class.
     */
    private String srno;
    private String empID;
    private String trainingId;
    private String trainingName;
    private String trainerName;
    private String typeName;
    /**
     * The date and time are stored as separate text fields in whatever form the caller supplies;
     * nothing here parses or combines them.
     */
    private String trainingDate;
    private String trainingTime;
    private String venue;
    /**
     * Status is free text; this class checks no set of allowed values.
     */
    private String status;

    public String getEmpID() {
        return empID;
    }

    public String getStatus() {
        return status;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public String getTrainingDate() {
        return trainingDate;
    }

    public String getTrainingId() {
        return trainingId;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public String getTrainingTime() {
        return trainingTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getVenue() {
        return venue;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public void setTrainingDate(String trainingDate) {
        this.trainingDate = trainingDate;
    }

    public void setTrainingId(String trainingId) {
        this.trainingId = trainingId;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public void setTrainingTime(String trainingTime) {
        this.trainingTime = trainingTime;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }
}
