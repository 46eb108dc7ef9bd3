/*
 * Holds one knowledge-centre search result: its identity and type, product, description, file
 * details and link. All are plain strings, null until set and returned unchanged.
 */
package galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters;

public class ListKCSearchModel {

    private String kcId;
    private String kcType;
    private String product;
    private String description;
    /**
     * fileType and filNname are stored as given; nothing here checks that they agree with each
     * other or with link.
     */
    private String fileType;
    private String filNname;
    /**
     * The link is plain text; this class checks no URL form.
     */
    private String link;

    public String getDescription() {
        return description;
    }

    public String getFilNname() {
        return filNname;
    }

    public String getFileType() {
        return fileType;
    }

    public String getKcId() {
        return kcId;
    }

    public String getKcType() {
        return kcType;
    }

    public String getLink() {
        return link;
    }

    public String getProduct() {
        return product;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilNname(String filNname) {
        this.filNname = filNname;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setKcId(String kcId) {
        this.kcId = kcId;
    }

    public void setKcType(String kcType) {
        this.kcType = kcType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
