/*
 * Holds one report record identified by a traffic type and traffic source string pair, plus an int
 * id and fifteen Double figures. The figures are three click counts and pending, approved and void
 * triples for transactions, sale value, commission and override. Fields are filled either through
 * the full constructor or through setters after the no-arg constructor, and read back only through
 * getters. Nothing is derived, summed or validated here.
 */
package au.com.belderen.data;

public class ReportTrafficSourceDBItem {

    /**
     * Primitive int, so it is 0 after the no-arg constructor; 0 cannot be told apart from an id
     * that was never assigned.
     */
    private int id;
    /**
     * Both strings are kept exactly as given, with no trimming, case folding or null check, so
     * values differing only in letter case stay distinct.
     */
    private String traffictype;
    private String trafficsource;
    /**
     * Counts use boxed Double, so they may be null as well as fractional; no relation between
     * total, unique and bot clicks is enforced.
     */
    private Double clickstotal;
    private Double clicksunique;
    private Double clicksbot;
    /**
     * The remaining fields form pending, approved and void triples with no stored total; a caller
     * summing one must add the three parts and handle any null among them.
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
     * Ints start at 0 and all String and Double fields start null until set.
     */
    public ReportTrafficSourceDBItem() {
    }

    /**
     * Arguments map to fields by position; traffictype comes before trafficsource, and swapping
     * those two adjacent Strings, or any two Doubles, compiles and misplaces data silently.
     */
    public ReportTrafficSourceDBItem(
            int id,
            String traffictype,
            String trafficsource,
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
        this.trafficsource = trafficsource;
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
     * May return null; unboxing into a primitive, as in double b = item.getClicksBot(), throws
     * NullPointerException in that case and gives 2.0 when 2.0 is stored.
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
     * Returns null after the no-arg constructor until setTrafficSource runs.
     */
    public String getTrafficSource() {
        return trafficsource;
    }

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
     * As with every setter here, stores the argument unchanged, null and negative values included.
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

    /**
     * Setting the source does not touch traffictype; the two strings are independent fields.
     */
    public void setTrafficSource(String trafficsource) {
        this.trafficsource = trafficsource;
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
     * Whatever is passed here, null included, is returned unchanged by getTransactionsVoid.
     */
    public void setTransactionsVoid(final Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }
}
