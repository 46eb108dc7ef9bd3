/*
 * Holds one score-card row, made up of training date, category, product and pre, post and total
 * scores, all as strings that are set and returned unchanged.
 */
package galmevio.pi.pielmodule.ui.trainnigscore;

public class ScoreCardModel {

    private String trainingDate;
    private String category;
    private String product;
    /**
     * Scores are kept as text; total is a separate stored field and is not computed here from pre
     * and post.
     */
    private String pre;
    private String post;
    private String total;

    public String getCategory() {
        return category;
    }

    public String getPost() {
        return post;
    }

    public String getPre() {
        return pre;
    }

    public String getProduct() {
        return product;
    }

    public String getTotal() {
        return total;
    }

    public String getTrainingDate() {
        return trainingDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTrainingDate(String trainingDate) {
        this.trainingDate = trainingDate;
    }
}
