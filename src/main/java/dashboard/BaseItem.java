/*
 * Abstract class with no members; it only serves as a common supertype.
 */
package dashboard;

public abstract class BaseItem {
}
