/*
 * Lets callers build a product row from model, SSP, premium flag and product name alone, forwarded
 * to the parent in that order.
 */
package galmevio.pi.SalesPackage.Lead;

import galmevio.pi.SalesPackage.ModelSSPMRPProdDataObj;

/**
 * ModelSSPMRPProdDataObj without an mrp (left null).
 */
public class ModelSSPProdDataObj extends ModelSSPMRPProdDataObj {

    public ModelSSPProdDataObj(String model, String ssp, String ispremium, String productname) {
        super(model, ssp, ispremium, productname, null);
    }
}
