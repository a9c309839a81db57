/*
 * Holds one merchant record: two int ids, two dates, and eleven strings for name, avatar,
 * commission, category, summary, URLs, status, tracking code and an index column. It is a mutable
 * bean that sorts by merchant id, largest first. It does no parsing, so every value comes back
 * exactly as stored.
 */
package au.com.belderen.data;

import java.util.Date;

public class MerchDBItem implements Comparable<MerchDBItem> {
	private int id;
	private int merchantid;
	private Date datecreated;
	private Date datemodified;
	private String name;
	private String avatar;
	/**
	 * Commission rate and type are strings, so anything that computes with the rate must parse it
	 * first and handle text that is not a number.
	 */
	private String commissionRate;
	private String commissionType;
	private String category;
	private String summary;
	private String targeturl;
	private String status;
	private String trackingurl;
	private String trackingcode;
	/**
	 * Set and read only through its own setter and getter; nothing here derives it from the other
	 * fields.
	 */
	private String indexCol;

	/**
	 * Fifteen positional values. After the two dates come eleven strings in a row, so a swapped
	 * pair, such as targeturl and trackingurl, compiles and stores the wrong text.
	 */
	public MerchDBItem(int id, int merchantid, Date datecreated, Date datemodified, String name, String avatar, String commissionRate, String commissionType, String category, String summary, String targeturl, String status,
			String trackingurl, String trackingcode, String indexCol) {
		super();
		this.id = id;
		this.merchantid = merchantid;
		this.datecreated = datecreated;
		this.datemodified = datemodified;
		this.name = name;
		this.avatar = avatar;
		this.commissionRate = commissionRate;
		this.commissionType = commissionType;
		this.category = category;
		this.summary = summary;
		this.targeturl = targeturl;
		this.status = status;
		this.trackingurl = trackingurl;
		this.trackingcode = trackingcode;
		this.indexCol = indexCol;
	}

	/**
	 * Leaves both ids at 0 and every other field null.
	 */
	public MerchDBItem() {
		super();
	}

	/**
	 * Descending by merchant id: with this at 12 and other at 30 the result is 18, which is
	 * positive, so this sorts after other. The id field plays no part.
	 */
	@Override
	public int compareTo(MerchDBItem other) {
		return (other.getMerchantId() - this.getMerchantId());
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCategory() {
		return category;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public String getCommissionType() {
		return commissionType;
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
	
	public String getIndexCol() {
		return indexCol;
	}

	public int getMerchantId() {
		return merchantid;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getTargetUrl() {
		return targeturl;
	}

	public String getTrackingCode() {
		return trackingcode;
	}

	public String getTrackingUrl() {
		return trackingurl;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

	public void setCommissionType(String commissionType) {
		this.commissionType = commissionType;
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
	
	public void setIndexCol(String indexCol) {
		this.indexCol = indexCol;
	}

	public void setMerchantId(int merchantid) {
		this.merchantid = merchantid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTargetUrl(String targeturl) {
		this.targeturl = targeturl;
	}

	public void setTrackingCode(String trackingcode) {
		this.trackingcode = trackingcode;
	}

	public void setTrackingUrl(String trackingurl) {
		this.trackingurl = trackingurl;
	}
}
