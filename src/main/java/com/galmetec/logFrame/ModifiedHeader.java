package com.galmetec.logFrame;

import com.galmetec.logplot.shape.track.TrackHead;
import com.galmetec.plotutil.util.lgPoint;

/**
 * <p>
 * 具识别header能力
 */
public interface ModifiedHeader {

    /**
     * 根据点位置，寻找点下的header对象
     *
     * @param point
     */
    public TrackHead findHeader(lgPoint point);

    /**
     * 增加head对象
     *
     * @param head
     */
    public void addHeader(TrackHead head);

    /**
     * 增加head对象到指定index
     *
     * @param head
     * @param index
     */
    public void addHeader(TrackHead head, int index);

    /**
     * 取消显示head
     *
     * @param head
     */
    public void removeHeader(TrackHead head);

    /**
     * 返回指定head序号
     *
     * @param head
     */
    public int getHeaderIndex(TrackHead head);

    /**
     * heads发生变化，重新调整井体，使其与父组件大小一致
     */
    public void bySubCalParentWidth();

    /**
     * 标题头中字体改变
     */
    public void setTitleHeight(double titleHeight);
}
