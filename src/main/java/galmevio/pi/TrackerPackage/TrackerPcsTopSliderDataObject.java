/*
 * Holds one slider entry: the label text, a drawable resource id for its image and a layout id
 * string. TrackerPCSRecyclerViewAdapter parses that string to an int and uses it as the row's view
 * id.
 */
package galmevio.pi.TrackerPackage;

public class TrackerPcsTopSliderDataObject {
    String name;
    int drawableid;
    /**
     * Stored as text but used as an int view id, so it must hold a decimal integer.
     */
    String layoutid;

    public TrackerPcsTopSliderDataObject(String name, int drawableid, String layoutid) {
        this.name = name;
        this.drawableid = drawableid;
        this.layoutid = layoutid;
    }

    public int getDrawableid() {
        return drawableid;
    }

    public String getLayoutid() {
        return layoutid;
    }

    public String getName() {
        return name;
    }

    public void setDrawableid(int drawableid) {
        this.drawableid = drawableid;
    }

    public void setLayoutid(String layoutid) {
        this.layoutid = layoutid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
