package galmevio.pi.KnowledgeCenterPackage;

/**
 * One file of a knowledge-center entry. The getters are for KnowledgeCenterRecyclerAdapter.
 */
public class KnowledgeCenterDataObject {
    String file, description;

    public KnowledgeCenterDataObject(String file, String description) {
        this.file = file;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }
}
