/*
 * Holds the format options to paint, keyed by name in insertion order, together with the one popup
 * panel that displays them. Shapes add GeneralFormatBeans. The panel then builds checkboxes in map
 * order, and each checkbox writes its state back into its bean's enable flag. setFormatBeanEnabled
 * sets every flag at once. The generalFormat flag is kept separately and is not touched by clear.
 */
package com.galmetec.logFrame.formatpainter;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * 待格式刷选项对象包
 */
public class FormatsPack implements FormatPainterI18N {

	// 格式选项
	private final LinkedHashMap<String, FormatBean<?>> formatBeans = new LinkedHashMap<String, FormatBean<?>>();
	// 弹出格式刷选择Panel
	private final FormatPopupPanel formatPopupPanel = new FormatPopupPanel();
	// 是否作了公用格式选项
	private boolean generalFormat = false;

	public void clear() {
		formatBeans.clear();
	}

	public FormatBean<?> getFormatBean(String name) {
		return formatBeans.get(name);
	}

	public void appendFormatBean(GeneralFormatBean<?> generalFormatBean) {
        // A bean with an existing name replaces the old entry but keeps its original position,
        // because re-inserting a key into a LinkedHashMap does not change its order.
        formatBeans.put(generalFormatBean.getName(), generalFormatBean);
    }

	public LinkedHashMap<String, FormatBean<?>> getFormatBeans() {
		return formatBeans;
	}

	public FormatPopupPanel getFormatPopupPanel() {
		return formatPopupPanel;
	}

	/**
	 * 格式组件包括：CheckBox
	 * @return 格式选项CheckBox组件数组
	 */
	protected JComponent[] createGeneralFormatComponents() {
		Collection<FormatBean<?>> values = formatBeans.values();
		// The array is sized to the map, so an empty pack yields an empty array and an empty
		// panel.
		JComponent[] components = new JComponent[values.size()];
		int i = 0;
		for (final FormatBean<?> formatBean : values) {
		    final JCheckBox checkBox = new JCheckBox(formatBean.getName());
		    checkBox.setSelected(formatBean.isEnable());
		    checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The checkbox writes straight into the bean, so the bean's enable flag always
					// follows the box.
					formatBean.setEnable(checkBox.isSelected());
				}
			});
		    checkBox.setMargin(new Insets(10, 2, 2, 2));
			components[i] = checkBox;
			i++;
		}
		return components;
	}

	/**
	 * 格式选项使能设置-全部选择或全部不选择
	 * @param generalFormatEnabled true 全选；false 全不选
	 */
	public void setFormatBeanEnabled(boolean generalFormatEnabled) {
		//全选/全不选
		Collection<FormatBean<?>> values = formatBeans.values();
		// Does nothing when the pack is empty.
		for (final FormatBean<?> formatBean : values) {
		    formatBean.setEnable(generalFormatEnabled);
		}
	}

	/**
	 * 当前格式选项是否是公用格式的
	 * @return 是否是公用格式
	 */
	public boolean isGeneralFormat() {
		return generalFormat;
	}

	public void setGeneralFormat(boolean generalFormat) {
		this.generalFormat = generalFormat;
	}
}
