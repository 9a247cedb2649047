/*
 * Turns a list of entities into a hash set of their aggregates, calling toAggregate on each entity
 * in list order. The static factories take a list, a set (copied into a new list first) or
 * nothing, and getValueOrEmpty replaces null with an empty set.
 */
package io.dornevan.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkwEntitySet<T extends SkwEntity<? extends SkwIdentifier, A>, A> extends HashSet<A> {
	private static final long serialVersionUID = 1L;
	private List<T> listOfT;
	
	public SkwEntitySet(List<T> listOfT) {
		for (T t: listOfT) {
			A aggregate = t.<A>toAggregate();
			add(aggregate);
		}
		// The given list is stored as is, so getList returns it with every entity, even when equal
		// aggregates have collapsed into one set element.
		this.listOfT = listOfT;
	}
	
	public static SkwEntitySet from(List<? extends SkwEntity> listOfT) {
		return new SkwEntitySet(listOfT);
	}
	
	public static SkwEntitySet from(Set<? extends SkwEntity> setOfT) {
		List<? extends SkwEntity> list = new ArrayList<>(setOfT);
		return new SkwEntitySet(list);
	}
	
	public static SkwEntitySet getValueOrEmpty(SkwEntitySet skwEntitySet) {
		if (skwEntitySet != null) {
			return skwEntitySet;
		}
		
		return empty();
	}
	
	public static SkwEntitySet empty() {
		return new SkwEntitySet(Collections.EMPTY_LIST);
	}
	
	public SkwEntitySet toAggregate() {
		return this;
	}
	
	public List<T> getList() {
		return listOfT;
	}
}
