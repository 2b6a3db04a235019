/* Stand-in for xes.javalib (the maker's library, not available): UtilArray, rewritten from its callers in ACT. */
package xes.javalib.util;

import java.util.Arrays;

/**
 * int array helpers.
 */
public class UtilArray {

	private UtilArray() {
	}

	/**
	 * @return the smallest element, or -1 if the array is empty
	 */
	public static int min(int[] a) {
		if (a == null || a.length == 0) return -1;
		int min = a[0];
		for (int value : a) min = Math.min(min, value);
		return min;
	}

	/**
	 * Sorts the array in place.
	 *
	 * @param order 0 ascending, otherwise descending
	 */
	public static void sort(int[] a, int order) {
		Arrays.sort(a);
		if (order == 0) return;
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			int swap = a[i];
			a[i] = a[j];
			a[j] = swap;
		}
	}
}
