package au.com.belderen.data;

import java.util.Date;

/**
 * Mutable holder for one sent message, ordered by sent id so that sorting a list puts the highest
 * sent id first.
 */
public class SentDBItem implements Comparable<SentDBItem>{
	
	private int id;
	/**
	 * The only field compareTo reads, so changing it after the item is in a sorted collection
	 * leaves that collection out of order.
	 */
	private int sentid;
	
	private Date datecreated;
	private Date datemodified;
	
	private String to;
	private String subject;
	private String body;
	
	// CONSTRUCTOR
	public SentDBItem(){
		
	}
	
	public SentDBItem(int id, int sentid, Date datecreated, Date datemodified, String to, String subject, String body){
		this.id = id;
		this.sentid = sentid;
		
		this.datecreated = datecreated;
		this.datemodified = datemodified;
		
		this.to = to;
		this.subject = subject;
		this.body = body;
		
	}
	
	// Orders by sent id, highest first
	@Override
	public int compareTo(SentDBItem another) {
		// The subtraction can overflow when the two sent ids are far apart in sign, e.g.
		// Integer.MAX_VALUE minus -1 wraps negative and reverses the order.
		return another.getSentId() - this.getSentId();
	}
	
	/** 
	 * @return id
	 **/
	public int getId(){
	    return this.id;
	}
 
	/** 
	 * @return sent id
	 **/
	public int getSentId(){
	    return this.sentid;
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
	 * @return To string
	 **/
	public String getTo(){
	    return this.to;
	}
	
	/** 
	 * @return subject string
	 **/
	public String getSubject(){
	    return this.subject;
	}
 
 
	/** 
	 * @return body string
	 **/
	public String getBody(){
	    return this.body;
	}
 
	/** 
	 * @param id the id to set
	 **/
	public void setId(int id){
	    this.id = id;
	}
 
	/** 
	 * @param id the sent id to set
	 **/
	public void setSentId(int id){
	    this.sentid = id;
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
	 * @param to the To string
	 **/
	public void setTo(String to){
	    this.to = to;
	}
 
	/** 
	 * @param subject the Subject
	 **/
	public void setSubject(String subject){
	    this.subject = subject;
	}
	
	/** 
	 * @param body the Email body
	 **/
	public void setBody(String body){
	    this.body = body;
	}
	
}
