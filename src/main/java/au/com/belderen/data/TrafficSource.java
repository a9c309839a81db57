package au.com.belderen.data;

/**
 * One traffic source of an affiliate, as the affiliate detail lists it; approved holds its status.
 */
public class TrafficSource {
	/**
	 * id and type have setters only; nothing can read them back through this class.
	 */
	private String id;

	private String name;

	private String description;

	private String type;

	/**
	 * A status kept as text, not a boolean, so compare it as a string.
	 */
	private String approved;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}
}
