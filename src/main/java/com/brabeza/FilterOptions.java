package com.brabeza;

/**
 * What a filter criterion asks of a value.
 */
public enum FilterOptions {
	IS_ANY_VALUE, IS_EQUAL_TO, IS_BETWEEN, IS_WITHIN, IS_IN_RANGE, IS_IN_PERIOD, IS_NOT_IN_PERIOD, IS_ON_DAY,
	IS_IN_SPAN, IS_RESOURCE, IS_INDEXED_RESOURCE;

	@Override
	public String toString() {
		// IS_IN_PERIOD prints as "is in period". This text makes up the filter summaries.
		return name().toLowerCase().replace('_', ' ');
	}
}
