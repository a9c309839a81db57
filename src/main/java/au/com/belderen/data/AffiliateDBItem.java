/*
 * Holds one affiliate record as a mutable bean of two int ids, three dates and seven strings.
 * Values come from the full constructor, or from setters after the empty one. Instances sort by
 * affiliate id, largest first, through compareTo. Getters hand back the stored Date objects
 * themselves, so changing a returned date changes the record.
 */
package au.com.belderen.data;

import java.util.Date;

public class AffiliateDBItem implements Comparable<AffiliateDBItem> {
	/**
	 * Separate from affiliateid; only affiliateid takes part in ordering.
	 */
	private int id;

	private int affiliateid;

	private Date datecreated;

	private Date datemodified;

	private String contactname;

	private String businessName;

	private String status;

	/**
	 * The traffic-source and retargeting fields are kept as free strings, not flags.
	 */
	private String websitetrafficsources;

	private String emailtrafficsources;

	private String payperclick;

	private String behaviouralretargeting;

	private Date datedownloaded;

	/**
	 * Twelve positional values, with the seven strings next to one another, so two swapped string
	 * arguments still compile and land in the wrong fields.
	 */
	public AffiliateDBItem(int id, int affiliateid, Date datecreated, Date datemodified, String contactname,
			String businessName, String status, String websitetrafficsources, String emailtrafficsources, String payperclick,
			String behaviouralretargeting, Date datedownloaded) {
		super();
		this.id = id;
		this.affiliateid = affiliateid;
		this.datecreated = datecreated;
		this.datemodified = datemodified;
		this.contactname = contactname;
		this.businessName = businessName;
		this.status = status;
		this.websitetrafficsources = websitetrafficsources;
		this.emailtrafficsources = emailtrafficsources;
		this.payperclick = payperclick;
		this.behaviouralretargeting = behaviouralretargeting;
		this.datedownloaded = datedownloaded;
	}

	/**
	 * Leaves both ids at 0 and every date and string null until the setters fill them.
	 */
	public AffiliateDBItem() {
		super();
	}

	/**
	 * Orders by affiliate id, descending. With this at 3 and other at 7 the result is 4, so this
	 * sorts after other; equal ids give 0.
	 */
	@Override
	public int compareTo(AffiliateDBItem other) {
		return (other.getAffiliateId() - this.getAffiliateId());
	}

	public int getAffiliateId() {
		return affiliateid;
	}

	public String getBehaviouralRetargeting() {
		return behaviouralretargeting;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getContactName() {
		return contactname;
	}

	public Date getDateCreated() {
		return datecreated;
	}

	public Date getDateDownloaded() {
		return datedownloaded;
	}

	public Date getDateModified() {
		return datemodified;
	}

	public String getEmailTrafficSources() {
		return emailtrafficsources;
	}

	public int getId() {
		return id;
	}

	public String getPayPerClick() {
		return payperclick;
	}

	public String getStatus() {
		return status;
	}

	public String getWebsiteTrafficSources() {
		return websitetrafficsources;
	}

	public void setAffiliateId(int affiliateid) {
		this.affiliateid = affiliateid;
	}

	public void setBehaviouralRetargeting(String behaviouralretargeting) {
		this.behaviouralretargeting = behaviouralretargeting;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setContactName(String contactname) {
		this.contactname = contactname;
	}

	public void setDateCreated(Date datecreated) {
		this.datecreated = datecreated;
	}

	public void setDateDownloaded(Date datedownloaded) {
		this.datedownloaded = datedownloaded;
	}

	public void setDateModified(Date datemodified) {
		this.datemodified = datemodified;
	}

	public void setEmailTrafficSources(String emailtrafficsources) {
		this.emailtrafficsources = emailtrafficsources;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPayPerClick(String payperclick) {
		this.payperclick = payperclick;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setWebsiteTrafficSources(String websitetrafficsources) {
		this.websitetrafficsources = websitetrafficsources;
	}
}
