/*
 * Holds one invoice as a plain mutable bean with no ordering: number, description, creation and
 * paid dates, subtotal, GST, total and a hasTransactions flag.
 */
package au.com.belderen.data;

import java.util.Date;

public class InvoiceDBItem {
	private int id;

	/**
	 * Kept apart from id; both are plain ints, and nothing here links them.
	 */
	private int invoiceId;

	private Date dateCreated;

	/**
	 * Null after the empty constructor until setDatePaid is called.
	 */
	private Date datePaid;

	private String number;

	private String description;

	private double subtotal;

	private double gst;

	/**
	 * Stored as given, not computed from subtotal and gst. Changing one amount leaves the other
	 * two untouched, so the three agree only if callers keep them so.
	 */
	private double total;
	
	/**
	 * False after the empty constructor. It is read through getHasTransactions and written through
	 * setHasTransactions.
	 */
	private boolean hasTransactions;

	/**
	 * Ten positional values, three of them adjacent doubles. The argument order must match
	 * exactly.
	 */
	public InvoiceDBItem(int id, int invoiceId, Date dateCreated, Date datePaid, String number, String description, double subtotal, double gst, double total, boolean hasTransactions) {
		super();
		this.id = id;
		this.invoiceId = invoiceId;
		this.dateCreated = dateCreated;
		this.datePaid = datePaid;
		this.number = number;
		this.description = description;
		this.subtotal = subtotal;
		this.gst = gst;
		this.total = total;
		this.hasTransactions = hasTransactions;
	}

	/**
	 * Leaves the amounts at 0.0, the ids at 0, and the dates and strings null.
	 */
	public InvoiceDBItem() {
		super();
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public Date getDatePaid() {
		return datePaid;
	}

	public String getDescription() {
		return description;
	}

	public double getGst() {
		return gst;
	}
	
	public boolean getHasTransactions() {
		return hasTransactions;
	}

	public int getId() {
		return id;
	}

	public int getInvoiceId() {
		return invoiceId;
	}

	public String getNumber() {
		return number;
	}

	public double getSubtotal() {
		return subtotal;
	}

	public double getTotal() {
		return total;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDatePaid(Date datePaid) {
		this.datePaid = datePaid;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGst(double gst) {
		this.gst = gst;
	}
	
	public void setHasTransactions(boolean hasTransactions) {
		this.hasTransactions = hasTransactions;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInvoiceId(int invoiceId) {
		this.invoiceId = invoiceId;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}

	public void setTotal(double total) {
		this.total = total;
	}
}
