/*
 * Holds one inbox message as a mutable bean: sender id and name, subject, body, read marker and
 * two dates. It sorts by inbox id, largest first, through compareTo.
 */
package au.com.belderen.data;

import java.util.Date;

public class InboxDBItem implements Comparable<InboxDBItem> {
	private int id;

	private int inboxid;

	private Date datecreated;

	private Date datemodified;

	/**
	 * The sender's id and name are stored side by side; nothing keeps them matching.
	 */
	private int senderid;

	private String sendername;

	private String subject;

	private String body;

	/**
	 * A string rather than a boolean, like the alert record's read field.
	 */
	private String read;

	public InboxDBItem(int id, int inboxid, Date datecreated, Date datemodified, int senderid, String sendername, String subject, String body, String read) {
		super();
		this.id = id;
		this.inboxid = inboxid;
		this.datecreated = datecreated;
		this.datemodified = datemodified;
		this.senderid = senderid;
		this.sendername = sendername;
		this.subject = subject;
		this.body = body;
		this.read = read;
	}

	/**
	 * Leaves both ids at 0 and the rest null.
	 */
	public InboxDBItem() {
		super();
	}

	/**
	 * Returns other minus this: with this at 20 and other at 25 the result is 5, so 25 comes
	 * first.
	 */
	@Override
	public int compareTo(InboxDBItem other) {
		return (other.getInboxId() - this.getInboxId());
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

	public int getInboxId() {
		return inboxid;
	}

	public String getRead() {
		return read;
	}

	public int getSenderId() {
		return senderid;
	}

	public String getSenderName() {
		return sendername;
	}

	public String getSubject() {
		return subject;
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

	public void setInboxId(int inboxid) {
		this.inboxid = inboxid;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public void setSenderId(int senderid) {
		this.senderid = senderid;
	}

	public void setSenderName(String sendername) {
		this.sendername = sendername;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
