/*
 * Fills a static map when the class loads, with each ObjectInfo found through the default Lookup
 * stored under both its identity name and its alias name. Every CustomInfoStyle may modify the
 * found collection before registration. A registration that throws is printed and skipped, and the
 * rest still register. Other code reads the shared map through getCurveInfoMap.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.CustomInfoStyle;
import com.galmetec.logFrame.ObjectInfo;

import java.util.Collection;
import java.util.HashMap;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * <b>说明:</b><br/>
 *         注册所有的曲线类
 */
public class RegisterCurve {

  // 存放所有曲线的ShapeInfo类
  private static final HashMap<String, ObjectInfo> curveInfoMap = new HashMap<>();

  static {
    // 通过lookup加载所有的curves
    Lookup.Result<ObjectInfo> result = Lookup.getDefault()
        .lookupResult(ObjectInfo.class);
    // 加载全部实例
    Collection<? extends ObjectInfo> allInstances = result.allInstances();
    // 加载自定义样式
    Collection<? extends CustomInfoStyle> customInfoStyles = Lookup
        .getDefault().lookupResult(CustomInfoStyle.class).allInstances();
    if (customInfoStyles != null) {
      for (CustomInfoStyle customInfoStyle : customInfoStyles) {
        customInfoStyle.modifyRegisteredCurves(allInstances);
      }
    }

    for (ObjectInfo shapeInfo : allInstances) {
      try {
        registerCurve(shapeInfo);
      } catch (Exception ex) {
        Exceptions.printStackTrace(ex);
      }
    }
  }

  /**
   * 注册曲线Shape
   *
   * @param curveInfo Shape信息类
   */
  public static void registerCurve(ObjectInfo curveInfo) {
    // Skips only when both names are already present; if just one is present, both keys are
    // overwritten.
    if (curveInfoMap.get(curveInfo.getIdentityName()) != null && curveInfoMap.get(curveInfo.getAliasName()) != null) {
      return;
    }
    curveInfoMap.put(curveInfo.getIdentityName(), curveInfo);
    curveInfoMap.put(curveInfo.getAliasName(), curveInfo);

  }

  /**
   * 获得曲线信息
   *
   * @return 存放曲线信息的map
   */
  public static HashMap<String, ObjectInfo> getCurveInfoMap() {
    // Returns the live static map, so changes made by callers affect every later lookup.
    return curveInfoMap;
  }
}
