/* Stand-in for com.objectspace.jgl (JGL, not available): SList, rewritten from its callers in ACT. */
package com.objectspace.jgl;

import java.util.ArrayList;

/**
 * Stand-in for the JGL singly linked list, reduced to the index-based members ACT uses (0-based indexes).
 */
public class SList {

	private final ArrayList<Object> elements = new ArrayList<Object>();

	public SList() {
	}

	public int size() {
		return elements.size();
	}

	/**
	 * @return the element at index
	 */
	public Object at(int index) {
		return elements.get(index);
	}

	public void clear() {
		elements.clear();
	}

	/**
	 * Appends the element.
	 */
	public void add(Object element) {
		elements.add(element);
	}

	/**
	 * Inserts the element before index.
	 */
	public void insert(int index, Object element) {
		elements.add(index, element);
	}

	/**
	 * @return the removed element
	 */
	public Object remove(int index) {
		return elements.remove(index);
	}

	/**
	 * Replaces the element at index.
	 */
	public void put(int index, Object element) {
		elements.set(index, element);
	}
}
