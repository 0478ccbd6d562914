/*
 * Edits the fore color, back color, line width and symbol name of a GeoSignal through two color
 * pickers, a line width combo and a symbol preview. Any change in those widgets runs attrChange.
 * It copies all four current values into the one held GeoSignal and hands that same object to
 * every registered GeoSymbolListener. setAttribute swaps in a caller's GeoSignal and loads its
 * values into the widgets. Popup keeping status reported by the pickers and the preview is passed
 * on to keepPopup.
 */
package com.galmetec.logFrame.geo.widget;

import cif.baseutil.components.PopupKeepingStatusListener;
import cif.baseutil.components.QuickOptionPanel;
import cif.baseutil.components.colorwidget.ColorChangeListener;
import cif.baseutil.components.colorwidget.ColorPickerWidget;
import cif.baseutil.components.linewidget.LineWidthComboBox;

import com.galmetec.logFrame.geo.util.GeoSignal;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class SymbolAttributePanel extends QuickOptionPanel implements PopupKeepingStatusListener {

    /**
     * Latest symbol name, taken from the preview's signalName events, setSymbolName or
     * setAttribute; attrChange copies it into geoSymbol.
     */
    private String symbolName;
    /**
     * Mutated in place on each change and passed to listeners, so a listener that keeps the
     * reference sees later edits; setAttribute replaces it with the caller's object.
     */
    private GeoSignal geoSymbol;
    /**
     * Listeners in registration order; duplicates are kept, so a listener added twice is called
     * twice, and remove drops only its first occurrence.
     */
    private final ArrayList<GeoSymbolListener> attrChangeListenerList
            = new ArrayList<GeoSymbolListener>();

    public SymbolAttributePanel() {
        initComponents();
        geoSymbol = new GeoSignal();
        // Registered last, after the widgets exist and geoSymbol is non-null, since attrChange
        // writes into geoSymbol.
        initComListners();
    }

    private void initComListners() {
        foreColor.addColorChangeListener(new ColorChangeListener() {
            public void colorChanged(Color paint) {
                attrChange();
            }
        });
        foreColor.addPopupKeepingStatusListener(new PopupKeepingStatusListener() {
            public void keepingStatusChanged(Boolean b) {
                keepPopup(b);
            }
        });
        backColor.addColorChangeListener(new ColorChangeListener() {
            public void colorChanged(Color paint) {
                attrChange();
            }
        });
        backColor.addPopupKeepingStatusListener(new PopupKeepingStatusListener() {
            public void keepingStatusChanged(Boolean b) {
                keepPopup(b);
            }
        });
        lineWidthComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                attrChange();
            }
        });
        // Receives every bound property change of the preview, so the name check below lets only
        // signalName through; its new value must be non-null because toString is called on it.
        symbolPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("signalName")) {
                    symbolName = evt.getNewValue().toString();
                    attrChange();
                }
            }
        });
        symbolPanel.addPopupKeepingStatusListener(new PopupKeepingStatusListener() {
            public void keepingStatusChanged(Boolean b) {
                keepPopup(b);
            }
        });
    }

    /**
     * Copies all four values rather than only the one that changed, so geoSymbol matches the
     * widgets as a whole at the moment of the latest event.
     */
    private void attrChange() {
        geoSymbol.name = symbolName;
        geoSymbol.foreColor = foreColor.getSelectedColor();
        geoSymbol.backColor = backColor.getSelectedColor();
        geoSymbol.lineWidth = lineWidthComboBox.getSelectedLineWidth();
        dispAttrChangeEvent();
    }

    private void dispAttrChangeEvent() {
        // The size is read on each pass, so a listener added during dispatch is called in the same
        // round.
        for (int i = 0; i < attrChangeListenerList.size(); i++) {
            attrChangeListenerList.get(i).attributeChange(geoSymbol);
        }
    }

    public void addAttrChangeListener(GeoSymbolListener attrChangeListener) {
        attrChangeListenerList.add(attrChangeListener);
    }

    public void removeAttrChangeListener(GeoSymbolListener attrChangeListener) {
        attrChangeListenerList.remove(attrChangeListener);
    }

    public void removeAllAttrChangeListener() {
        attrChangeListenerList.clear();
    }

    public String getSymbolName() {
        return symbolName;
    }

    /**
     * Takes effect only while no name is held: setSymbolName("a") then setSymbolName("b") keeps
     * "a". setAttribute and signalName events assign the field directly and are not limited this
     * way.
     */
    public void setSymbolName(String symbolName) {
        if (this.symbolName == null) {
            this.symbolName = symbolName;
            symbolPanel.setSymbolName(symbolName);
            geoSymbol.name = symbolName;
        }
    }

    /**
     * @return the symbolPanel
     */
    public SymbolPreviewPanel getSymbolPanel() {
        return symbolPanel;
    }

    /**
     * @param symbolPanel the symbolPanel to set
     */
    public void setSymbolPanel(SymbolPreviewPanel symbolPanel) {
        // Only the field changes: the new panel is not placed in the layout, and the listeners
        // from initComListners stay on the previous one.
        this.symbolPanel = symbolPanel;
    }

    public GeoSignal getGeoSymbol() {
        return geoSymbol;
    }

    /**
     * Adopts the caller's GeoSignal and pushes its values into the widgets, its name into the
     * stored symbolName too, so the change events they fire write the caller's values back.
     */
    public void setAttribute(GeoSignal geoSymbol) {
        this.geoSymbol = geoSymbol;
        this.symbolName = geoSymbol.name;
        initAttr();
    }

    /**
     * Pushes the held GeoSignal's values into the widgets; the name goes straight to the preview
     * rather than through this class's setSymbolName, so it applies even when a name is already
     * held.
     */
    private void initAttr() {
        foreColor.setDefaultColor(geoSymbol.foreColor);
        backColor.setDefaultColor(geoSymbol.backColor);
        lineWidthComboBox.setSelectedLineWidth(geoSymbol.lineWidth);
        symbolPanel.setSymbolName(geoSymbol.name);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        labelFigure = new JLabel();
        labelForeColor = new JLabel();
        labelBackColor = new JLabel();
        labelLineWidth = new JLabel();
        foreColor = new ColorPickerWidget();
        backColor = new ColorPickerWidget();
        lineWidthComboBox = new LineWidthComboBox();
        symbolPanel = new SymbolPreviewPanel();

        Mnemonics.setLocalizedText(labelFigure, NbBundle.getMessage(SymbolAttributePanel.class, "SymbolAttributePanel.labelFigure.text")); // NOI18N

        Mnemonics.setLocalizedText(labelForeColor, NbBundle.getMessage(SymbolAttributePanel.class, "SymbolAttributePanel.labelForeColor.text")); // NOI18N

        Mnemonics.setLocalizedText(labelBackColor, NbBundle.getMessage(SymbolAttributePanel.class, "SymbolAttributePanel.labelBackColor.text")); // NOI18N

        Mnemonics.setLocalizedText(labelLineWidth, NbBundle.getMessage(SymbolAttributePanel.class, "SymbolAttributePanel.labelLineWidth.text")); // NOI18N

        // White background for the preview area; its empty GroupLayout below holds no children and
        // lets it stretch in both directions.
        symbolPanel.setBackground(new Color(255, 255, 255));

        GroupLayout symbolPanelLayout = new GroupLayout(symbolPanel);
        symbolPanel.setLayout(symbolPanelLayout);
        symbolPanelLayout.setHorizontalGroup(
                symbolPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );
        symbolPanelLayout.setVerticalGroup(
                symbolPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The widgets share a second column whose width is fixed at its widest preferred member,
        // foreColor preferring 105 pixels, and each widget stretches to that width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(labelLineWidth)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labelBackColor)
                .addComponent(labelForeColor))
                .addComponent(labelFigure))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(backColor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lineWidthComboBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(foreColor, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                .addComponent(symbolPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The figure row prefers the label height plus 81 pixels, giving the preview room beneath
        // its label.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelForeColor)
                .addComponent(foreColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelBackColor)
                .addComponent(backColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(labelLineWidth)
                .addComponent(lineWidthComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(labelFigure)
                .addGap(0, 81, Short.MAX_VALUE))
                .addComponent(symbolPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Labels and both color pickers are forced to one common height; the line width combo is
        // not included.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{backColor, foreColor, labelBackColor, labelFigure, labelForeColor, labelLineWidth});

    }

    /**
     * The panel itself can be registered as a popup keeping listener and forwards the status the
     * same way as its child widgets.
     */
    @Override
    public void keepingStatusChanged(Boolean b) {
        keepPopup(b);
    }

    private ColorPickerWidget backColor;
    private ColorPickerWidget foreColor;
    private JLabel labelBackColor;
    private JLabel labelFigure;
    private JLabel labelForeColor;
    private JLabel labelLineWidth;
    private LineWidthComboBox lineWidthComboBox;
    private SymbolPreviewPanel symbolPanel;
}
