/*
 * Holds one row of report figures keyed by a java.util.Date, with the same fifteen nullable Double
 * totals as the other report items. Values go in through the full constructor or the setters and
 * come out through the getters unchanged, with no validation and no derived figures.
 */
package au.com.belderen.data;

import java.util.Date;

public class ReportDateDBItem {

    /**
     * Row identifier, separate from the date; it is 0 unless set.
     */
    private int id;
    /**
     * A mutable Date held by reference, not copied. If the object passed in is later changed with
     * setTime, this row's date changes with it.
     */
    private Date date;
    /**
     * Nullable totals: a missing figure stays null, and unboxing it into a primitive double throws
     * a NullPointerException.
     */
    private Double clickstotal, clicksunique, clicksbot, transactionspending, transactionsapproved, transactionsvoid, salevaluepending, salevalueapproved,
            salevaluevoid, commissionpending, commissionapproved, commissionvoid, overridepending, overrideapproved, overridevoid;

    /**
     * Leaves id at 0 and date and every total null.
     */
    public ReportDateDBItem() {}

    /**
     * After id and date, the fifteen Doubles come in a fixed order: clicks total, unique and bot,
     * then transactions, sale value, commission and override, each as pending, approved and void.
     * Swapping two of them compiles and silently misfiles the figures.
     */
    public ReportDateDBItem(int id, Date date, Double clickstotal, Double clicksunique, Double clicksbot, Double transactionspending,
            Double transactionsapproved, Double transactionsvoid, Double salevaluepending, Double salevalueapproved, Double salevaluevoid,
            Double commissionpending, Double commissionapproved, Double commissionvoid, Double overridepending, Double overrideapproved,
            Double overridevoid) {
        this.id = id;
        this.date = date;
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
     * Returns the stored Date itself rather than a copy, so a caller that modifies it also
     * modifies this row.
     */
    public Date getDate() {
        return date;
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

    /**
     * Stores the given Date reference as is, null included, so later changes to that object show
     * through getDate.
     */
    public void setDate(Date date) {
        this.date = date;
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
