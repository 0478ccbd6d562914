/*
 * Keeps a list of strings without duplicates for a Swing list and fires an added or removed
 * interval event for each change, so attached views stay in step. Both add methods and addAll skip
 * strings already present.
 */
package com.galmetec.logplot.event.communication;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * 已选择的曲线列表模型
 */
public class SelectedCurvesListModel extends AbstractListModel<String> {

	private final ArrayList<String> listData = new ArrayList<>();

	public SelectedCurvesListModel() {
	}

	@Override
	public int getSize() {
		return listData.size();
	}

	@Override
	public String getElementAt(int i) {
		return listData.get(i);
	}

	public void remove(int i) {
		listData.remove(i);
		fireIntervalRemoved(this, i, i);
	}

	public void removeAll(List<String> datas) {
		for (String data : datas) {
			// Entries are unique, so the first match is the only one; each removal fires its own
			// event.
			int index = listData.indexOf(data);
			if (index >= 0) {
				remove(index);
			}
		}
	}

	public void add(String data) {
		if (!listData.contains(data)) {
			listData.add(data);
			fireIntervalAdded(this, listData.size() - 1, listData.size() - 1);
		}
	}

	/**
	 * An index outside 0..size throws IndexOutOfBoundsException; a string already present is
	 * ignored.
	 */
	public void add(int index, String data) {
		if (!listData.contains(data)) {
			listData.add(index, data);
			fireIntervalAdded(this, index, index);
		}
	}

	public void addAll(List<String> datas) {
		int size = listData.size();
		for (String data : datas) {
			if (!listData.contains(data)) {
				listData.add(data);
			}
		}
		// One event covers all appended rows: with 3 entries and 2 new strings it fires 3 to 4.
		if (listData.size() > size) {
			fireIntervalAdded(this, size, listData.size() - 1);
		}
	}

	public void clear() {
		int size = listData.size();
		listData.clear();
		// An empty list fires nothing, since 0 to -1 is no interval.
		if (size > 0) {
			fireIntervalRemoved(this, 0, size - 1);
		}
	}
}
