/*
 * Shows the current GeoSignal's symbol in a clickable widget and edits it through a
 * SymbolAttributePanel placed in a QuickOptionDialog. The widget registers itself as the panel's
 * attribute listener. Edits therefore arrive in attributeChange, which takes the panel's object
 * and repaints. paintCustomArea then draws the MetaManager code for symbolCategory and the
 * signal's name.
 */
package com.galmetec.logFrame.geo.widget;

import cif.baseutil.components.CifWidget;
import cif.baseutil.components.QuickOptionDialog;
import cif.resource.vectorlib.MetaManager;

import com.galmetec.logFrame.geo.util.GeoSignal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import org.openide.util.NbBundle;

public class SymbolWidget extends CifWidget implements GeoSymbolListener {

    private GeoSignal geoSymbol;
    private SymbolAttributePanel symbolAttributePanel;
    private String symbolCategory;

    public SymbolWidget() {
        super();
        init();
        initListeners();
    }

    private void init() {
        this.setToolTipText(NbBundle.getMessage(SymbolWidget.class, "SymbolWidget.init.symbolSample"));
        geoSymbol = new GeoSignal();
        symbolAttributePanel = new SymbolAttributePanel();
        symbolAttributePanel.setAttribute(geoSymbol);
        symbolCategory = "wellSymbol";
        setOpaque(true);
    }

    private void initListeners() {
        symbolAttributePanel.addAttrChangeListener(this);

        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getPopupDialog().setVisible(true);
            }
        });
    }

    private QuickOptionDialog getPopupDialog() {
        // A new dialog is built on every action around the same panel, so the panel is refreshed
        // from the current geoSymbol first.
        symbolAttributePanel.setAttribute(geoSymbol);
        QuickOptionDialog popupDialog = new QuickOptionDialog(this, symbolAttributePanel);
        popupDialog.setRelativeLocation(this);
        return popupDialog;
    }

    public void addAttrChangeListener(GeoSymbolListener attrChangeListener) {
        symbolAttributePanel.addAttrChangeListener(attrChangeListener);
    }

    public void removeAttrChangeListener(GeoSymbolListener attrChangeListener) {
        symbolAttributePanel.removeAttrChangeListener(attrChangeListener);
    }

    public void removeAllAttrChangeListener() {
        symbolAttributePanel.removeAllAttrChangeListener();
        // Registers this widget again so that clearing outside listeners never cuts off its own
        // updates.
        symbolAttributePanel.addAttrChangeListener(this);
    }

    public GeoSignal getGeoSymbol() {
        // Callers get the result of clone() rather than the held field.
        return geoSymbol.clone();
    }

    public void setGeoSymbol(GeoSignal geoSymbol) {
        // Updates the held object through set instead of replacing the reference, unlike
        // attributeChange.
        this.geoSymbol.set(geoSymbol);
        repaint();
    }

    public String getSymbolCategory() {
        return symbolCategory;
    }

    public void setSymbolCategory(String symbolCategory) {
        this.symbolCategory = symbolCategory;
        // Also passed to the attribute panel's symbol panel, so it uses the same category as this
        // widget's own painting.
        symbolAttributePanel.getSymbolPanel().setSymbolCategoryName(symbolCategory);
    }

    public void paintCustomArea(Graphics g, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, width, height);

        MetaManager manager = MetaManager.getDefault();
        String code = manager.getCode(symbolCategory, geoSymbol.name);

        // Uses a square whose side equals the height, centred horizontally: width 100 and height
        // 40 give x=30 and a 40x40 area.
        Rectangle2D rect = new Rectangle((width - height) / 2, 0, height, height);

        manager.paint(g2d, rect, code);

        g2d.dispose();
    }

    @Override
    public void attributeChange(GeoSignal attribute) {
        // Keeps the panel's own object rather than a copy, so this widget and the panel then hold
        // the same reference.
        this.geoSymbol = attribute;
        repaint();
    }
}
