/*
 * Holds one row of report figures keyed only by a creative type String, with the same fifteen
 * nullable Double totals as the other report items. Its constructor, getters and setters copy
 * values in and out one to one and do no arithmetic, so any sums or ratios are left to the
 * callers.
 */
package au.com.belderen.data;

public class ReportCreativeTypeDBItem {

    /**
     * Row identifier; it is 0 unless it is set.
     */
    private int id;
    /**
     * The only grouping key in this class; it may be null, and no format is enforced on it.
     */
    private String creativetype;
    /**
     * Fifteen Double totals in which null marks a missing value. None of them defaults to 0, so a
     * sum over several rows must handle null explicitly.
     */
    private Double clickstotal, clicksunique, clicksbot, transactionspending, transactionsapproved, transactionsvoid, salevaluepending, salevalueapproved,
            salevaluevoid, commissionpending, commissionapproved, commissionvoid, overridepending, overrideapproved, overridevoid;

    /**
     * Builds an empty row: id is 0, and creativetype and all the totals are null.
     */
    public ReportCreativeTypeDBItem() {}

    /**
     * After id and creativetype, the fifteen Doubles follow in a fixed order: clicks total, unique
     * and bot, then transactions, sale value, commission and override, each as pending, approved
     * and void. Passing them out of order compiles and silently puts figures in the wrong fields.
     */
    public ReportCreativeTypeDBItem(int id, String creativetype, Double clickstotal, Double clicksunique, Double clicksbot, Double transactionspending, Double transactionsapproved, Double transactionsvoid, Double salevaluepending, Double salevalueapproved, Double salevaluevoid, Double commissionpending, Double commissionapproved, Double commissionvoid, Double overridepending, Double overrideapproved, Double overridevoid) {
        this.id = id;
        this.creativetype = creativetype;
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

    public Double getClicksBot() {
        return clicksbot;
    }

    /**
     * Returns the stored value as it is, so a null total comes back as null rather than 0.
     */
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

    /**
     * Returns the key as stored, which may be null.
     */
    public String getCreativeType() {
        return creativetype;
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

    public void setCreativeType(String creativetype) {
        this.creativetype = creativetype;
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
     * Writes the field read by getSaleValueVoid.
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

    /**
     * Stores the value without checking it against transactionspending or transactionsapproved.
     */
    public void setTransactionsVoid(Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }

}
