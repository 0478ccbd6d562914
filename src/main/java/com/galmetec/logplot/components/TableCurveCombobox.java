/*
 * A combo box that lists CurveMetaInfo entries sorted by name and remembers the last chosen entry
 * through the prevCurve flag kept on the entries themselves. setModel replaces the entries and
 * chooses the selection. It uses the explicit name if found. Without a name, it uses a default
 * entry rebuilt from the previously flagged entry, or else the first entry. Every action event
 * moves the flag to the selected entry and calls the overridable curveChanged hook. A private
 * renderer shows each name in a colour chosen by its dimension.
 */
package com.galmetec.logplot.components;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.logplot.util.DrawConfiguration;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;

public class TableCurveCombobox extends JComboBox {
	private static final long serialVersionUID = 1L;
	/**
	 * setModel wraps this same vector in each new DefaultComboBoxModel, so the model and this list
	 * share one backing store.
	 */
	private Vector<CurveMetaInfo> curveModel = new Vector<CurveMetaInfo>();
	private CurveComboBoxRenderer curveComboBoxRenderer;

	public TableCurveCombobox() {
		super();
		curveComboBoxRenderer = new CurveComboBoxRenderer();
		setRenderer(curveComboBoxRenderer);
		this.addActionListener(curveListener);
	}

	/**
	 * Matches by name only, case-sensitively.
	 */
	public boolean hasExist(CurveMetaInfo info) {
		for (CurveMetaInfo curveInfo : curveModel) {
			String cname = curveInfo.getName();
			if (cname.equals(info.getName()))
				return true;
		}
		return false;
	}

	/**
	 * Only non-null entries with a non-null name that is not already present are added; a
	 * duplicate name is ignored.
	 */
	public void addCurveMetaInfo(CurveMetaInfo info) {
		if (info != null && info.getName() != null && !hasExist(info)) {
			curveModel.add(info);
		}
	}

	public void setModel(CurveMetaInfo[] datas, String selected) {
		try {
			CurveMetaInfo prev = null;

			// The flagged entry is cloned before clear(), so its name survives the list being
			// replaced.
			if (selected == null) {
				for (CurveMetaInfo ci : curveModel) {
					if (ci.isPrevCurve()) {
						prev = ci.clone();
						break;
					}
				}
			}

			curveModel.clear();
			if (datas != null && datas.length > 0) {
				// Sorts the caller's array in place by name, using String.compareTo; for example,
				// "AC" comes before "DT".
				Arrays.sort(datas, new Comparator<CurveMetaInfo>() {
					@Override
					public int compare(CurveMetaInfo o1, CurveMetaInfo o2) {
						String id1 = o1.getName();
						String id2 = o2.getName();
						return id1.compareTo(id2);
					}
				});
				for (CurveMetaInfo ci : datas) {
					curveModel.addElement(ci);
				}
			}
			int selectedIndex = -1;
			if (selected != null) {
				// There is no break, so if names repeat, the last match is selected.
				for (int i = 0; i < curveModel.size(); i++) {
					CurveMetaInfo tmp = curveModel.get(i);
					if (tmp.getName().equals(selected))
						selectedIndex = i;
				}
			}
			if (selectedIndex != -1) {
				this.setModel(new DefaultComboBoxModel(curveModel));
				this.setSelectedIndex(selectedIndex);
			} else if (selected != null) {
				this.setModel(new DefaultComboBoxModel(curveModel));
			} else {
				// Example: prev is named "GR" and the list is ["AC","DT"]. The index is -1, so
				// min(1,2)=1, the list becomes ["AC", default "GR", "DT"], and index 1 is
				// selected.
				CurveMetaInfo defaultInfo = DrawConfiguration
						.getDefaultCurveMetaInfo();
				if (prev != null) {
					defaultInfo.setName(prev.getName());
					defaultInfo.setDisplayName(prev.getDisplayName());
					defaultInfo.setPrevCurve(true);
					int index = hasCurveMetaInfo(defaultInfo);
					if (index < 0) {
						// An entry not already in the list is placed after the first entry, or
						// first in an empty list.
						index = Math.min(1, curveModel.size());
						curveModel.insertElementAt(defaultInfo, index);
					}
					this.setModel(new DefaultComboBoxModel(curveModel));
					this.setSelectedIndex(index);
				} else {
					this.setModel(new DefaultComboBoxModel(curveModel));
					if (!curveModel.isEmpty())
						this.setSelectedIndex(0);
				}
			}
		} catch (Exception e) {
			// Any failure while rebuilding leaves an empty combo instead of propagating the
			// exception.
			curveModel.clear();
			this.setModel(new DefaultComboBoxModel(curveModel));
		}
	}

	/**
	 * Returns the position of the first entry with the same name, or -1.
	 */
	private int hasCurveMetaInfo(CurveMetaInfo cmi) {
		int i = -1;
		for (CurveMetaInfo ci : curveModel) {
			i++;
			if (ci.getName().equals(cmi.getName()))
				return i;
		}
		return -1;
	}

	public void setModel(CurveMetaInfo[] datas) {
		this.setModel(datas, null);
	}

	/**
	 * Clears the flag on every entry first, so at most one entry is ever marked as the previous
	 * curve.
	 */
	private final ActionListener curveListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			for (CurveMetaInfo ci : curveModel)
				ci.setPrevCurve(false);
			Object selectedItem = getSelectedItem();
			if (selectedItem instanceof CurveMetaInfo) {
				CurveMetaInfo curveMetaInfo = (CurveMetaInfo) selectedItem;
				curveMetaInfo.setPrevCurve(true);
				curveChanged(curveMetaInfo);
			}
		}
	};

	private int indexOf(String select) {
		for (int i = 0; i < curveModel.size(); i++) {
			CurveMetaInfo curveInfo = curveModel.get(i);
			if (curveInfo.getName().equals(select))
				return i;
		}
		return -1;
	}

	public void setSelectedCurveName(String select) {
		int index = indexOf(select);
		if (index != -1) {
			this.setSelectedIndex(index);
		}
	}

	/**
	 * A String selection is wrapped in a default info that uses that string as both name and
	 * display name; a null selection returns null.
	 */
	public CurveMetaInfo getSelectedCurveMetaInfo() {
		Object selected = getSelectedItem();
		if (selected instanceof String) {
			CurveMetaInfo cmi = DrawConfiguration.getDefaultCurveMetaInfo();
			cmi.setName((String) selected);
			cmi.setDisplayName((String) selected);
			return cmi;
		}
		return (CurveMetaInfo) selected;
	}

	/**
	 * Empty hook called after each selection; subclasses override it to react.
	 */
	public void curveChanged(CurveMetaInfo curveMetaInfo) {

	}

	private class CurveComboBoxRenderer extends JPanel implements
			ListCellRenderer {
		private static final long serialVersionUID = 1L;
		private JLabel label;
		private JViewport viewport;

		public CurveComboBoxRenderer() {
			super();
			label = new JLabel();
			setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
			add(label);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// Kept so that setViewPosition can scroll the popup list; this assumes the list sits
			// directly in a JViewport.
			viewport = (JViewport) list.getParent();

			if (value != null && value instanceof CurveMetaInfo) {
				CurveMetaInfo curveInfo = (CurveMetaInfo) value;

				if (isSelected) {
					label.setForeground(getColor(curveInfo.getDimension()));
					setBackground(Color.LIGHT_GRAY);
				} else {
					label.setForeground(getColor(curveInfo.getDimension()));
					setBackground(Color.WHITE);
				}

				// An empty name is drawn as a single space, so the label keeps the height of a
				// line of text.
				label.setText(curveInfo.getName().equals("") ? " " : curveInfo
						.getName());

				if (TableCurveCombobox.this.getSelectedItem() == null)
					TableCurveCombobox.this.setSelectedIndex(-1);
			} else {
				if (value == null) {
					label.setText("");
				} else {
					label.setText(value.toString());
				}
			}
			return this;
		}

		/**
		 * The label height plus the vertical gap above and below; for example, 16 + 2*2 = 20.
		 */
		public int getListCellHeight() {
			return label.getHeight()
					+ ((FlowLayout) getLayout()).getVgap() * 2;
		}

		public void setViewPosition(Point point) {
			viewport.setViewPosition(point);
		}
	}

	/**
	 * Dimensions 1 and 5 are black, 2 and 6 are red, 3 is blue, and any other value, such as 4, is
	 * green.
	 */
	private Color getColor(int dimension) {
		Color color;
		switch (dimension) {
		case 1:
			color = Color.BLACK;
			break;
		case 2:
			color = Color.RED;
			break;
		case 3:
			color = Color.BLUE;
			break;
		case 5:
			color = Color.BLACK;
			break;
		case 6:
			color = Color.RED;
			break;
		default:
			color = Color.GREEN;
			break;
		}
		return color;
	}
}
