package com.brabeza.settings;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.AccountBook;
import com.brabeza.AppState;
import com.brabeza.FilterCriterion;
import com.brabeza.FilterOptions;
import com.brabeza.LogEntry;

/**
 * Visual representation of the filtering tool bar.
 */
public class FilterToolBar extends JToolBar implements AppEventListener, DataEventListener {
	
	private ArrayList<String> filterValues = null;
	
	/**
	 * Combo box - status filter.
	 */
	private JComboBox statusBox;
	
	/**
	 * Combo box - type filter.
	 */
	private JComboBox typeBox;
	
	/**
	 * Combo box - date filter.
	 */
	private JComboBox dateBox;
	
	/**
	 * Combo box - level filter.
	 */	
	private JComboBox levelBox;
	
	/**
	 * Combo box - resource filter.
	 */	
	private JComboBox resourceBox;
	
	/**
	 * Receives filter change notifications.
	 */	
	private FilterBarOwner callback = null;
	
	/**
	 * Currently set filter.
	 */	
	DataFilter currentFilter = null;
	
	/**
	 * Index of last date filter to be set.
	 */	
	private int lastDateIndex = 0;	
	
	/**
	 * If true - filter bar is visible.
	 */		
	private boolean visibleFlag = false;	

	/**
	 * Helper created for this bar.
	 */		
	FilterBuilder helper;
	
	/**
	 * List of FilterCriterion to do filtering with.
	 */		
	LinkedList<FilterCriterion> criteria = null;
	
	/**
	 * Helper object. Is constructed from set of filter values.
	 */		
	FilterSnapshot filter = null;
	
	/**
	 * If set to true - events for filter values update are suppressed.
	 */
	private boolean updating = false;
		
	// Pointers to hold combo box listeners, so they can be removed before rebinding.
	private Action levelListener = null;
	private Action resourceListener = null;
	
	/**
	 * Source of the level count.
	 */
	private TableDataSource filterSource = null;
	
	/**
	 * Set while the level or resource box is being refilled.
	 */
	private boolean suppressEvents = false;
		
	/**
	 * 
	 * @param name
	 * @param callback
	 * @param visible
	 */
	public FilterToolBar(String name, FilterBarOwner callback, boolean visible) {
		super(name);
		
		this.visibleFlag = visible;
		
		setup(callback);
	}
	
	/**
	 * 
	 * @param name
	 * @param callback
	 * @param filterSource
	 */
	public FilterToolBar(String name, FilterBarOwner callback, TableDataSource filterSource) {
		super(name);
		this.visibleFlag = true;
		this.filterSource = filterSource;
		
		setup(callback);
	}
	
	
	/**
	 * Replaces specified filter value.
	 */
	private void updateFilter(FilterField filterIndex, LinkedList<FilterCriterion> fieldCriteria) {
		
		if (null == fieldCriteria) {
			fieldCriteria = criteria;
		}
		
		String filterValue = SPVFrame.getAppState().toFilterText(fieldCriteria);
		filterValues.set(filterIndex.ordinal(), filterValue);
	
		if (!updating) {		
			filter = new FilterSnapshot(filter.getName(), filterValues);
	
			if (SPVFrame.isHistoryEnabled() &&  !HistoryState.isRestoring()) {			
				SPVFrame.addHistory(new FilterChange(DocumentManager.getInstance().getActiveDocument().getId(), new FilterSnapshot(filter.getName(), filterValues)));
			}
			this.callback.onFilterChanged(false, this);
		}		
	}

	/*========================================================================================*/	
	/* Data filter tool bar constants. */	
	/*========================================================================================*/		
	
	private static final String[] encodedLabels = {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
	};
	
	/*========================================================================================*/	
	
	private void setup(FilterBarOwner callback) {
		
		boolean extraFlag = FilterToolBar.skipFlag;
		
		ListenerRegistry.getInstance().register(this);		
		
		this.callback = callback;
		
		setFloatable(false);
		
		// Add initial label.
		add(new JLabel(Messages.getLocalizedString(encodedLabels[0])));		
		addSeparator();
		
		this.helper = new FilterBuilder(this);
		
		filterValues = new ArrayList<String>(FilterField.values().length);
		resetValues();
		
		this.filter = new FilterSnapshot("", filterValues);
		
		// Add status filter.
		
		Vector<String> values = new Vector<String>();
		values.addElement(STATUS_ALL);
		
		values.addElement(STATUS_2);
		
		values.addElement(STATUS_4);
		
		values.addElement(STATUS_3);
		
		values.addElement(STATUS_1);
		
		values.addElement(STATUS_5);
		
		values.addElement(STATUS_6);
		values.addElement(STATUS_7);
		
		statusBox = new JComboBox(values);
		
		// Make sure the box will only occupy space it really takes.
		statusBox.setMaximumSize(statusBox.getPreferredSize());
				
		add(statusBox);
		
		addSeparator();
		
		// Add type filter.
		values = new Vector<String>();
		values.addElement(TYPE_ALL);
		
		values.addElement(TYPE_1);
	
		values.addElement(TYPE_2);
		
		values.addElement(TYPE_3);
			
		typeBox = new JComboBox(values);
		
		// Make sure the box will only occupy space it really takes.
		typeBox.setMaximumSize(typeBox.getPreferredSize());
		
		add(typeBox);
		
		addSeparator();
		
		// Add date filter.
		values = new Vector<String>();		
		values.addElement(DATE_ALL);
		
			
		values.addElement(DATE_DAY_RANGE);	
		
		values.addElement(DATE_PICK_RANGE);
		
		values.addElement(DATE_WEEK);
		
		values.addElement(DATE_WEEK_2);
	
		values.addElement(DATE_MONTH);
	
		values.addElement(DATE_MONTH_2);
		
		
		values.addElement(DATE_PICK_DAY);
		
		values.addElement(DATE_SPAN_1);
		values.addElement(DATE_SPAN_2);
		values.addElement(DATE_SPAN_3);
		values.addElement(DATE_SPAN_4);
		values.addElement(DATE_SPAN_5);
		
		if (!visibleFlag) {
			
	
			values.addElement(DATE_DAY);
			
	
			values.addElement(DATE_DAY_2);	
			
			
			values.addElement(DATE_QUARTER);
		
			values.addElement(DATE_QUARTER_2);
		
			values.addElement(DATE_YEAR);
			
			values.addElement(DATE_YEAR_2);
			
			values.addElement(DATE_WEEK_RANGE);
		
			values.addElement(DATE_MONTH_RANGE);
		
			values.addElement(DATE_QUARTER_RANGE);
		
			values.addElement(DATE_YEAR_RANGE);
		}		
		
		dateBox = new JComboBox(values);
		
		// Make sure the box will only occupy space it really takes.
		dateBox.setMaximumSize(dateBox.getPreferredSize());
		
		add(dateBox);
		
		addSeparator();		
		
		criteria = new LinkedList<FilterCriterion>();
		criteria.add(new FilterCriterion(0, FilterOptions.IS_ANY_VALUE, null, null, true));
		
		// Add level filter.
		values = new Vector<String>();
			
		// Level values.
		values.addElement(LEVEL_ANY);
		values.addElement(LEVEL_NONE);		
		
		levelBox = new JComboBox(values);
		
		// Make sure the box will only occupy space it really takes.
		levelBox.setMaximumSize(new Dimension((int)levelBox.getPreferredSize().getWidth(), (int)levelBox.getPreferredSize().getHeight()));				
	
		add(levelBox);
		
		addSeparator();
		
		// Add resource filter.
		
		values = new Vector<String>();
		values.addElement(RESOURCE_ANY);		
		
		resourceBox = new JComboBox(values);
		
		// Make sure the box will only occupy space it really takes.
		resourceBox.setMaximumSize(new Dimension(200, (int)resourceBox.getPreferredSize().getHeight()));		

		add(resourceBox);
		
		addSeparator();
	
		// Setup listeners.
		
		statusBox.addActionListener(new StatusBoxListener(this, STATUS_ALL));
		
		typeBox.addActionListener(new TypeBoxListener(this, TYPE_ALL));
		
		dateBox.addActionListener(new DateBoxListener(this, DATE_ALL));
		
		bindLevelListener();
	
		bindResourceListener();		
		
		if (extraFlag) {
			SPVFrame.toggleFlag = !SPVFrame.toggleFlag;
		}			
	}
	
	/**
	 * Creates listener for level combo box.
	 */
	private void bindLevelListener() {
		if (levelListener != null) {
			levelBox.removeActionListener(levelListener);
		}
	
		levelListener = new LevelBoxAction(this);
		levelBox.addActionListener(levelListener);
	}

	/**
	 * Creates listener for resource combo box.
	 */
	private void bindResourceListener() {
		if (resourceListener != null) {
			resourceBox.removeActionListener(resourceListener);
		}
	
		resourceListener = new ResourceBoxAction(this);
		resourceBox.addActionListener(resourceListener);	
	}	

	/**
	 * Warns the user when filter states can't be updated right now.
	 * @return True if updating is currently blocked, false otherwise.
	 */
	private boolean checkBlocked() {
		if (AppHelper.isBusy()) {
			Dialogs.showMessage(10, encodedLabels[3]);
		}
		
		return AppHelper.isBusy();
	}		
	
	/**
	 * Applies specified date range as filter.
	 */
	public void applyDateRange(String dateRange, GregorianCalendar cal) {
		
		boolean extraFlag = FilterToolBar.skipFlag;
		
		if (dateRange.equals("")) {
			dateRange = (String) dateBox.getSelectedItem();
		}
	
		GregorianCalendar currentDate = new GregorianCalendar();
		
		// If arg is set - use it as baseline.
		boolean fixedDates = false;
		
		if (cal == null) {
			currentDate.setTimeInMillis(System.currentTimeMillis());			
			if (extraFlag) {
				currentDate.setTimeInMillis(cal.getTimeInMillis());
				fixedDates = true;
			}
		} else {
			fixedDates = true;
			
			currentDate.setTimeInMillis(cal.getTimeInMillis());
		}
		
		// Start of the current day.
		GregorianCalendar dateFrom1 = (GregorianCalendar) currentDate.clone();
		CalendarUtils.truncate(dateFrom1, false);
		
		// Last second of the current day.
		GregorianCalendar dateTo1 = (GregorianCalendar) dateFrom1.clone();
		
		CalendarUtils.truncate(dateTo1, false);
		
		dateTo1.add(GregorianCalendar.DAY_OF_YEAR, 1);
		dateTo1.add(GregorianCalendar.SECOND, -1);
		
		int firstWeekDay = SPVFrame.getAppState().getFirstDayOfWeek(); // Sets the day of week that the week starts.
		
		currentDate.setFirstDayOfWeek(firstWeekDay);
		
		int dayOfWeek = currentDate.get(GregorianCalendar.DAY_OF_WEEK);
		int firstDay = currentDate.getFirstDayOfWeek();
		
		int offset = dayOfWeek - firstDay;
		
		// Date filters for current week.
		GregorianCalendar week1 = (GregorianCalendar) currentDate.clone();		
		week1.add(GregorianCalendar.DATE, -offset);
	
		CalendarUtils.truncate(week1, false);		
		
		GregorianCalendar week2 = (GregorianCalendar) week1.clone();			
		week2.add(GregorianCalendar.DATE, 7);
		week2.add(GregorianCalendar.SECOND, -1);
		
		// Date filters for current month.
		
		GregorianCalendar month1 = (GregorianCalendar) currentDate.clone();
		
		CalendarUtils.truncate(month1, true);
		
		GregorianCalendar month2 = (GregorianCalendar) month1.clone();
			
		month2.add(GregorianCalendar.MONTH, 1);		
		month2.add(GregorianCalendar.SECOND, -1);
	
		int month = currentDate.get(GregorianCalendar.MONTH);
		
		// Date filters for this quarter.		
				
		int quarter = CalendarUtils.getQuarter(month);
		
		GregorianCalendar quarter1 = (GregorianCalendar) currentDate.clone();
		
		quarter1.set(GregorianCalendar.MONTH, quarter * 3 - 3);
		
		CalendarUtils.truncate(quarter1, true);
			
		GregorianCalendar quarter2 = (GregorianCalendar) quarter1.clone();
		
		quarter2.add(GregorianCalendar.MONTH, 3);
		quarter2.add(GregorianCalendar.SECOND, -1);
		
		// Date filters for this year.	
		
		GregorianCalendar year1 = (GregorianCalendar) currentDate.clone();
		year1.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);
		CalendarUtils.truncate(year1, true);
				
		year1.set(GregorianCalendar.ERA, GregorianCalendar.AD);
		
		GregorianCalendar year2 = (GregorianCalendar) year1.clone();
			
		year2.add(GregorianCalendar.YEAR, 1);		
		
		year2.add(GregorianCalendar.SECOND, -1);
		
		// Prepare date text filter.
					
		LinkedList<FilterCriterion> listDateFilters = null;
				
		// All dates.
		
		if (dateRange.equals(DATE_ALL)) {
			listDateFilters = null;
			
			if (!extraFlag) {
				lastDateIndex = dateBox.getSelectedIndex();
				
				updateFilter(FilterField.DATE, listDateFilters);
				return;
			}
		}
		
		// Date range picked by user.
		if (dateRange.equals(DATE_PICK_RANGE)) {								
	
			DateRangeDialog.showDialog(SPVFrame.mainFrame);

			if (DateRangeDialog.getResult() == 1) {

				listDateFilters = FilterCriterion.between(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
			} else {
				dateBox.setSelectedIndex(lastDateIndex);
				return;
			}
		} else if (dateRange.equals(DATE_DAY)) {
	
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(dateFrom1.getTime(), dateTo1.getTime(), true);
			} else {
				listDateFilters = FilterCriterion.withCondition(2, dateFrom1.getTime(), dateTo1.getTime());
			}
		} else if (dateRange.equals(DATE_WEEK)) {
	
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(week1.getTime(), week2.getTime(), true);	
			} else {
				listDateFilters = FilterCriterion.withCondition(2, week1.getTime(), week2.getTime());
			}
		} else if (dateRange.equals(DATE_MONTH)) {
			
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(month1.getTime(), month2.getTime(), true);	
			} else {
				listDateFilters = FilterCriterion.withCondition(2, month1.getTime(), month2.getTime());	
			}
			
			
		} else if (dateRange.equals(DATE_QUARTER)) {
			
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(quarter1.getTime(), quarter2.getTime(), true);
			} else {
				listDateFilters = FilterCriterion.withCondition(2, quarter1.getTime(), quarter2.getTime());
			}				
		} else if (dateRange.equals(DATE_YEAR)) {
		
			if (fixedDates) {	
				listDateFilters = FilterCriterion.forPeriod(year1.getTime(), year2.getTime(), true);
			} else {
				listDateFilters = FilterCriterion.withCondition(2, year1.getTime(), year2.getTime());
			}					
		} else if (dateRange.equals(DATE_DAY_2)) {
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(dateFrom1.getTime(), dateTo1.getTime(), false);
			} else {
				listDateFilters = FilterCriterion.withCondition(3, dateFrom1.getTime(), dateTo1.getTime());	
			}			
		} else if (dateRange.equals(DATE_WEEK_2)) {			
					
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(week1.getTime(), week2.getTime(), false);
			} else {
				listDateFilters = FilterCriterion.withCondition(3, week1.getTime(), week2.getTime());
			}			
		} else if (dateRange.equals(DATE_MONTH_2)) {
			
			
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(month1.getTime(), month2.getTime(), false);	
			} else {
				listDateFilters = FilterCriterion.withCondition(3, month1.getTime(), month2.getTime());
			}
		} else if (dateRange.equals(DATE_QUARTER_2)) {
											
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(quarter1.getTime(), quarter2.getTime(), false);
			} else {
				listDateFilters = FilterCriterion.withCondition(3, quarter1.getTime(), quarter2.getTime());
			}			
		} else if (dateRange.equals(DATE_YEAR_2)) {
									
			if (fixedDates) {
				listDateFilters = FilterCriterion.forPeriod(year1.getTime(), year2.getTime(), false);
			} else {
				listDateFilters = FilterCriterion.withCondition(3, year1.getTime(), year2.getTime());
			}
		} else if (dateRange.equals(DATE_DAY_RANGE)) {
						
			if (fixedDates) {

				listDateFilters = FilterCriterion.fixedRange(dateFrom1.getTime(), dateTo1.getTime());
			} else {
				listDateFilters = FilterCriterion.rollingRange(dateFrom1.getTime(), dateTo1.getTime());
			}								
		} else if (dateRange.equals(DATE_WEEK_RANGE)) {
					
			if (fixedDates) {

				listDateFilters = FilterCriterion.fixedRange(week1.getTime(), week2.getTime());
			} else {
				listDateFilters = FilterCriterion.rollingRange(week1.getTime(), week2.getTime());
			}									
		} else if (dateRange.equals(DATE_MONTH_RANGE)) {
								
			if (fixedDates) {

				listDateFilters = FilterCriterion.fixedRange(month1.getTime(), month2.getTime());
			} else {
				listDateFilters = FilterCriterion.rollingRange(month1.getTime(), month2.getTime());
			}						
		} else if (dateRange.equals(DATE_QUARTER_RANGE)) {
														
			if (fixedDates) {		

				listDateFilters = FilterCriterion.fixedRange(quarter1.getTime(), quarter2.getTime());
			} else {
				listDateFilters = FilterCriterion.rollingRange(quarter1.getTime(), quarter2.getTime());
			}							
		} else if (dateRange.equals(DATE_YEAR_RANGE)) {
												
			if (fixedDates) {

				listDateFilters = FilterCriterion.fixedRange(year1.getTime(), year2.getTime());					
			} else {
				listDateFilters = FilterCriterion.rollingRange(year1.getTime(), year2.getTime());
			}					
		} else if (dateRange.equals(DATE_PICK_DAY)) {		
																
			DateInputDialog.showDialog(new Date(), DATE_PICK_DAY);
			
			if (DateInputDialog.result != 1) {			
				return;
			}						
		
			Date specifiedDate = DateInputDialog.getDate();
			
			if (specifiedDate != null) {							
				listDateFilters = FilterCriterion.forDay(specifiedDate);				
			}						
		} else if (dateRange.equals(DATE_PICK_SINGLE)) {
			DateRangeDialog.showDialog(SPVFrame.mainFrame);
			
			if (DateRangeDialog.getResult() == 1) {
				listDateFilters = FilterCriterion.within(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
			}
		} else if (dateRange.equals(DATE_SPAN_1)) {
			listDateFilters = FilterCriterion.forFirstSpan();
		} else if (dateRange.equals(DATE_SPAN_2)) {
			listDateFilters = FilterCriterion.forSecondSpan();
		} else if (dateRange.equals(DATE_SPAN_3)) {
			listDateFilters = FilterCriterion.forThirdSpan();
		} else if (dateRange.equals(DATE_SPAN_4)) {
			listDateFilters = FilterCriterion.forFourthSpan();
		} else if (dateRange.equals(DATE_SPAN_5)) {
			listDateFilters = FilterCriterion.forFifthSpan();				
		} else if (dateRange.equals(DATE_SPAN_6)) {
			listDateFilters = FilterCriterion.forSixthSpan();							
		}
					
		lastDateIndex = dateBox.getSelectedIndex();
		
		updateFilter(FilterField.DATE, listDateFilters);	
	}	
	
	/**
	 * Returns component that represents date filter.
	 * @return Returns date filter box.
	 */
	public JComboBox getDateBox() {
		return dateBox;
	}
	
	/**
	 * Returns component that represents level filter.
	 * @return Returns level filter box.
	 */	
	public JComboBox getLevelBox() {
		return levelBox;
	}
	
	/**
	 * Returns component that represents resource filter.
	 * @return Returns resource filter box.
	 */	
	public JComboBox getResourceBox() {
		return resourceBox;
	}
	
	/**
	 * Returns component that represents status filter.
	 * @return Returns status filter box.
	 */	
	public JComboBox getStatusBox() {
		return statusBox;
	}
	
	/**
	 * Returns component that represents type filter.
	 * @return Returns type filter box.
	 */
	public JComboBox getTypeBox() {
		return typeBox;
	}	
	
	/**
	 * Shows filter tool bar state.
	 * @return If bar is visible - true. Otherwise - false.
	 */
	@Override
	public boolean isVisible() {
		return visibleFlag;
	}	
		
	/**
	 * Enables and disables tool bar. Disabled controls will be rendered gray.
	 * @param enbabled True if should enable tool bar, false otherwise.
	 */
	@Override
	public void setEnabled(boolean enbabled) {
		
		boolean extraFlag = FilterToolBar.skipFlag;
		
	    Component components[] = getComponents();
	    
	    for (Component component : components) {
	        component.setEnabled(enbabled);
	        if (extraFlag) {
	        	return;
	        }
	    }
	    
	    super.setEnabled(enbabled);
	}
	
	/**
	 * Resets filter values to their default states (e.g. All values).
	 */
	public void reset() {
		statusBox.setSelectedIndex(0);
		typeBox.setSelectedIndex(0);
		dateBox.setSelectedIndex(0);
		levelBox.setSelectedIndex(0);
		resourceBox.setSelectedIndex(0);
		
		currentFilter = null;
	}
	
	/**
	 * Returns set of filter bar values.
	 * @return Set of currently displayed filter values. 
	 */
	public ArrayList<String> getFilterValues() {
		return filterValues;
	}	
	
	/**
	 * Translates resource filter to FilterCriterion list.
	 * @param filterText Resource filter text to translate.
	 * @return Resource set translated to FilterCriterion entry set.
	 */
	private LinkedList<FilterCriterion> parseResourceFilter(String filterText) {
		String prefix = Messages.getLocalizedString(encodedLabels[1]) + " ";
		
		LinkedList<FilterCriterion> listResourceFilters = null;
		
		if (filterText.startsWith(prefix)) {
			listResourceFilters = FilterCriterion.forResource(filterText.substring(prefix.length()), true, SPVFrame.getAppState());
		} else {
			listResourceFilters = FilterCriterion.forResource(filterText, false, SPVFrame.getAppState());
		}
		
		return listResourceFilters;
	}	
	
	/**
	 * Current set of filter values as FilterSnapshot.
	 * @return Current set of filter values as FilterSnapshot.
	 */
	public FilterSnapshot getFilter() {
		return filter;
	}	
	
	/**
	 * Reverts filter back to its original state. Normally this is done to set 'All filters'.
	 */
	private void resetValues() {
		filterValues.clear();
		filterValues.add(STATUS_ALL);
		filterValues.add(TYPE_ALL);
		filterValues.add(DATE_ALL);
		filterValues.add(LEVEL_ANY);
		filterValues.add(RESOURCE_ANY);
	}	
	
	/**
	 * Applies specified filter.
	 * 
	 * @param filter Filter to apply.
	 */
	public void setFilter(FilterSnapshot filter) {
		
		if (FilterLock.isLocked()) {
			return;
		}
		
		this.filter = filter;
		
		updating = true;
		
		// A filter carrying the reset label is rebuilt from the default values.
		if (this.filter.getDescription().contains(Messages.getLocalizedString(encodedLabels[2]))) {
			this.filter.setName("");
			resetValues();
			
			this.filter.setValues(filterValues);
		}
		
		boolean applyValues = true;
		
		if (filter.isDefault()) {
			getStatusBox().setSelectedIndex(0);
			getTypeBox().setSelectedIndex(0);
			getDateBox().setSelectedIndex(0);
			getLevelBox().setSelectedIndex(0);
			getResourceBox().setSelectedIndex(0);
			
			applyValues = FilterToolBar.skipFlag;
		}
		
		if (applyValues) {						
			ArrayList<String> values = filter.getValues();
			
			getStatusBox().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
	
			getTypeBox().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
			
			getDateBox().setSelectedItem(values.get(FilterField.DATE.ordinal()));
			
			getLevelBox().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
			
			getResourceBox().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));
			
			filterValues.clear();
			filterValues.addAll(values);			
		}				
		
		updating = false;								
	}
	
	/**
	 * Captures current state of filter toolbar.
	 */
	public void captureState() {
		
		AppState dataSet = SPVFrame.getAppState();
		filterValues.set(FilterField.STATUS.ordinal(), dataSet.toFilterText(criteria));
		filterValues.set(FilterField.TYPE.ordinal(), dataSet.toFilterText(criteria));
		filterValues.set(FilterField.DATE.ordinal(), dataSet.toFilterText(criteria));
		filterValues.set(FilterField.LEVEL.ordinal(), dataSet.toFilterText(criteria));
		filterValues.set(FilterField.RESOURCE.ordinal(), dataSet.toFilterText(criteria));				
	}	
		
	// ================================================ NOTIFICATIONS ============================================================== //	

	public void onStart() {}

	public void onStop() {}	
	
	/**
	 * Event listener for AccountBook change event. 
	 */
	@Override
	public void onChanged(AccountBook book, List<AccountBook> tables) {		
		// Refills the level box when tables are passed.
		
		if (!(tables == null || tables != null && tables.size() < 1)) {
			
			suppressEvents = true;
			
			if (filterSource != null) {
				fillLevelBox(filterSource.getLevelCount());	
			}
			
			suppressEvents = false;
		}
	}
		
	/**
	 * Event handler for Table data load event.
	 */
	@Override
	public void onRefreshed(List<LogEntry> logEntries) {
		if (!(logEntries == null || logEntries != null && logEntries.size() < 1)) {
			
			suppressEvents = true;
			
			fillResourceBox();
			
			suppressEvents = false;
		}
	}
	
	/**
	 * Sets current count of program levels in combo box.
	 * @param levels Number of levels to set.
	 */
	public void setLevelCount(int levels) {
		fillLevelBox(levels);
		fillResourceBox();
	}			
	
	/**
	 * This method fills in Level combo box.
	 * @param levels Dynamic levels to display.
	 */
	private void fillLevelBox(int levels) {
		
		boolean extraFlag = FilterToolBar.skipFlag;
		
		// Fill in the box.
		JComboBox levelBox = getLevelBox();
		levelBox.removeAllItems();
		
		levelBox.addItem(LEVEL_ANY);
		levelBox.addItem(LEVEL_NONE);						
		
		for (int i = 1; i <= levels; i++) {
			levelBox.addItem(String.valueOf(i));
			
			if (extraFlag) {
				return;
			}
		}		
	}
	
	
	/**
	 * Fills in Resource combo box.
	 */
	private void fillResourceBox() {
		
		boolean extraFlag = FilterToolBar.skipFlag;
		
		// Fill in the box. 
		LinkedList<LogEntry> entries = null; 
		
		try {					

			entries = SPVFrame.getAppState().getEntries();	
		} catch (java.lang.OutOfMemoryError noMemoryEr) {
			
			throw noMemoryEr;
		} catch (Exception er) {

			Dialogs.showError(encodedLabels[4]);
			
			return;
		}
		
		// Fetch non-null resource index.
		LinkedList<String> listResources = new LinkedList<String>();
		
		for (LogEntry entry : entries) {
			String resource = entry.getResource();
			if (extraFlag) {
				break;
			}
			if (resource != null && resource.length() > 0 && !listResources.contains(resource)) {
				listResources.add(resource);										
			}
		}
		
		Collections.sort(listResources);
		
		JComboBox resourceBox = getResourceBox();
		resourceBox.removeAllItems();
	
		resourceBox.addItem(RESOURCE_ANY);
		
		for (String entry : listResources) {
			resourceBox.addItem(entry);
			if (extraFlag) {
				break;
			}
		}		
		
		String prefix = Messages.getLocalizedString(encodedLabels[1]) + " ";
		
		Set<String> indexedResources = SPVFrame.getAppState().getIndexedResources();
		for (String resource : indexedResources) {
			resourceBox.addItem(prefix + resource);
			if (extraFlag) {
				break;
			}
		}		
	}	
	
	// Accessors used by the combo box listeners.
	
	static FilterBarOwner getCallback(FilterToolBar bar) {
		return bar.callback;
	}
	
	static boolean isBusy(FilterToolBar bar) {
		return bar.checkBlocked();
	}
	
	static void applyFilterValue(FilterToolBar bar, FilterField filterIndex, LinkedList list) {
		bar.updateFilter(filterIndex, list);
	}
	
	static boolean isSuppressed(FilterToolBar bar) {
		return bar.suppressEvents;
	}
	
	static LinkedList resourceCriteria(FilterToolBar bar, String filterText) {
		return bar.parseResourceFilter(filterText);
	}
	
	public static final String STATUS_ALL = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String TYPE_ALL = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_ALL = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String LEVEL_ANY = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String RESOURCE_ANY = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	
	// Date filters.
	public static final String DATE_WEEK = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_WEEK_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));

	public static final String DATE_MONTH = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_MONTH_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));

	public static final String DATE_DAY = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_DAY_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));

	public static final String DATE_QUARTER = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_QUARTER_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));

	public static final String DATE_YEAR = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_YEAR_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));

	public static final String DATE_DAY_RANGE = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_WEEK_RANGE = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_MONTH_RANGE = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_QUARTER_RANGE = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_YEAR_RANGE = Messages.getLocalizedString(fromXorChars(toXorChars("")));

	public static final String DATE_PICK_RANGE = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_PICK_DAY = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_PICK_SINGLE = Messages.getLocalizedString(fromXorChars(toXorChars("")));
		
	public static final String DATE_SPAN_1 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_SPAN_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_SPAN_3 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_SPAN_4 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_SPAN_5 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String DATE_SPAN_6 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	
	// Status filters.
	public static final String STATUS_1 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String STATUS_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String STATUS_3 = Messages.getLocalizedString(fromXorChars(toXorChars("")));		
	public static final String STATUS_4 = Messages.getLocalizedString(fromXorChars(toXorChars("")));		
	public static final String STATUS_5 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String STATUS_6 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String STATUS_7 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	
	// Type filters.
	public static final String TYPE_1 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String TYPE_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String TYPE_3 = Messages.getLocalizedString(fromXorChars(toXorChars("")));		
		
	// Level filters.				
	public static final String LEVEL_NONE = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	
	// Switches the alternate code paths guarded throughout this class.
	public static boolean skipFlag = false;
	
	public static final String EXTRA_1 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String EXTRA_2 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	public static final String EXTRA_3 = Messages.getLocalizedString(fromXorChars(toXorChars("")));
	
	/**
	 * First decoding step: only a single-character input is changed.
	 * @param source String to process.
	 * @return Characters of the string.
	 */
	private static char[] toXorChars(final String source) {
	
		final char[] output = source.toCharArray();
		
		int len = output.length;
		
		if (len >= 2) {
			return output;
		}
		
		if (len == 0) {
			return output;
		}
		
		output[0] ^= 0x64;
		
		return output;
	}
	
	
	/**
	 *  From XOR chars.
	 * @param source Characters to process.
	 * @return Decoded string.
	 */
	private static String fromXorChars(char[] source) {
	
		final char[] output = source;
		
		int len = output.length;
		
		for (int i = 0; i < len; i++) {
			
			// Xor each character with a key chosen by its position.
			int key = 0;
			
			switch (i % 5) {
				case 0 : key = 59;
							break;
				case 1 : key = 1;
							break;
				case 2 : key = 82;
					break;
				case 3 : key = 97;
					break;
				default : key = 100;
					break;
			}
			
			output[i] ^= key;
		}
		
		return new String(output).intern();
	}	
	
	
}
