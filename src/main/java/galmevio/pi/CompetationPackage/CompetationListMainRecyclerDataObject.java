package galmevio.pi.CompetationPackage;

import java.util.ArrayList;

public class CompetationListMainRecyclerDataObject {
    /**
     * Public because the expandable-list adapters read it directly as well as through getTitle().
     */
    public String title;
    ArrayList<CompetationListInsideRecyclerDataObject> insideItemArraylist;

    public CompetationListMainRecyclerDataObject(String title, ArrayList<CompetationListInsideRecyclerDataObject> insideItemArraylist) {
        this.title = title;
        this.insideItemArraylist = insideItemArraylist;
    }

    public String getTitle() {
        return title;
    }
}
