package app.dict.search;

/**
 * Mapped fields.
 */
public class KeyWord {

	/**
	 * The name of the key word.
	 */
	public String keyName;
	/**
	 * The value of the key word.
	 */
	public String keyValue;

	public int priority;

	public String group;

	/**
	 * Left out of default serialization; every new instance starts at 1.
	 */
	public transient int weight = 1;

	/**
	 * A boolean value indicates the key word is required or not.
	 */
	public boolean required;

	@Override
	public String toString() {
		return "KeyWord{" + "name='" + keyName + '\'' + ", value='" + keyValue + '\'' + '}';
	}
}
