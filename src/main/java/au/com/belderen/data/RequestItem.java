package au.com.belderen.data;

/**
 * One request to the server: the full URL with its query, an optional JSON body, and an optional
 * method sent as the X-HTTP-Method-Override header.
 */
public class RequestItem {
	/**
	 * Holds the whole URL with its query, including the apiKey and signature parameters that
	 * callers append; nothing here adds parameters.
	 */
	private String url;

	private String content;

	private String method;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
