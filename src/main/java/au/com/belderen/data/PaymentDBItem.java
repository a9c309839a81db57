/*
 * Plain mutable holder for one payment of the payment history: a row id, the payment's own id, its
 * creation date, a description, an amount and a balance. Each field keeps Java's default (zero or
 * null) until its setter runs, and no setter checks its value.
 */
package au.com.belderen.data;

import java.util.Date;

/**
 * Holder for one payment of the payment history.
 */
public class PaymentDBItem {
	private int id;

	private int paymentId;

	private Date dateCreated;

	private String description;

	private double amount;

	private double balance;

	public void setId(int id) {
		this.id = id;
	}

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
