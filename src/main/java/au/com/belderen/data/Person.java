package au.com.belderen.data;

/**
 * A message contact: the name shown, and the address (a recipient's server id) it stands for.
 */
public class Person {
	private String name;

	private String email;

	public Person(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	@Override
	public String toString() {
		// Returns only the name, so any list or adapter that calls toString shows the name and
		// never the address.
		return name;
	}
}
