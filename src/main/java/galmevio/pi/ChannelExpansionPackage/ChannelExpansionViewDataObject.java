/*
 * Carries the four text values of one channel expansion row from the parsed reply to the recycler
 * adapter, whose getters feed the row views; the setters are plain field writes.
 */
package galmevio.pi.ChannelExpansionPackage;

public class ChannelExpansionViewDataObject {
    String dealerName,asmName,status,distributorName;

    /**
     * Argument order is distributor, dealer, asm, status, unlike the field declaration order;
     * callers must pass values in this order.
     */
    public ChannelExpansionViewDataObject(String distributorName, String dealerName, String asmName, String status) {
        this.distributorName = distributorName;
        this.dealerName = dealerName;
        this.asmName = asmName;
        this.status = status;
    }



    public String getAsmName() {
        return asmName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getStatus() {
        return status;
    }

    public void setAsmName(String asmName) {
        this.asmName = asmName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
