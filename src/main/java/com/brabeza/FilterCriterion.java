package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * One condition of a filter, kept as data.
 */
public class FilterCriterion {

	private final int number;

	private final FilterOptions option;

	private final Object first;

	private final Object second;

	private final boolean fixed;

	/**
	 * @param number the condition code, span or index the option is about
	 * @param option what is asked of the value
	 * @param first first value, or null
	 * @param second second value, or null
	 * @param fixed true when the values are fixed, false when they move along with the current date
	 */
	public FilterCriterion(int number, FilterOptions option, Object first, Object second, boolean fixed) {
		this.number = number;
		this.option = option;
		this.first = first;
		this.second = second;
		this.fixed = fixed;
	}

	/**
	 * Every factory returns a one-element list, the form toFilterText and list-taking callers
	 * expect.
	 */
	private static LinkedList<FilterCriterion> list(int number, FilterOptions option, Object first,
			Object second, boolean fixed) {
		LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
		criteria.add(new FilterCriterion(number, option, first, second, fixed));
		return criteria;
	}

	/**
	 * between, within and fixedRange differ only in their option.
	 */
	public static LinkedList<FilterCriterion> between(Date from, Date to) {
		return list(0, FilterOptions.IS_BETWEEN, from, to, true);
	}

	public static LinkedList<FilterCriterion> within(Date from, Date to) {
		return list(0, FilterOptions.IS_WITHIN, from, to, true);
	}

	public static LinkedList<FilterCriterion> fixedRange(Date from, Date to) {
		return list(0, FilterOptions.IS_IN_RANGE, from, to, true);
	}

	/**
	 * This is the same as fixedRange except for the flag, so it carries the same option but its
	 * text ends with "(rolling)".
	 */
	public static LinkedList<FilterCriterion> rollingRange(Date from, Date to) {
		return list(0, FilterOptions.IS_IN_RANGE, from, to, false);
	}

	/**
	 * @param inside true for dates in the period, false for dates outside it
	 */
	public static LinkedList<FilterCriterion> forPeriod(Date from, Date to, boolean inside) {
		return list(0, inside ? FilterOptions.IS_IN_PERIOD : FilterOptions.IS_NOT_IN_PERIOD, from, to, true);
	}

	/**
	 * @param condition 2 for dates in the period, 3 for dates outside it
	 */
	public static LinkedList<FilterCriterion> withCondition(int condition, Date from, Date to) {
		// Only 2 gives in-period. Every other number, not just 3, gives not-in-period. The number
		// is kept as given.
		return list(condition, condition == 2 ? FilterOptions.IS_IN_PERIOD : FilterOptions.IS_NOT_IN_PERIOD,
				from, to, false);
	}

	public static LinkedList<FilterCriterion> forDay(Date day) {
		return list(0, FilterOptions.IS_ON_DAY, day, null, true);
	}

	/**
	 * The span factories store 1 to 6 as the number, which toString prints, e.g. "is in span 3".
	 */
	public static LinkedList<FilterCriterion> forFirstSpan() {
		return list(1, FilterOptions.IS_IN_SPAN, null, null, false);
	}

	public static LinkedList<FilterCriterion> forSecondSpan() {
		return list(2, FilterOptions.IS_IN_SPAN, null, null, false);
	}

	public static LinkedList<FilterCriterion> forThirdSpan() {
		return list(3, FilterOptions.IS_IN_SPAN, null, null, false);
	}

	public static LinkedList<FilterCriterion> forFourthSpan() {
		return list(4, FilterOptions.IS_IN_SPAN, null, null, false);
	}

	public static LinkedList<FilterCriterion> forFifthSpan() {
		return list(5, FilterOptions.IS_IN_SPAN, null, null, false);
	}

	public static LinkedList<FilterCriterion> forSixthSpan() {
		return list(6, FilterOptions.IS_IN_SPAN, null, null, false);
	}

	/**
	 * @param indexed true when the resource was chosen among the indexed ones of the state
	 */
	public static LinkedList<FilterCriterion> forResource(String resource, boolean indexed, AppState state) {
		// The indexed option needs both the caller's word and the resource being among the state's
		// resources. An unknown name falls back to IS_RESOURCE.
		boolean isIndexed = indexed && state.getIndexedResources().contains(resource);
		return list(0, isIndexed ? FilterOptions.IS_INDEXED_RESOURCE : FilterOptions.IS_RESOURCE, resource,
				null, true);
	}

	@Override
	public String toString() {
		// For example, between(a, b) prints as "is between a - b", with each date in its own
		// toString form.
		StringBuilder text = new StringBuilder(option.toString());
		// The number is printed only for spans. For other options it is 0 or a condition code and
		// is left out.
		if (option == FilterOptions.IS_IN_SPAN) {
			text.append(' ').append(number);
		}
		if (first != null) {
			text.append(' ').append(first);
		}
		if (second != null) {
			text.append(" - ").append(second);
		}
		if (!fixed) {
			text.append(" (rolling)");
		}
		return text.toString();
	}
}
