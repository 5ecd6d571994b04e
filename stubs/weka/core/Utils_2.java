/*
 * Replacement for weka.core.Utils_2, which no registry serves: only the four static members this
 * project calls, each handing on to weka.core.Utils from weka-stable.
 */
package weka.core;

public class Utils_2 {

	public static int minIndex(double[] doubles) {
		return Utils.minIndex(doubles);
	}

	public static int maxIndex(double[] doubles) {
		return Utils.maxIndex(doubles);
	}

	/**
	 * The indices of the values in ascending order; the array itself is left as it is.
	 */
	public static int[] sort(double[] array) {
		return Utils.sort(array);
	}

	public static double sum(double[] doubles) {
		return Utils.sum(doubles);
	}
}
