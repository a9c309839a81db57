/*
 * Holds one report record for a merchant: two int identifiers, the merchant's name and avatar URL,
 * and fifteen Double figures. The figures are three click counts plus pending, approved and void
 * triples for transactions, sale value, commission and override. Values go in either all at once
 * through the full constructor, or one at a time through setters after the no-arg constructor, and
 * come out only through the matching getters. No method computes, validates or cross-checks
 * anything, so totals and consistency between figures are left to the caller.
 */
package au.com.belderen.data;

public class ReportMerchantDBItem {

    /**
     * Primitive int, so it reads 0 after the no-arg constructor until a setter runs; a stored 0
     * cannot be told apart from an id that was never set.
     */
    private int id;
    private int merchantid;
    private String merchantname;
    private String merchantavatarurl;
    /**
     * Counts are boxed Double rather than int, so each may be null or fractional; nothing keeps
     * clicksunique or clicksbot at or below clickstotal.
     */
    private Double clickstotal;
    private Double clicksunique;
    private Double clicksbot;
    /**
     * Each group from here down is a pending, approved and void triple; no field holds their sum,
     * so a caller building a total must add the three itself and decide how to treat null parts.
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
     * Leaves both ints at 0 and every String and Double field null until setters fill them in.
     */
    public ReportMerchantDBItem() {
    }

    /**
     * Parameters follow the field declaration order; with fifteen Double arguments side by side,
     * swapping two still compiles and silently stores figures in the wrong fields.
     */
    public ReportMerchantDBItem(
            int id,
            int merchantid,
            String merchantname,
            String merchantavatarurl,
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
        this.merchantid = merchantid;
        this.merchantname = merchantname;
        this.merchantavatarurl = merchantavatarurl;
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
     * Returns the stored reference, which may be null; double b = item.getClicksBot() throws
     * NullPointerException on unboxing when it is null, and yields 3.0 when the field holds 3.0.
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

    public String getMerchantAvatarUrl() {
        // Returned exactly as stored; no URL format is checked on the way in or out.
        return merchantavatarurl;
    }

    /**
     * Returns 0 if neither the full constructor nor setMerchantID has supplied a value.
     */
    public int getMerchantID() {
        return merchantid;
    }

    public String getMerchantName() {
        return merchantname;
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

    /**
     * Like every setter here, overwrites the field with the given value, null or negative
     * included, and performs no check.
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

    public void setMerchantAvatarUrl(String merchantavatarurl) {
        this.merchantavatarurl = merchantavatarurl;
    }

    public void setMerchantID(final int merchantid) {
        this.merchantid = merchantid;
    }

    public void setMerchantName(String merchantname) {
        this.merchantname = merchantname;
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

    public void setTransactionsApproved(final Double transactionsapproved) {
        this.transactionsapproved = transactionsapproved;
    }

    public void setTransactionsPending(final Double transactionspending) {
        this.transactionspending = transactionspending;
    }

    /**
     * A null passed here is exactly what getTransactionsVoid returns afterwards.
     */
    public void setTransactionsVoid(final Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }
}
