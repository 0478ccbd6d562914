/*
 * Works like lgLithologyTool and inherits its press, drag and move handling, but on release it
 * creates a MudProfile from the dragged rectangle. The profile gets the main layer and the
 * adjusted model rectangle, then is shown in a SymbolDialog. It reaches the canvas only if the
 * dialog ends with OK.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.MudProfile;
import com.galmetec.logFrame.shape.annotate.SymbolDialog;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgRect;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

/**
 * 岩性花样
 */
public class lgLithologyPatternTool extends lgLithologyTool {

    public lgLithologyPatternTool(Class<? extends BaseShape> clazz) {
        super(clazz);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (ptFirst == null) {
            return;
        }
        BaseView view = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        DrawSupport.drawXOR(view, rubber);
        ptLast = ptCur = getModelRoundPoint(e);
        rubber = new lgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);
        // 获取图形画布
        BaseModel baseModel = view.getModel();
        // Width and height must both exceed 2.5. A smaller drag only repaints to clear the rubber
        // and creates nothing.
        if (rubber.width > 2.5 && rubber.height > 2.5) {
            // create
            MudProfile shape = new MudProfile();
            shape.setLayer(baseModel.getMainLayer());

            lgRect s_rect = view.DP2MP(rubber);
            shape.setRect(new lgRect(baseModel.adjustX(s_rect.x), baseModel.adjustY(s_rect.y),
                    baseModel.adjustX(s_rect.x + s_rect.width),
                    baseModel.adjustY(s_rect.y + s_rect.height)));
            // config
            SymbolDialog dialog = new SymbolDialog(WindowManager.getDefault().getMainWindow(), shape,
                    true);
            dialog.setVisible(true);
            // check
            if (dialog.getOptionType() == JOptionPane.OK_OPTION) {
                baseModel.getPlotCanvas().addShape(shape);
                // 刷新
                baseModel.getPlotCanvas().update(true, false);
            }
        } else {
            // 完成，刷新
            baseModel.getPlotCanvas().update(false, false);
        }
        exit(baseModel.getPlotCanvas());
    }

}
