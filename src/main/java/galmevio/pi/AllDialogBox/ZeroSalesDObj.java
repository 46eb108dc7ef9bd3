/*
 * Mutable pair of strings, a walk-in-hours list and an hours value, which the constructor fills
 * and which are read or changed through the getters and setters.
 */
package galmevio.pi.AllDialogBox;

public class ZeroSalesDObj {
    String listWalkinHours;
    String hours;

    public ZeroSalesDObj(String listWalkinHours, String hours) {
        this.listWalkinHours = listWalkinHours;
        this.hours = hours;
    }

    public String getHours() {
        return hours;
    }

    public String getListWalkinHours() {
        return listWalkinHours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setListWalkinHours(String listWalkinHours) {
        this.listWalkinHours = listWalkinHours;
    }
}
