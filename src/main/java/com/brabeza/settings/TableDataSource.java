package com.brabeza.settings;

public interface TableDataSource {

	/**
	 * @return the highest level present
	 */
	int getLevelCount();
}
