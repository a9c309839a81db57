package au.com.belderen.data;

/**
 * The server's answer: status code, a message for the user, and the body when one was read.
 */
public class ResponseItem {
	/**
	 * The HTTP status as an int, such as 201 for a created message or 401 for a refused key.
	 */
	private int responseCode;

	private String responseMessage;

	/**
	 * Stays null unless a body was set, so check it before parsing it as JSON.
	 */
	private String responseData;

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}
}
