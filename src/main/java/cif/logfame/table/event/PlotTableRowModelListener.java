package cif.logfame.table.event;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

/**
 * Listener for depth (row) changes. Added, removed and moved events pass a PlotTableRowModelEvent.
 * Margin changes pass only a plain ChangeEvent with no row index.
 */
public interface PlotTableRowModelListener extends EventListener {

    /**
     * 增加深度事件
     * Tells listeners that a row has been added to the model.
     * 
     * @see PlotTableRowModelEvent
     * @param e  the event received
     */
    public void rowAdded(PlotTableRowModelEvent e);

    /**
     * 删除深度事件
     * Tells listeners that a row has been removed from the model.
     * 
     * @see PlotTableRowModelEvent
     * @param e  the event received
     */
    public void rowRemoved(PlotTableRowModelEvent e);


    /**
     * 移动深度事件
     * Tells listeners that a row has been moved to a new location.
     *
     * @see PlotTableRowModelEvent
     * @param e  the event received
     */    
    public void rowMoved(PlotTableRowModelEvent e);

    /**
     * 修改深度属性事件
     * Tells listeners that a row's margin has changed.
     * 
     * @see ChangeEvent
     * @param change  the event received
     */    
    public void rowMarginChanged(ChangeEvent change);

}
