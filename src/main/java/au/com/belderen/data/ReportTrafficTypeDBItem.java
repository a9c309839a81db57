/*
 * Holds one report record identified by a traffic type string, with an int id and fifteen Double
 * figures. The figures are three click counts and pending, approved and void triples for
 * transactions, sale value, commission and override. Values are set through the full constructor
 * or individually through setters, and each getter returns its field unchanged. No totals or
 * checks are computed, so callers handle sums and nulls themselves.
 */
package au.com.belderen.data;

public class ReportTrafficTypeDBItem {

    /**
     * Primitive int, defaulting to 0 under the no-arg constructor, so 0 also stands for an id that
     * was never set.
     */
    private int id;
    /**
     * Stored as given, with no trimming, case normalisation or null check.
     */
    private String traffictype;
    /**
     * Click counts are boxed Double and may be null; nothing ties clicksunique or clicksbot to
     * clickstotal.
     */
    private Double clickstotal;
    private Double clicksunique;
    private Double clicksbot;
    /**
     * From here on, each figure is one part of a pending, approved and void triple; no combined
     * total is kept, and nulls in any part must be handled by whoever sums them.
     */
    private Double transactionspending;
    private Double transactionsapproved;
    private Double transactionsvoid;
    private Double salevaluepending;
    private Double salevalueapproved;
    private Double salevaluevoid;
    private Double commissionpending;
    private Double commissionapproved;
    private Double commissionvoid;
    private Double overridepending;
    private Double overrideapproved;
    private Double overridevoid;

    /**
     * Leaves id at 0 and every other field null.
     */
    public ReportTrafficTypeDBItem() {
    }

    /**
     * Positional constructor; with fifteen adjacent Double parameters, passing two in the wrong
     * order compiles without error and stores them in the wrong fields.
     */
    public ReportTrafficTypeDBItem(
            int id,
            String traffictype,
            Double clickstotal,
            Double clicksunique,
            Double clicksbot,
            Double transactionspending,
            Double transactionsapproved,
            Double transactionsvoid,
            Double salevaluepending,
            Double salevalueapproved,
            Double salevaluevoid,
            Double commissionpending,
            Double commissionapproved,
            Double commissionvoid,
            Double overridepending,
            Double overrideapproved,
            Double overridevoid) {

        this.id = id;
        this.traffictype = traffictype;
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

    /**
     * Returns null when unset; double b = item.getClicksBot() then throws NullPointerException,
     * while a stored 4.0 unboxes to 4.0.
     */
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

    /**
     * Returns null until the full constructor or setTrafficType has supplied a value.
     */
    public String getTrafficType() {
        return traffictype;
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

    /**
     * Assigns the argument directly, accepting null and negative values; the other setters below
     * behave the same way.
     */
    public void setClicksBot(final Double clicksbot) {
        this.clicksbot = clicksbot;
    }

    public void setClicksTotal(final Double clickstotal) {
        this.clickstotal = clickstotal;
    }

    public void setClicksUnique(final Double clicksunique) {
        this.clicksunique = clicksunique;
    }

    public void setCommissionApproved(final Double commissionapproved) {
        this.commissionapproved = commissionapproved;
    }

    public void setCommissionPending(final Double commissionpending) {
        this.commissionpending = commissionpending;
    }

    public void setCommissionVoid(final Double commissionvoid) {
        this.commissionvoid = commissionvoid;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setOverrideApproved(final Double overrideapproved) {
        this.overrideapproved = overrideapproved;
    }

    public void setOverridePending(final Double overridepending) {
        this.overridepending = overridepending;
    }

    public void setOverrideVoid(final Double overridevoid) {
        this.overridevoid = overridevoid;
    }

    public void setSaleValueApproved(final Double salevalueapproved) {
        this.salevalueapproved = salevalueapproved;
    }

    public void setSaleValuePending(final Double salevaluepending) {
        this.salevaluepending = salevaluepending;
    }

    public void setSaleValuevoid(final Double salevaluevoid) {
        this.salevaluevoid = salevaluevoid;
    }

    public void setTrafficType(String traffictype) {
        this.traffictype = traffictype;
    }

    public void setTransactionsApproved(final Double transactionsapproved) {
        this.transactionsapproved = transactionsapproved;
    }

    public void setTransactionsPending(final Double transactionspending) {
        this.transactionspending = transactionspending;
    }

    /**
     * A value stored here, null included, is what getTransactionsVoid hands back.
     */
    public void setTransactionsVoid(final Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }
}
