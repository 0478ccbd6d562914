package com.galmetec.logplot.sectionselection;

import com.galmetec.logFrame.DisposedDialog;
import com.galmetec.logFrame.shape.annotate.glassMaskShape.TableSelectionInfoDialog;
import com.galmetec.logplot.shape.curve.Curve1DMouseValueInfo;
import com.galmetec.logplot.shape.curve.SectionSelectionData;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Path2D;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

/**
 * Shows one section of the selection info dialog enlarged: for each of its curves, the values
 * down the section, from the top at the upper edge to the bottom at the lower edge. A line
 * follows the mouse; a click there takes each curve's value at that depth as the section's value.
 * The buttons take the minimum, maximum or average of each curve, or again the value at the depth
 * last clicked. The values go into the section itself, which the info dialog shows.
 */
public class SectionSelectionDialog extends JDialog implements DisposedDialog {

    private static final long serialVersionUID = 1L;

    private static final int HEAD_HEIGHT = 32;

    private final TableSelectionInfoDialog infoDialog;
    private final JComboBox<SectionItem> sectionComboBox = new JComboBox<>();
    private final SectionPanel sectionPanel = new SectionPanel();
    /** Y of the line following the mouse, -1 while the mouse is outside. */
    private int lineY = -1;

    public SectionSelectionDialog(java.awt.Frame parent, TableSelectionInfoDialog infoDialog, boolean modal) {
        super(parent, modal);
        this.infoDialog = infoDialog;
        setTitle(NbBundle.getMessage(SectionSelectionDialog.class, "SectionSelectionDialog.title"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        for (final ValueType type : ValueType.values()) {
            JRadioButton button = new JRadioButton(label(type));
            button.addActionListener(e -> {
                if (applyValueType(getSection(), type)) {
                    sectionChanged();
                }
            });
            group.add(button);
            buttons.add(button);
        }
        JPanel top = new JPanel(new BorderLayout());
        top.add(sectionComboBox, BorderLayout.NORTH);
        top.add(buttons, BorderLayout.CENTER);
        sectionComboBox.addActionListener(e -> sectionPanel.repaint());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(sectionPanel, BorderLayout.CENTER);
        // Sections come and go in the info dialog, so the list is read again on every activation.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                reloadSections();
            }
        });
        reloadSections();
    }

    /** Lists the info dialog's sections, keeping the one shown when it is still there. */
    private void reloadSections() {
        SectionSelectionData shown = getSection();
        DefaultComboBoxModel<SectionItem> model = new DefaultComboBoxModel<>();
        for (SectionSelectionData data : infoDialog.getSectionSelectionDatas()) {
            model.addElement(new SectionItem(data));
            if (data == shown) {
                model.setSelectedItem(model.getElementAt(model.getSize() - 1));
            }
        }
        sectionComboBox.setModel(model);
        sectionPanel.repaint();
    }

    private static String label(ValueType type) {
        return NbBundle.getMessage(SectionSelectionDialog.class, "SectionSelectionDialog." + type.name());
    }

    private SectionSelectionData getSection() {
        SectionItem item = (SectionItem) sectionComboBox.getSelectedItem();
        return item == null ? null : item.data;
    }

    /**
     * Sets each curve of {@code section} to the value {@code type} gives: its minimum, maximum or
     * average over the section, or its value at the section's current depth, which needs one.
     * False when there is nothing to set.
     */
    static boolean applyValueType(SectionSelectionData section, ValueType type) {
        if (section == null || (type == ValueType.Depth_Value && Double.isNaN(section.getCurrentDepth()))) {
            return false;
        }
        for (Curve1DMouseValueInfo info : section.getCurve1DMouseValueInfos()) {
            info.setSectionData(section);
            info.setValueType(type);
            info.calculateCurrentValue();
        }
        return true;
    }

    /** The depth of {@code section} drawn at {@code y} in a panel {@code height} pixels high. */
    static double yToDepth(SectionSelectionData section, int y, int height) {
        double ratio = Math.max(0, Math.min(1, (y - HEAD_HEIGHT) / (double) Math.max(1, height - HEAD_HEIGHT)));
        return section.getStartDepth() + ratio * (section.getEndDepth() - section.getStartDepth());
    }

    private void sectionChanged() {
        infoDialog.setModify(true);
        infoDialog.repaint();
        sectionPanel.repaint();
    }

    /** A section in the list: its top and bottom depth. */
    private static final class SectionItem {

        private final SectionSelectionData data;

        SectionItem(SectionSelectionData data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return data.getStartDepth() + " - " + data.getEndDepth();
        }
    }

    /** The curves of the shown section side by side, each under a head with its name and value. */
    private final class SectionPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        SectionPanel() {
            setBackground(Color.WHITE);
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    lineY = e.getY() < HEAD_HEIGHT ? -1 : e.getY();
                    repaint();
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    lineY = -1;
                    repaint();
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    SectionSelectionData section = getSection();
                    if (section != null && e.getY() >= HEAD_HEIGHT) {
                        section.setCurrentDepth(yToDepth(section, e.getY(), getHeight()));
                        applyValueType(section, ValueType.Depth_Value);
                        sectionChanged();
                    }
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            SectionSelectionData section = getSection();
            if (section == null || section.getCurve1DMouseValueInfos() == null) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            Curve1DMouseValueInfo[] infos = section.getCurve1DMouseValueInfos();
            int width = getWidth() / Math.max(1, infos.length);
            int height = getHeight() - HEAD_HEIGHT;
            for (int c = 0; c < infos.length; c++) {
                Curve1DMouseValueInfo info = infos[c];
                int x0 = c * width;
                g2.setColor(Color.GRAY);
                g2.drawRect(x0, 0, width - 1, getHeight() - 1);
                g2.drawLine(x0, HEAD_HEIGHT, x0 + width, HEAD_HEIGHT);
                g2.setColor(Color.BLACK);
                g2.drawString(info.getCurveName(), x0 + 4, 13);
                g2.drawString(label(info.getValueType()) + ": " + info.getCurrentValueStr(), x0 + 4, 27);
                double[] values = info.getSectionValues();
                double min = Double.MAX_VALUE;
                double max = -Double.MAX_VALUE;
                for (double v : values) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
                if (!info.isMyScale()) {
                    min = info.getMinValue();
                    max = info.getMaxValue();
                }
                double left = info.getConversion().convert(min);
                double span = info.getConversion().convert(max) - left;
                Path2D.Double path = new Path2D.Double();
                for (int i = 0; i < values.length; i++) {
                    double x = x0 + 2 + (span == 0 ? 0.5 : (info.getConversion().convert(values[i]) - left) / span) * (width - 4);
                    double y = HEAD_HEIGHT + (values.length == 1 ? 0.5 : i / (double) (values.length - 1)) * height;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                g2.setColor(Color.BLUE);
                g2.draw(path);
            }
            if (!Double.isNaN(section.getCurrentDepth()) && section.getEndDepth() > section.getStartDepth()) {
                int y = HEAD_HEIGHT + (int) Math.round((section.getCurrentDepth() - section.getStartDepth()) / (section.getEndDepth() - section.getStartDepth()) * height);
                g2.setColor(Color.GREEN.darker());
                g2.drawLine(0, y, getWidth(), y);
            }
            if (lineY >= 0) {
                g2.setColor(Color.RED);
                g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[]{4f, 3f}, 0f));
                g2.drawLine(0, lineY, getWidth(), lineY);
                g2.drawString(String.format("%.2f", yToDepth(section, lineY, getHeight())), 4, lineY - 2);
            }
        }
    }
}
