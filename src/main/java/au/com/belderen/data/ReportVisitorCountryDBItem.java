/*
 * Holds one report record for a visitor country, identified by a country code and a country name
 * string, with an int id and fifteen Double figures. The figures are three click counts and
 * pending, approved and void triples for transactions, sale value, commission and override. Values
 * are supplied through the full constructor or individual setters, and each getter returns its
 * field unchanged. Nothing is computed or validated.
 */
package au.com.belderen.data;

public class ReportVisitorCountryDBItem {

    /**
     * Primitive int that reads 0 until set, so 0 cannot be told apart from an id that was never
     * assigned.
     */
    private int id;
    /**
     * The code and the name are independent fields; nothing checks that they agree, and either may
     * be null while the other is set.
     */
    private String countrycode;
    private String countryname;
    /**
     * Click counts are boxed Doubles that may be null; no relation between total, unique and bot
     * clicks is enforced.
     */
    private Double clickstotal;
    private Double clicksunique;
    private Double clicksbot;
    /**
     * Following fields are pending, approved and void triples with no stored total; summing one
     * means adding three possibly-null parts.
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
     * Starts with id at 0 and every String and Double field null.
     */
    public ReportVisitorCountryDBItem() {
    }

    /**
     * Arguments are matched to fields by position; countrycode precedes countryname, and swapping
     * those two Strings, or any two Doubles, compiles but stores the values in the wrong fields.
     */
    public ReportVisitorCountryDBItem(
            int id,
            String countrycode,
            String countryname,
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
        this.countrycode = countrycode;
        this.countryname = countryname;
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
     * Null when unset; double b = item.getClicksBot() then throws NullPointerException, while a
     * stored 5.0 unboxes to 5.0.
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

    /**
     * Returned exactly as stored, with no case or length normalisation.
     */
    public String getCountryCode() {
        return countrycode;
    }

    public String getCountryName() {
        return countryname;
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
     * Like every setter in this class, assigns the argument directly, null and negative values
     * included.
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

    public void setCountryCode(String countrycode) {
        this.countrycode = countrycode;
    }

    /**
     * Changing the name leaves countrycode untouched.
     */
    public void setCountryName(String countryname) {
        this.countryname = countryname;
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

    /**
     * Whatever is set here, null included, is what getTransactionsVoid returns.
     */
    public void setTransactionsVoid(final Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }
}
