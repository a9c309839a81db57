/*
 * Holds one row of report figures keyed by an affiliate: a row id, the affiliate's id, contact
 * name and business name, plus fifteen Double totals. Values go in through the full constructor,
 * or through the no-argument constructor followed by setters. They come back out through getters
 * exactly as stored, since no method computes, converts or validates anything.
 */
package au.com.belderen.data;

public class ReportAffiliateDBItem {

    /**
     * Row identifier kept apart from affiliateid; it stays 0 when the no-argument constructor is
     * used and setId is never called.
     */
    private int id;
    private int affiliateid;
    private String affiliatecontactname;
    private String affiliatebusinessname;
    /**
     * All fifteen totals are boxed Double, so each may be null, and a caller that unboxes one into
     * a primitive double gets a NullPointerException in that case. Clicks come as total, unique
     * and bot, while transactions, sale value, commission and override are each split into
     * pending, approved and void.
     */
    private Double clickstotal, clicksunique, clicksbot, transactionspending, transactionsapproved, transactionsvoid, salevaluepending, salevalueapproved,
            salevaluevoid, commissionpending, commissionapproved, commissionvoid, overridepending, overrideapproved, overridevoid;

    /**
     * Leaves id and affiliateid at 0 and every String and Double at null until the setters are
     * called.
     */
    public ReportAffiliateDBItem() {}

    /**
     * Arguments are positional, and fifteen of them share the Double type, so passing two in the
     * wrong order still compiles and silently stores each figure in the other's field. The order
     * is clicks total, unique and bot, then transactions, sale value, commission and override,
     * each as pending, approved and void.
     */
    public ReportAffiliateDBItem(int id, int affiliateid, String affiliatecontactname, String affiliatebusinessname, Double clickstotal, Double clicksunique, Double clicksbot, Double transactionspending, Double transactionsapproved, Double transactionsvoid, Double salevaluepending, Double salevalueapproved, Double salevaluevoid, Double commissionpending, Double commissionapproved, Double commissionvoid, Double overridepending, Double overrideapproved, Double overridevoid) {
        this.id = id;
        this.affiliateid = affiliateid;
        this.affiliatecontactname = affiliatecontactname;
        this.affiliatebusinessname = affiliatebusinessname;
        this.clickstotal = clickstotal;
        this.clicksunique = clicksunique;
        this.clicksbot = clicksbot;
        this.transactionspending = transactionspending;
        this.transactionsapproved = transactionsapproved;
        this.transactionsvoid = transactionsvoid;
        this.salevaluepending = salevaluepending;
        this.salevalueapproved = salevalueapproved;
        this.salevaluevoid = salevaluevoid;
        this.commissionpending = commissionpending;
        this.commissionapproved = commissionapproved;
        this.commissionvoid = commissionvoid;
        this.overridepending = overridepending;
        this.overrideapproved = overrideapproved;
        this.overridevoid = overridevoid;
    }

    public String getAffiliateBusinessName() {
        return affiliatebusinessname;
    }

    public String getAffiliateContactName() {
        return affiliatecontactname;
    }

    /**
     * Returns the affiliate's own identifier, which is a separate value from the row id returned
     * by getId.
     */
    public int getAffiliateID() {
        return affiliateid;
    }

    public Double getClicksBot() {
        return clicksbot;
    }

    public Double getClicksTotal() {
        return clickstotal;
    }

    public Double getClicksUnique() {
        return clicksunique;
    }

    public Double getCommissionApproved() {
        return commissionapproved;
    }

    public Double getCommissionPending() {
        return commissionpending;
    }

    public Double getCommissionVoid() {
        return commissionvoid;
    }

    public int getId() {
        return id;
    }

    public Double getOverrideApproved() {
        return overrideapproved;
    }

    public Double getOverridePending() {
        return overridepending;
    }

    public Double getOverrideVoid() {
        return overridevoid;
    }

    public Double getSaleValueApproved() {
        return salevalueapproved;
    }

    public Double getSaleValuePending() {
        return salevaluepending;
    }

    public Double getSaleValueVoid() {
        return salevaluevoid;
    }

    public Double getTransactionsApproved() {
        return transactionsapproved;
    }

    public Double getTransactionsPending() {
        return transactionspending;
    }

    public Double getTransactionsVoid() {
        return transactionsvoid;
    }

    public void setAffiliateBusinessName(String affiliatebusinessname) {
        this.affiliatebusinessname = affiliatebusinessname;
    }

    public void setAffiliateContactName(String affiliatecontactname) {
        this.affiliatecontactname = affiliatecontactname;
    }

    /**
     * Writes the same affiliateid field that getAffiliateID reads.
     */
    public void setAffiliatetID(int affiliateid) {
        this.affiliateid = affiliateid;
    }

    public void setClicksBot(Double clicksbot) {
        this.clicksbot = clicksbot;
    }

    public void setClicksTotal(Double clickstotal) {
        this.clickstotal = clickstotal;
    }

    public void setClicksUnique(Double clicksunique) {
        this.clicksunique = clicksunique;
    }

    public void setCommissionApproved(Double commissionapproved) {
        this.commissionapproved = commissionapproved;
    }

    public void setCommissionPending(Double commissionpending) {
        this.commissionpending = commissionpending;
    }

    public void setCommissionVoid(Double commissionvoid) {
        this.commissionvoid = commissionvoid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOverrideApproved(Double overrideapproved) {
        this.overrideapproved = overrideapproved;
    }

    public void setOverridePending(Double overridepending) {
        this.overridepending = overridepending;
    }

    public void setOverrideVoid(Double overridevoid) {
        this.overridevoid = overridevoid;
    }

    public void setSaleValueApproved(Double salevalueapproved) {
        this.salevalueapproved = salevalueapproved;
    }

    public void setSaleValuePending(Double salevaluepending) {
        this.salevaluepending = salevaluepending;
    }

    /**
     * Writes the field read by getSaleValueVoid; like every setter in this class it stores the
     * argument as given, null included, and checks nothing.
     */
    public void setSaleValuevoid(Double salevaluevoid) {
        this.salevaluevoid = salevaluevoid;
    }

    public void setTransactionsApproved(Double transactionsapproved) {
        this.transactionsapproved = transactionsapproved;
    }

    public void setTransactionsPending(Double transactionspending) {
        this.transactionspending = transactionspending;
    }

    public void setTransactionsVoid(Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }

}
