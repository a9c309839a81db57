package au.com.belderen.data;

import java.util.Date;

/**
 * Mutable holder for one message being composed, keeping both the sender's numeric id and the
 * sender and recipient text.
 */
public class composeItem {
	
	private int id;
	private int msgid;
	
	private Date datecreated;
	private Date datemodified;
	
	/**
	 * fromID and fromString are set separately, so nothing keeps the id and the text describing
	 * the same sender.
	 */
	private int fromID;
	private String fromString;
	/**
	 * This field shadows nothing but shares its name with Object.toString(); getToString returns
	 * this field and does not affect toString().
	 */
	private String toString;
	
	private String subject;
	private String body;
	
	// CONSTRUCTOR
	public composeItem(){
		
	}
	
	public composeItem(int id, int msgid, Date datecreated, Date datemodified, int fromID, String fromString, String toString, String subject, String body){
		this.id = id;
		this.msgid = msgid;
		
		this.datecreated = datecreated;
		this.datemodified = datemodified;
		
		this.fromID = fromID;
		this.fromString = fromString;
		this.toString = toString;
		this.subject = subject;
		this.body = body;
		
	}
	
	/** 
	 * @return id
	 **/
	public int getId(){
	    return this.id;
	}
 
	/** 
	 * @return MsgID
	 **/
	public int getMsgId(){
	    return this.msgid;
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
	 * @return From string
	 **/
	public String getFromString(){
	    return this.fromString;
	}
	
	/** 
	 * @return To string
	 **/
	public String getToString(){
	    return this.toString;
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
	 * @return from id
	 **/
	public int getFromID(){
		return this.fromID;
	}
	
	/** 
	 * @param id the id to set
	 **/
	public void setId(int id){
	    this.id = id;
	}
 
	/** 
	 * @param id the MsgId to set
	 **/
	public void setMsgId(int id){
	    this.msgid = id;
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
	 * @param from the From string
	 **/
	public void setFromString(String from){
	    this.fromString = from;
	}
	
	/** 
	 * @param fromID the From id
	 **/
	public void setFromID(int fromID){
	    this.fromID = fromID;
	}
	
	/** 
	 * @param to the To string
	 **/
	public void setToString(String to){
	    this.toString = to;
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
