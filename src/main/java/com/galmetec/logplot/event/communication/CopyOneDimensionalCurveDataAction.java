/*
 * Collects the current well's CommonCurve curves whose one-dimensional data can be read, and turns
 * the selected glass mask shapes into a flat array of depth intervals. It then passes both to an
 * export dialog. execute needs the model's current shape to be a GlassMaskShape, because that
 * shape supplies the well.
 */
package com.galmetec.logplot.event.communication;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

/**
 * 复制一维数据
 */
public class CopyOneDimensionalCurveDataAction extends BaseAction {

    private static final long serialVersionUID = 1L;
	

	public CopyOneDimensionalCurveDataAction(BasePlotCanvas controller) {
		super(controller);
	}


  @Override
	public ImageIcon getSmallIcon() {
  	return null;
	}


	public String getName() {
		return NbBundle.getMessage(CopyOneDimensionalCurveDataAction.class, "CopyOneDimensionalCurveDataAction.getName.name");
	}


	@Override
	public String getTipName() {
		return NbBundle.getMessage(CopyOneDimensionalCurveDataAction.class, "CopyOneDimensionalCurveDataAction.getTipName.name");
	}


	@Override
	public Integer getMnemonic() {
		return Integer.valueOf(KeyEvent.VK_S);	
	}


	@Override
	public void execute(ActionEvent ae) throws BaseException {	
		//筛选出所有可复制曲线数据
		ArrayList<ExportDataObject> exportDataObjectList = new ArrayList();
		// The current shape is cast without a type check, so the action presumes a glass mask is
		// the current shape; any other shape raises a ClassCastException.
		GlassMaskShape glassMaskShape= (GlassMaskShape)controller.getModel().getCurrentShape();
		PlotWell well= glassMaskShape.getWell();
		ArrayList<BaseCurve> allCurves=well.getAllCurves();
		for(BaseCurve baseCurve:allCurves){
			// The data is looked up by the curve head's name and must both exist and read
			// successfully in the well's display depth unit, so a curve without loadable data is
			// left out of the export list.
			if(baseCurve.getIdentityName().equals("CommonCurve")){
				PlotCurve1D plotCurve1D=baseCurve.getPlotCurve1D(baseCurve.getCurveHead().getName());
				if(plotCurve1D!=null&&plotCurve1D.readData(baseCurve.getWell().getDispDepthUnit())){
					ExportDataObject exportDataObject=new ExportDataObject(baseCurve, true);
					exportDataObjectList.add(exportDataObject);
				}
			}		
		}		
		ArrayList<GlassMaskShape> maskShapes= new ArrayList<>();
		ArrayList<BaseShape> selectShapes = controller.getModel().getSelectShapes();
		for(BaseShape baseShape:selectShapes){
			if(baseShape instanceof GlassMaskShape){
				maskShapes.add((GlassMaskShape)baseShape);			
			}
		}
		// Sorting uses the masks' natural ordering, so the depth pairs reach the dialog in that
		// order rather than in selection order.
		Collections.sort(maskShapes);
		// Each selected mask contributes a start and an end depth, so two masks give [start0,
		// end0, start1, end1], and no selected mask gives an empty array.
		double[] depths= new double[maskShapes.size()*2];
		for(int i=0;i<maskShapes.size();i++){
			GlassMaskShape maskShape=maskShapes.get(i);
			depths[2*i]=maskShape.getStartDepth();
			depths[2*i+1]=maskShape.getEndDepth();
		}	
		
		ExportDataDialog exportDataDialog = new ExportDataDialog(controller, true,exportDataObjectList,depths);
		exportDataDialog.setResizable(true);
		exportDataDialog.setLocationRelativeTo(controller);
		exportDataDialog.setVisible(true);
		
	}
	
}
