/*
 * Holds one report record keyed by a unique-id string, together with an int id and fifteen Double
 * figures. The figures are three click counts and pending, approved and void triples for
 * transactions, sale value, commission and override. The record is filled through the full
 * constructor or through setters after the no-arg constructor, and read back unchanged through
 * getters. Nothing here derives totals or validates values.
 */
package au.com.belderen.data;

public class ReportUniqueIdDBItem {

    /**
     * Primitive int that stays 0 until set, so 0 doubles as "not assigned".
     */
    private int id;
    /**
     * Stored as given; this class does nothing to make the value unique across records, and it may
     * be null or empty.
     */
    private String uniqueid;
    /**
     * Counts are nullable Doubles; no rule relating total, unique and bot clicks is enforced.
     */
    private Double clickstotal;
    private Double clicksunique;
    private Double clicksbot;
    /**
     * Later fields come in pending, approved and void triples with no stored sum; callers adding a
     * triple must handle null parts explicitly.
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
     * All String and Double fields start null and id starts at 0.
     */
    public ReportUniqueIdDBItem() {
    }

    /**
     * Fields are assigned by argument position, so two swapped Double arguments compile cleanly
     * yet land in the wrong fields.
     */
    public ReportUniqueIdDBItem(
            int id,
            String uniqueid,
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
        this.uniqueid = uniqueid;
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
     * May return null; unboxing it with double b = item.getClicksBot() throws
     * NullPointerException, whereas a stored 1.0 gives 1.0.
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
     * Null until the full constructor or setUniqueId supplies a value.
     */
    public String getUniqueId() {
        return uniqueid;
    }

    /**
     * Every setter here stores its argument unchanged, accepting null and negative numbers.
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

    public void setTransactionsApproved(final Double transactionsapproved) {
        this.transactionsapproved = transactionsapproved;
    }

    public void setTransactionsPending(final Double transactionspending) {
        this.transactionspending = transactionspending;
    }

    public void setTransactionsVoid(final Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }

    /**
     * No format, length or uniqueness check is applied to the value before it is stored.
     */
    public void setUniqueId(String uniqueid) {
        this.uniqueid = uniqueid;
    }
}
