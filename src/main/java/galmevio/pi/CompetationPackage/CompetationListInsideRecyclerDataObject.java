/*
 * Holds one competitor row of a competition group, with its id, name and quantity, all kept as
 * strings exactly as read from the reply. CompetationAysnc creates one for each entry in a group's
 * value array.
 */
package galmevio.pi.CompetationPackage;

public class CompetationListInsideRecyclerDataObject {
    String competitionId,competitorName,qty;

    public CompetationListInsideRecyclerDataObject(String competitionId, String competitorName, String qty) {
        this.competitionId = competitionId;
        this.competitorName = competitorName;
        this.qty = qty;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getCompetitorName() {
        return competitorName;
    }

    public String getQty() {
        return qty;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setCompetitorName(String competitorName) {
        this.competitorName = competitorName;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
