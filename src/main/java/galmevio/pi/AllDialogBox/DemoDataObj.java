/*
 * Pairs a demo with its category, both strings set by the constructor and read through the two
 * getters.
 */
package galmevio.pi.AllDialogBox;

public class DemoDataObj {
    String demo, category;

    public DemoDataObj(String demo, String category) {
        this.demo = demo;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String getDemo() {
        return demo;
    }
}
