/*
 * Holds one alert record as a mutable bean: a subject, a body, a read marker and two dates. It
 * sorts by alert id, largest first.
 */
package au.com.belderen.data;

import java.util.Date;

public class AlertDBItem implements Comparable<AlertDBItem> {
	private int id;

	private int alertid;

	private Date datecreated;

	private Date datemodified;

	private String subject;

	private String body;

	/**
	 * Kept as a string, not a boolean, so callers compare its text.
	 */
	private String read;

	public AlertDBItem(int id, int alertid, Date datecreated, Date datemodified, String subject, String body, String read) {
		super();
		this.id = id;
		this.alertid = alertid;
		this.datecreated = datecreated;
		this.datemodified = datemodified;
		this.subject = subject;
		this.body = body;
		this.read = read;
	}

	/**
	 * Leaves both ids at 0 and the rest null.
	 */
	public AlertDBItem() {
		super();
	}
	
	/**
	 * Returns other minus this: with this at 10 and other at 4 the result is -6, so 10 sorts
	 * first.
	 */
	@Override
	public int compareTo(AlertDBItem other) {
		return (other.getAlertId() - this.getAlertId());
	}

	public int getAlertId() {
		return alertid;
	}

	public String getBody() {
		return body;
	}

	public Date getDateCreated() {
		return datecreated;
	}

	public Date getDateModified() {
		return datemodified;
	}

	public int getId() {
		return id;
	}

	public String getRead() {
		return read;
	}

	public String getSubject() {
		return subject;
	}

	public void setAlertId(int alertid) {
		this.alertid = alertid;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDateCreated(Date datecreated) {
		this.datecreated = datecreated;
	}

	public void setDateModified(Date datemodified) {
		this.datemodified = datemodified;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
