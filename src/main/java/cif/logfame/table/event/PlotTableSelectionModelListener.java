package cif.logfame.table.event;

import java.util.EventListener;

/**
 * Called on any selection change, with no detail of which cells.
 */
public interface PlotTableSelectionModelListener extends EventListener {

    /**
     * 选择模型变更事件
     *
     * @param e    the event fired by the PlotTableSelectionModel
     */
    public void selectionChanged(PlotTableSelectionModelEvent e);

}
