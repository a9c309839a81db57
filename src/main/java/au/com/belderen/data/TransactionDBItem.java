package au.com.belderen.data;

import java.util.Date;

/**
 * Mutable holder for one transaction's fields; nothing here checks or links the values, so any
 * field may be null or zero.
 */
public class TransactionDBItem{
	
	/**
	 * Separate from transid; the two ids are set and read on their own and nothing keeps them in
	 * step.
	 */
	private int id;
	private int transid;
	
	/**
	 * The Date objects are stored and returned as the same references, so a caller changing a
	 * returned Date changes this item too.
	 */
	private Date datecreated;
	private Date datemodified;
	
	private int merchantid;
	private String merchantname;
	private String merchantavatarurl;
	
	private String traffictype;
	
	private String trafficsource;
	
	private String creativetype;
	private int creativeid;
	private String creativename;
	
	private String customeripaddress;
	private String customercountrycode;
	private String customercountryname;
	
	private String orderid;
	private String uniqueid;
	private String trackingmethod;
	
	/**
	 * Sale value, commission and override fee are doubles, so sums of them carry binary rounding,
	 * e.g. 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double salevalue;
	private double commission;
	
	/**
	 * Kept as Strings rather than booleans, so callers compare the text that was stored and a null
	 * is distinct from any flag value.
	 */
	private String customeripblacklisted;
	private String trafficsourceapproved;
	private String status;
	/**
	 * Stored independently of status; nothing here ties a void reason to any particular status
	 * value.
	 */
	private String voidreason;
	
	private int affiliateid;
	private String affiliatecontactname;
	private String affiliatebusinessname;
	
	/**
	 * Defaults to 0.0 when the no-argument constructor is used and never set.
	 */
	private double overridefee;
	
	// CONSTRUCTOR
	public TransactionDBItem(){
		
	}
	
	/**
	 * Arguments are stored in the order given and many share a type, so swapping two Strings or
	 * two doubles at a call site compiles and silently misfiles the data.
	 */
	public TransactionDBItem(int id, int transid, Date datecreated, Date datemodified,
							int merchantid, String merchantname, String merchantavatarurl,
							String traffictype, String trafficsource, 
							String creativetype, int creativeid, String creativename,
							String customeripaddress, String customercountrycode, String customercountryname,
							String orderid, String uniqueid, String trackingmethod,
							double salevalue, double commission, String customeripblacklisted,
							String trafficsourceapproved, String status, String voidreason,
							int affiliateid, String affiliatecontactname, String affiliatebusinessname, double overridefee){
		this.id = id;
		this.transid = transid;
		
		this.datecreated = datecreated;
		this.datemodified = datemodified;
		
		this.merchantid = merchantid;
		this .merchantname = merchantname;
		this.merchantavatarurl = merchantavatarurl;
		
		this.traffictype = traffictype;
		
		this.trafficsource = trafficsource;
		
		this.creativetype = creativetype;
		this.creativeid = creativeid;
		this.creativename = creativename;
		
		this.customeripaddress = customeripaddress;
		this.customercountrycode = customercountrycode;
		this.customercountryname = customercountryname;
		
		this.orderid = orderid;
		this.uniqueid = uniqueid;
		this.trackingmethod = trackingmethod;
		
		this.salevalue = salevalue;
		this.commission = commission;
		
		this.customeripblacklisted = customeripblacklisted;
		this.trafficsourceapproved = trafficsourceapproved;
		this.status = status;
		this.voidreason = voidreason;
		
		this.affiliateid = affiliateid;
		this.affiliatecontactname = affiliatecontactname;
		this.affiliatebusinessname = affiliatebusinessname;
		
		this.overridefee = overridefee;		
	}
	

	/** 
	 * @return id
	 **/
	public int getId(){
	    return this.id;
	}
 
	/** 
	 * @return transaction id
	 **/
	public int getTransId(){
	    return this.transid;
	}
	
	/** 
	 * @return Date created
	 **/
	public Date getDateCreated(){
	    return this.datecreated;
	}
	
	/** 
	 * @return Date modified
	 **/
	public Date getDateModified(){
	    return this.datemodified;
	}
	
	/** 
	 * @return Merchant id
	 **/
	public int getMerchantId(){
	    return this.merchantid;
	}
	
	/** 
	 * @return Merchant name
	 **/
	public String getMerchantName(){
	    return this.merchantname;
	}
 
	/** 
	 * @return merchant avatar url
	 **/
	public String getMerchantAvatarUrl(){
	    return this.merchantavatarurl;
	}
	
	/** 
	 * @return traffic type
	 **/
	public String getTrafficType(){
	    return this.traffictype;
	}
	
	/** 
	 * @return traffic source
	 **/
	public String getTrafficSource(){
	    return this.trafficsource;
	}
 
	// CREATIVE
	/** 
	 * @return creative type
	 **/
	public String getCreativeType(){
		return this.creativetype;
	}

	/** 
	 * @return creative id
	 **/
	public int getCreativeId(){
		return this.creativeid;
	}
	
	/** 
	 * @return creative name
	 **/
	public String getCreativeName(){
		return this.creativename;
	}
	
	// CUSTOMER
	/** 
	 * @return customer's ip address
	 **/
	public String getCustomerIpAddress(){
		return this.customeripaddress;
	}
	
	/** 
	 * @return customer's country code
	 **/
	public String getCustomerCountryCode(){
		return this.customercountrycode;
	}
	
	/** 
	 * @return customer's country name
	 **/
	public String getCustomerCountryName(){
		return this.customercountryname;
	}
	
	/** 
	 * @return Order id
	 **/
	public String getOrderId(){
	    return this.orderid;
	}
	
	/** 
	 * @return unique id
	 **/
	public String getUniqueId(){
	    return this.uniqueid;
	}
 
	/** 
	 * @return Tracking method
	 **/
	public String getTrackingMethod(){
	    return this.trackingmethod;
	}
	
	/** 
	 * @return Sale value
	 **/
	public double getSaleValue(){
	    return this.salevalue;
	}
	
	/** 
	 * @return commission
	 **/
	public double getCommission(){
		return this.commission;
	}
	
	/** 
	 * @return customer blacklisted
	 **/
	public String getCustomerIpBlacklisted(){
		return this.customeripblacklisted;
	}
	
	/** 
	 * @return traffic source approved
	 **/
	public String getTrafficSourceApproved(){
		return this.trafficsourceapproved;
	}
	
	/** 
	 * @return status
	 **/
	public String getStatus(){
		return this.status;
	}

	/** 
	 * @return void reason
	 **/
	public String getVoidReason(){
		return this.voidreason;
	}

	/** 
	 * @return affiliate id
	 **/
	public int getAffiliateId(){
		return this.affiliateid;
	}
	
	/** 
	 * @return affiliate contact name
	 **/
	public String getAffiliateContactName(){
		return this.affiliatecontactname;
	}

	/** 
	 * @return affiliate business name
	 **/
	public String getAffiliateBusinessName(){
		return this.affiliatebusinessname;
	}
	
	/** 
	 * @return override fee
	 **/
	public double getOverrideFee(){
		return this.overridefee;
	}
	
	
	// SETTERS
	
	/** 
	 * @param id the id to set
	 **/
	public void setId(int id){
	    this.id = id;
	}
 
	/** 
	 * @param id the transaction id to set
	 **/
	public void setTransId(int id){
	    this.transid = id;
	}
	
	/** 
	 * @param created the Date created
	 **/
	public void setDateCreated(Date created){
	    this.datecreated = created;
	}
 
	/** 
	 * @param modified the Date modified
	 **/
	public void setDateModified(Date modified){
	    this.datemodified = modified;
	}

	/** 
	 * @param merchantid the merchantid
	 **/
	public void setMerchantId(int merchantid){
	    this.merchantid = merchantid;
	}
 
	/** 
	 * @param merchantname the merchant name
	 **/
	public void setMerchantName(String merchantname){
	    this.merchantname = merchantname;
	}
	
	/** 
	 * @param merchantavatarurl the merchant avatar url
	 **/
	public void setMerchantAvatarUrl(String merchantavatarurl){
	    this.merchantavatarurl = merchantavatarurl;
	}
	
	/** 
	 * @param traffictype the traffic type
	 **/
	public void setTrafficType(String traffictype){
	    this.traffictype = traffictype;
	}
	
	/** 
	 * @param trafficsource the traffic source
	 **/
	public void setTrafficSource(String trafficsource){
	    this.trafficsource = trafficsource;
	}
	
	/** 
	 * @param creativetype the creative type
	 **/
	public void setCreativeType(String creativetype){
	    this.creativetype = creativetype;
	}

	/** 
	 * @param creativeid the creative id
	 **/
	public void setCreativeId(int creativeid){
	    this.creativeid = creativeid;
	}

	/** 
	 * @param creativename the creative name
	 **/
	public void setCreativeName(String creativename){
	    this.creativename = creativename;
	}
	
	/** 
	 * @param customeripaddress the customer ip address
	 **/
	public void setCustomerIpAddress(String customeripaddress){
	    this.customeripaddress = customeripaddress;
	}

	/** 
	 * @param customercountrycode the customer country code
	 **/
	public void setCustomerCountryCode(String customercountrycode){
	    this.customercountrycode = customercountrycode;
	}

	/** 
	 * @param customercountryname the customer country name
	 **/
	public void setCustomerCountryName(String customercountryname){
	    this.customercountryname = customercountryname;
	}
	
	/** 
	 * @param orderid the orderid
	 **/
	public void setOrderId(String orderid){
	    this.orderid = orderid;
	}

	/** 
	 * @param uniqueid the uniqueid
	 **/
	public void setUniqueId(String uniqueid){
	    this.uniqueid = uniqueid;
	}

	/** 
	 * @param trackingmethod the trackingmethod
	 **/
	public void setTrackingMethod(String trackingmethod){
	    this.trackingmethod = trackingmethod;
	}
 
	/** 
	 * @param salevalue the salevalue
	 **/
	public void setSaleValue(double salevalue){
	    this.salevalue = salevalue;
	}
	
	/** 
	 * @param commission the commission
	 **/
	public void setCommission(double commission){
	    this.commission = commission;
	}
	
	/** 
	 * @param customeripblacklisted the customeripblacklisted
	 **/
	public void setCustomerIpBlacklisted(String customeripblacklisted){
	    this.customeripblacklisted = customeripblacklisted;
	}

	/** 
	 * @param trafficsourceapproved the trafficsourceapproved
	 **/
	public void setTrafficSourceApproved(String trafficsourceapproved){
	    this.trafficsourceapproved = trafficsourceapproved;
	}

	/** 
	 * @param status the status
	 **/
	public void setStatus(String status){
	    this.status = status;
	}

	/** 
	 * @param voidreason the voidreason
	 **/
	public void setVoidReason(String voidreason){
	    this.voidreason = voidreason;
	}

	/** 
	 * @param affiliateid the affiliateid
	 **/
	public void setAffiliateId(int affiliateid){
	    this.affiliateid = affiliateid;
	}

	/** 
	 * @param affiliatecontactname the affiliatecontactname
	 **/
	public void setAffiliateContactName(String affiliatecontactname){
	    this.affiliatecontactname = affiliatecontactname;
	}

	/** 
	 * @param affiliatebusinessname the affiliatebusinessname
	 **/
	public void setAffiliateBusinessName(String affiliatebusinessname){
	    this.affiliatebusinessname = affiliatebusinessname;
	}

	/** 
	 * @param overridefee the overridefee
	 **/
	public void setOverrideFee(double overridefee){
	    this.overridefee = overridefee;
	}
	
}
