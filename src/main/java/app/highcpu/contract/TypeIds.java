/*
 * Holds three int ids in a public array whose elements stay writable.
 */
package app.highcpu.contract;

public abstract class TypeIds {

	public static final int[] ids = new int[]{
			2,
			3,
			4
	};
}
