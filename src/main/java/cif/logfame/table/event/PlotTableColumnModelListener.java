package cif.logfame.table.event;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

/**
 * Listener for scale (column) changes in the plot table model. Added, removed and moved events
 * carry a PlotTableColumnModelEvent. Margin changes carry only a plain ChangeEvent with no column
 * index.
 */
public interface PlotTableColumnModelListener extends EventListener {

    /**
     * 刻度增加事件
     * Tells listeners that a scale has been added to the model.
     * 
     * @see PlotTableColumnModelEvent
     * @param e  the event received
     */
    public void columnAdded(PlotTableColumnModelEvent e);

    /**
     * 删除刻度事件
     * Tells listeners that a scale has been removed from the model.
     * 
     * @see PlotTableColumnModelEvent
     * @param e  the event received
     */
    public void columnRemoved(PlotTableColumnModelEvent e);


    /**
     * 移动刻度事件
     * Tells listeners that a scale has been moved to a new location.
     *
     * @see PlotTableColumnModelEvent
     * @param e  the event received
     */    
    public void columnMoved(PlotTableColumnModelEvent e);

    /**
     * 改变刻度属性事件
     * Tells listeners that a scale's margin has changed.
     * 
     * @see ChangeEvent
     * @param change  the event received
     */    
    public void columnMarginChanged(ChangeEvent change);

}
