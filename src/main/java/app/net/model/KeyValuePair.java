/*
 * Holds a string key and its value in public mutable fields set by the constructor.
 */
package app.net.model;

public class KeyValuePair {

	public String key;
	public String value;

	public KeyValuePair(String emails, String key, String value) {
		this.key = key;
		this.value = value;
	}

}
