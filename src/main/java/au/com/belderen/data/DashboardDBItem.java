/*
 * Holds one snapshot of dashboard figures: unread counts, today's clicks and conversions, money
 * amounts, affiliate counts by state, and the user's names and avatar address. It is a plain
 * mutable bean with no ordering and no logic, and stores every value exactly as passed in. Money
 * amounts are doubles, so display code does its own rounding, as the transaction list does with
 * two fraction digits.
 */
package au.com.belderen.data;

public class DashboardDBItem {
	private int id;

	/**
	 * Stored apart from availableBalance; no method here adds, subtracts or checks either amount.
	 */
	private double commissionPending;

	private double availableBalance;

	private int unreadmessages;

	private int unreadalerts;

	private int clickstoday;

	private int conversionstoday;

	private double commissiontoday;

	private String displayname;

	/**
	 * A separate int from id; nothing here links the two.
	 */
	private int userID;

	private String contactfirstname;

	private String contactlastname;

	private double saleamounttoday;

	private int activeaffiliates;

	private int inactiveaffiliates;

	private int pendingaffiliates;

	private String avatarurl;

	/**
	 * Seventeen positional values: nine ints, four doubles and four strings. There are several
	 * same-typed runs, such as unreadmessages through conversionstoday and the three affiliate
	 * counts, so a swapped pair compiles silently and fills the wrong fields.
	 */
	public DashboardDBItem(int id, double commissionPending, double availableBalance, int unreadmessages, int unreadalerts, int clickstoday, int conversionstoday, double commissiontoday, String displayname, int userID,
			String contactfirstname, String contactlastname, double saleamounttoday, int activeaffiliates, int inactiveaffiliates, int pendingaffiliates,
			String avatarurl) {
		super();
		this.id = id;
		this.commissionPending = commissionPending;
		this.availableBalance = availableBalance;
		this.unreadmessages = unreadmessages;
		this.unreadalerts = unreadalerts;
		this.clickstoday = clickstoday;
		this.conversionstoday = conversionstoday;
		this.commissiontoday = commissiontoday;
		this.displayname = displayname;
		this.userID = userID;
		this.contactfirstname = contactfirstname;
		this.contactlastname = contactlastname;
		this.saleamounttoday = saleamounttoday;
		this.activeaffiliates = activeaffiliates;
		this.inactiveaffiliates = inactiveaffiliates;
		this.pendingaffiliates = pendingaffiliates;
		this.avatarurl = avatarurl;
	}

	/**
	 * Leaves every count and amount at 0 and every string null, so a zero read back cannot be told
	 * apart from a value never set.
	 */
	public DashboardDBItem() {
		super();
	}

	public int getActiveAffiliates() {
		return activeaffiliates;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	/**
	 * Returns the stored text as is; nothing here checks that it is a valid address.
	 */
	public String getAvatarUrl() {
		return avatarurl;
	}

	public int getClicksToday() {
		return clickstoday;
	}

	public double getCommissionPending() {
		return commissionPending;
	}

	public double getCommissionToday() {
		return commissiontoday;
	}

	public String getContactFirstName() {
		return contactfirstname;
	}

	public String getContactLastName() {
		return contactlastname;
	}

	/**
	 * Reads the field written by setConversionsToday. The getter name has no "s", so search for
	 * both spellings.
	 */
	public int getConversionToday() {
		return conversionstoday;
	}

	public String getDisplayname() {
		return displayname;
	}

	public int getId() {
		return id;
	}

	public int getInactiveAffiliates() {
		return inactiveaffiliates;
	}

	public int getPendingAffiliates() {
		return pendingaffiliates;
	}

	public double getSaleAmountToday() {
		return saleamounttoday;
	}

	public int getUnreadAlerts() {
		return unreadalerts;
	}

	public int getUnreadMessages() {
		return unreadmessages;
	}

	public int getUserID() {
		return userID;
	}

	public void setActiveAffiliates(int activeaffiliates) {
		this.activeaffiliates = activeaffiliates;
	}

	public void setAvailableBalance(double availbleBalance) {
		this.availableBalance = availbleBalance;
	}

	public void setAvatarUrl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public void setClicksToday(int clickstoday) {
		this.clickstoday = clickstoday;
	}

	public void setCommissionPending(double commissionPending) {
		this.commissionPending = commissionPending;
	}

	public void setCommissionToday(double commissiontoday) {
		this.commissiontoday = commissiontoday;
	}

	public void setContactFirstName(String contactfirstname) {
		this.contactfirstname = contactfirstname;
	}

	public void setContactLastName(String contactlastname) {
		this.contactlastname = contactlastname;
	}

	public void setConversionsToday(int conversionstoday) {
		this.conversionstoday = conversionstoday;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInactiveAffiliates(int inactiveaffiliates) {
		this.inactiveaffiliates = inactiveaffiliates;
	}

	public void setPendingAffiliates(int pendingaffiliates) {
		this.pendingaffiliates = pendingaffiliates;
	}

	public void setSaleAmountToday(double saleamounttoday) {
		this.saleamounttoday = saleamounttoday;
	}

	public void setUnreadAlerts(int unreadalerts) {
		this.unreadalerts = unreadalerts;
	}

	public void setUnreadMessages(int unreadmessages) {
		this.unreadmessages = unreadmessages;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
}
