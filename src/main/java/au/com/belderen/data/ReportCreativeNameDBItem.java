/*
 * Holds one row of report figures keyed by a creative's type and name, with the same fifteen
 * Double totals as the other report items in this package but no affiliate fields. Values enter
 * through the full constructor or the setters and leave unchanged through the getters, with no
 * checks and no derived values.
 */
package au.com.belderen.data;

public class ReportCreativeNameDBItem {

    /**
     * Row identifier; it defaults to 0 when the object is built with the no-argument constructor.
     */
    private int id;
    /**
     * Type and name are independent Strings: nothing here ties a name to its type, and either may
     * be null.
     */
    private String creativetype, creativename;
    /**
     * Each total is a nullable Double rather than a primitive, so a missing figure is kept as null
     * instead of 0. Code that adds these totals up must check for null before unboxing.
     */
    private Double clickstotal, clicksunique, clicksbot, transactionspending, transactionsapproved, transactionsvoid, salevaluepending, salevalueapproved,
            salevaluevoid, commissionpending, commissionapproved, commissionvoid, overridepending, overrideapproved, overridevoid;

    /**
     * Every field stays at its default, 0 for id and null for the rest, until it is set.
     */
    public ReportCreativeNameDBItem() {}

    /**
     * Takes id, then creative type before creative name, then the fifteen totals. Their order is
     * clicks total, unique and bot, then pending, approved and void for transactions, sale value,
     * commission and override. Swapping two of the Double arguments compiles without error.
     */
    public ReportCreativeNameDBItem(int id, String creativetype, String creativename, Double clickstotal, Double clicksunique, Double clicksbot, Double transactionspending, Double transactionsapproved, Double transactionsvoid, Double salevaluepending, Double salevalueapproved, Double salevaluevoid, Double commissionpending, Double commissionapproved, Double commissionvoid, Double overridepending, Double overrideapproved, Double overridevoid) {
        this.id = id;
        this.creativetype = creativetype;
        this.creativename = creativename;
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

    public String getCreativeName() {
        return creativename;
    }

    public String getCreativeType() {
        return creativetype;
    }

    /**
     * Returns the row id; the class holds no separate identifier for the creative itself.
     */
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

    /**
     * Accepts null and leaves creativetype alone, so changing the name keeps the type as it was.
     */
    public void setCreativeName(String creativename) {
        this.creativename = creativename;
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

    public void setTransactionsVoid(Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }

}
