/*
 * Holds one row of report figures keyed by creative dimensions: a size label plus a separate width
 * and height, all kept as Strings. These sit alongside the same fifteen nullable Double totals
 * used by the sibling report items. It is a plain mutable holder, filled by the full constructor
 * or by setters and read by getters. Nothing validates the values, and nothing checks that size,
 * width and height agree.
 */
package au.com.belderen.data;

public class ReportCreativeSizeDBItem {

    private int id;
    /**
     * Width and height are Strings, not numbers, so comparing them numerically needs parsing
     * first. For example, "90" sorts after "728" as text because '9' is greater than '7'.
     */
    private String creativesize, creativewidth, creativeheight;
    /**
     * Nullable totals: an absent figure stays null, and unboxing it throws a NullPointerException.
     */
    private Double clickstotal, clicksunique, clicksbot, transactionspending, transactionsapproved, transactionsvoid, salevaluepending, salevalueapproved,
            salevaluevoid, commissionpending, commissionapproved, commissionvoid, overridepending, overrideapproved, overridevoid;

    /**
     * Sets id to 0 and leaves the three dimension Strings and all fifteen totals null.
     */
    public ReportCreativeSizeDBItem() {}

    /**
     * After id come size, width and height, then the fifteen totals: clicks total, unique and bot,
     * then pending, approved and void for transactions, sale value, commission and override. The
     * three dimensions are all Strings, so passing width and height swapped compiles and is stored
     * silently.
     */
    public ReportCreativeSizeDBItem(int id, String creativesize, String creativewidth, String creativeheight, Double clickstotal, Double clicksunique, Double clicksbot, Double transactionspending, Double transactionsapproved, Double transactionsvoid, Double salevaluepending, Double salevalueapproved, Double salevaluevoid, Double commissionpending, Double commissionapproved, Double commissionvoid, Double overridepending, Double overrideapproved, Double overridevoid) {
        this.id = id;
        this.creativesize = creativesize;
        this.creativewidth = creativewidth;
        this.creativeheight = creativeheight;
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

    /**
     * Returns the height exactly as stored, with no unit added and no numeric conversion.
     */
    public String getCreativeHeight() {
        return creativeheight;
    }

    public String getCreativeSize() {
        return creativesize;
    }

    public String getCreativeWidth() {
        return creativewidth;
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

    public void setCreativeHeight(String creativeheight) {
        this.creativeheight = creativeheight;
    }

    /**
     * Does not recompute or check width and height; each of the three dimension fields is set on
     * its own.
     */
    public void setCreativeSize(String creativesize) {
        this.creativesize = creativesize;
    }

    public void setCreativeWidth(String creativewidth) {
        this.creativewidth = creativewidth;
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
     * The last of the total setters; as with the others, the value is stored as given, null
     * included.
     */
    public void setTransactionsVoid(Double transactionsvoid) {
        this.transactionsvoid = transactionsvoid;
    }

}
