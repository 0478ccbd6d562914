/*
 * Anchor point for fitting reflection interfaces or imaging sections; the field comments give the
 * sign convention for dep1 and dep2.
 */
package com.galmetec.logFrame.geo.data;

import com.galmetec.logFrame.geo.BaseGeoShape;
import com.galmetec.plotutil.util.lgPoint;

/**
 * 反射界面、成像剖面中用于拟合的锚点
 */
public class SectionPoint implements Cloneable {

	public byte type = 3;
	public double dxp = 0.0; // 距离井点的 X 轴方向偏移的像素个数
	public double dep1 = 0.0; // 反射界面起始点绑定界面深度（负值）｜成像剖面起始深度（正值）
	public double dep2 = 0.0; // 反射界面终止点绑定界面深度（负值）｜成像剖面终止深度（正值）
	public BaseGeoShape shape = null; // 辅助点所属的界面
	public long mark = -1;// ⚠️剖面用于记录上一个GeoShape的 uid
	public lgPoint absolatePoint = new lgPoint(); // ⚠️剖面用于记录绝对路径的点

	@Override
	public SectionPoint clone() {
		try {
			SectionPoint sectionPoint = (SectionPoint) super.clone();
			sectionPoint.absolatePoint = absolatePoint.clone();
			return sectionPoint;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
