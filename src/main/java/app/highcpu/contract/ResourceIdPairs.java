/*
 * Holds four two-element int arrays as public constants; final fixes each array reference, but the
 * elements can still be changed.
 */
package app.highcpu.contract;

public abstract class ResourceIdPairs {

	public static final int[] firstIdPair = new int[]{
			2131952761,
			2131952762
	};

	public static final int[] secondIdPair = new int[]{
			2131952809,
			2131952810
	};

	public static final int[] thirdIdPair = new int[]{
			2131953046,
			2131953047
	};

	public static final int[] fourthIdPair = new int[]{
			2131951897,
			2131951898
	};
}
