/*
 * Lets the user drag a rectangle that becomes a LithologySymbol once confirmed in a SymbolDialog.
 * mousePressed stores the start corner, and mouseDragged redraws an XOR rubber rectangle from
 * there to the pointer. mouseReleased erases the rubber, builds the symbol, shows the dialog, adds
 * the symbol only on OK, then exits the tool. lgLithologyPatternTool reuses the press, drag and
 * move handlers and replaces only the release step.
 */
package com.galmetec.logFrame.shape.tool;

import cif.resource.ResourceUtilities;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.LithologySymbol;
import com.galmetec.logFrame.shape.annotate.SymbolDialog;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * 岩性
 */
public class lgLithologyTool extends BaseTool {

    private Cursor cursor;

    public lgLithologyTool(Class<? extends BaseShape> clazz) {
        super(clazz);
        cursor = Utilities.PenCursor();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // All three points start equal, so the first XOR rectangle has no size and the next drag
        // erases it cleanly.
        ptCur = getModelRoundPoint(e);
        ptLast = ptCur;
        ptFirst = ptCur;
        BaseView view = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        DrawSupport.drawXOR(view, rubber);
        rubber = null;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (ptFirst == null) {
            return;
        }
        BaseView view = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        // The erase must use the corners the rubber was drawn with, so it happens before ptCur is
        // overwritten.
        DrawSupport.drawXOR(view, rubber);
        ptLast = ptCur = getModelRoundPoint(e);
        rubber = new lgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);
        // 获取图形画布
        BaseModel baseModel = view.getModel();
        // Both sides must exceed 2.5. For example, a 2 by 30 drag creates nothing and only
        // repaints.
        if (rubber.width > 2.5 && rubber.height > 2.5) {
            // create
            LithologySymbol shape = new LithologySymbol();
            // Layer and rectangle are set before the dialog opens. The corners go through DP2MP
            // and then adjustX/adjustY.
            shape.setLayer(baseModel.getMainLayer());
            lgRect s_rect = view.DP2MP(rubber);
            shape.setRect(new lgRect(baseModel.adjustX(s_rect.x), baseModel.adjustY(s_rect.y),
                    baseModel.adjustX(s_rect.x + s_rect.width),
                    baseModel.adjustY(s_rect.y + s_rect.height)));
            // The default resource is looked up from ResourceUtilities with the arguments 13 and
            // "lithSymbol" and the localized name read from this bundle key.
            String message = NbBundle.getMessage(lgLithologyTool.class,
                    "lgLithologyTool.mouseReleased.sand");
            shape.setResourceObject(ResourceUtilities.getDefault().getResourceObject(
                    13, "lithSymbol", message));
            // config
            SymbolDialog dialog =
                    new SymbolDialog(WindowManager.getDefault().getMainWindow(), shape, true);
            dialog.setVisible(true);
            // check
            if (dialog.getOptionType() == JOptionPane.OK_OPTION) {
                baseModel.getPlotCanvas().addShape(shape);
                rubber = null;
                // 刷新
                baseModel.getPlotCanvas().update(true, false);
            }
            dialog.dispose();
        } else {
            // 完成，刷新
            baseModel.getPlotCanvas().update(false, false);
        }
        exit(baseModel.getPlotCanvas());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A drag with no start point is handled as the press.
        if (ptFirst == null) {
            mousePressed(e);
            return;
        }
        BaseView view = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        DrawSupport.drawXOR(view, rubber);
        ptCur = getModelRoundPoint(e);
        rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        DrawSupport.drawXOR(view, rubber);
        rubber = null;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // 修改光标
        BaseView view = (BaseView) e.getSource();
        view.setCursor(cursor);
    }

}
