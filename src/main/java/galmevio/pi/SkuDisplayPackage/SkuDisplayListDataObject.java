package galmevio.pi.SkuDisplayPackage;

/**
 * SkuDisplay fills the slots as named. PhysicalAudit and PhyAuditRecycAdpt put dealer outlet stock,
 * dealer warehouse stock, NDWD code, model, category and quantity in the same six slots.
 */
public class SkuDisplayListDataObject {
    String empid, srNo, qty, modelNo, category, serialNo;

    public SkuDisplayListDataObject(String empid, String srNo, String qty, String modelNo, String category, String serialNo) {
        this.empid = empid;
        this.srNo = srNo;
        this.qty = qty;
        this.modelNo = modelNo;
        this.category = category;
        this.serialNo = serialNo;
    }

    public String getCategory() {
        return category;
    }

    public String getEmpid() {
        return empid;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getQty() {
        return qty;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSrNo() {
        return srNo;
    }
}
