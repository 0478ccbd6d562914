/*
 * Draws one symbol thumbnail for the preview grid: a frame around its cell, the library symbol
 * drawn through PictLibManager.drawPicture at the cell's reference points, and a caption. The cell
 * rectangle given to the constructor supplies both the bounding box used for hit testing and those
 * reference points. The selected flag, toggled by the preview's click handling, only changes the
 * frame's styling.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.plotutil.pictlib.PictLibManager;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgCommonShape;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.model.shapes.cgText;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;

public class PreviewShape extends cgCommonShape {

    /**
     * 矢量符号名称
     */
    protected String symbolName;

    protected cgRect _bbox = new cgRect();

    /**
     * 符号库管理
     */
    protected PictLibManager pictLibManager = null;

    protected double m_dXX1;	    /* 引用点 */

    protected double m_dXX2;	    /* 左点   */

    protected double m_dXX3;	    /* 右点   */

    protected double m_dYY1;	    /* 象征点 */

    protected double m_dYY2;	    /* 上点   */

    protected boolean isSelected = false;

    protected byte	m_chShpBaseMode;	/* 基础符号布局方式(TOR_SYM_MODE_... ) */

    protected int	m_nShpBaseCnt;		/* 参数数 */

    protected double[]	m_pShpBaseVals = null;	/* 参数值表 */

    protected int leftRightGap = 18;// 图片左右间距

    protected int upDownGap = 24;//图片上下间距	

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Reference points come from the cell. The reference and left X are both minX, the right X is
     * maxX, and the two Y points are minY and maxY. Base mode is 1 with no parameters.
     */
    public PreviewShape(PictLibManager pictMng, String symbolName, cgRect rt) {
        this.pictLibManager = pictMng;
        this.symbolName = symbolName;
        this._bbox = rt;
        this.m_dXX1 = this.m_dXX2 = rt.getMinX();
        this.m_dXX3 = rt.getMaxX();
        this.m_dYY1 = rt.getMinY();
        this.m_dYY2 = rt.getMaxY();
        this.m_chShpBaseMode = 1;
        this.m_nShpBaseCnt = 0;
        this.m_pShpBaseVals = null;
    }

    /**
     * Maps the cell through the given transformation, so hit tests compare in view coordinates.
     */
    @Override
    public cgRect getBoundingBox(cgTransformation tran) {
        return tran.transformRect(this._bbox);
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {

        // Without a manager nothing is drawn, not even the frame.
        if (this.pictLibManager == null) {
            return;
        }
        CifGraphicAttribute attr = new CifGraphicAttribute();
        attr.setFillStyle(2);
        if (isSelected) {
            attr.setLineStyle(1);
            attr.setLineColor(Color.BLUE);
            attr.setLineWidth(2);
        } else {
            attr.setLineStyle(2);
        }
        // The frame extends past the cell by the gaps. A 81 by 82 cell at (18, 18) gives a 99 by
        // 106 frame at (9, 9). The vertical shift also uses leftRightGap.
        cgRect rr = new cgRect(this._bbox);
        rr.x -= (leftRightGap / 2);
        rr.y -= (leftRightGap / 2);
        rr.width += leftRightGap;
        rr.height += upDownGap;
        cgRectangle rect = new cgRectangle(rr);
        rect.setAttribute(attr);
        rd.render(rect, bbox);
        // A fresh attribute is used for the symbol and caption, so the frame's selection styling
        // does not carry over.
        attr = new CifGraphicAttribute();
        this.pictLibManager.drawPicture(rd, attr, this.m_dXX1,
                this.m_dXX2, this.m_dXX3, this.m_dYY1, this.m_dYY2, "", this.symbolName,
                this.m_chShpBaseMode, this.m_pShpBaseVals, null, this.m_nShpBaseCnt, (byte) 0);
        // The caption is the text after the last underscore, so a_b_c gives c. A name without
        // underscores is shown whole.
        String splitSymbolName = this.symbolName.split("_")[this.symbolName.split("_").length - 1];
        // The caption is anchored at the cell's horizontal centre and bottom edge, and drawn with
        // a 12-point font.
        cgText text = new cgText(this._bbox.getCenterX(), this._bbox.getMaxY(), 0, 0, 10, splitSymbolName, false, false);
        attr.setFont(attr.getFont().deriveFont(12f));
        text.setAttribute(attr);
        rd.render(text, bbox);
    }

    public String getSymbolName() {
        return this.symbolName;
    }
}
