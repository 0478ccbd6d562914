package cif.base;

import cif.base.actions.CopyAction;
import cif.base.actions.CutAction;
import cif.base.actions.DeleteAction;
import cif.base.actions.ExportAction;
import cif.base.actions.OpenFileAction;
import cif.base.actions.OpenTemplateAction;
import cif.base.actions.PasteAction;
import cif.base.actions.PrintAction;
import cif.base.actions.RedoAction;
import cif.base.actions.SaveAsFileAction;
import cif.base.actions.SaveFileAction;
import cif.base.actions.SaveTemplateAction;
import cif.base.actions.SelectWellAction;
import cif.base.actions.UndoAction;
import cif.communication.processbar.ProcessBarFromDrawListener;
import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.geo.ReservoirPlotCanvas;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.multiwell.MultiWellPlotCanvas;
import com.galmetec.logplot.progressbar.action.AddProcessBarAction;
import com.galmetec.logplot.progressbar.action.AddProcessCurveAction;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.openide.awt.StatusDisplayer;
import org.openide.awt.StatusLineElementProvider;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The program's start. The main window is the window manager's main frame: a menu bar with the
 * global File and Edit actions and the items that open new windows, a tab for each canvas, and a
 * status line. Arguments: an optional card file to open ({@code .prc} in a print page, else in a log
 * plot).
 */
public final class Main {

    /** The program's own title: {@link PlatformUIManager} takes it at first use and shows it after the active window's data path. */
    private static final String TITLE = NbBundle.getMessage(Main.class, "Main.title");

    /** The kinds of canvas, each opened in a tab of its own. */
    public enum Kind {
        LOG_PLOT("Main.logPlot") {
            @Override
            public BasePlotCanvas create(PlotDataSourceFactory factory) {
                LogPlotCanvas canvas = new LogPlotCanvas(factory, true);
                for (ProcessBarFromDrawListener listener : Lookup.getDefault().lookupAll(ProcessBarFromDrawListener.class)) {
                    canvas.addProcessBarFromDrawListener(listener);
                }
                canvas.registerCurve(new AddProcessBarAction(canvas, 1));
                canvas.registerCurve(new AddProcessCurveAction(canvas, 1));
                return canvas;
            }
        },
        MULTI_WELL_PLOT("Main.multiWellPlot") {
            @Override
            public BasePlotCanvas create(PlotDataSourceFactory factory) {
                return new MultiWellPlotCanvas(factory, true);
            }
        },
        PRINT_PAGE("Main.printPage") {
            @Override
            public BasePlotCanvas create(PlotDataSourceFactory factory) {
                return new PrintCanvas(factory, factory, PrintCanvas.EDIT_MODE);
            }
        },
        GEOLOGY_SECTION("Main.geologySection") {
            @Override
            public BasePlotCanvas create(PlotDataSourceFactory factory) {
                return new ReservoirPlotCanvas(factory);
            }
        };

        /** The bundle key of the kind's name in tab titles; with ".new", of its menu item. */
        private final String key;

        Kind(String key) {
            this.key = key;
        }

        public abstract BasePlotCanvas create(PlotDataSourceFactory factory);
    }

    private static final List<Class<? extends CallableSystemAction>> FILE_ACTIONS = Arrays.asList(
            OpenFileAction.class, SaveFileAction.class, SaveAsFileAction.class, OpenTemplateAction.class,
            SaveTemplateAction.class, SelectWellAction.class, ExportAction.class, PrintAction.class);
    private static final List<Class<? extends CallableSystemAction>> EDIT_ACTIONS = Arrays.asList(
            UndoAction.class, RedoAction.class, CutAction.class, CopyAction.class, PasteAction.class,
            DeleteAction.class);

    private final PlotDataSourceFactory factory = new DefaultPlotDataSourceFactory();
    private final JTabbedPane tabs = new JTabbedPane();
    private int opened;

    /** Builds and shows the main window, with no tab yet. */
    Main() {
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        frame.setTitle(TITLE);
        JMenu file = new JMenu(NbBundle.getMessage(Main.class, "Main.file"));
        for (Kind kind : Kind.values()) {
            file.add(item(NbBundle.getMessage(Main.class, kind.key + ".new"), () -> open(kind, null)));
        }
        file.addSeparator();
        addActions(file, FILE_ACTIONS);
        file.addSeparator();
        file.add(item(NbBundle.getMessage(Main.class, "Main.close"), this::closeSelected));
        JMenu edit = new JMenu(NbBundle.getMessage(Main.class, "Main.edit"));
        addActions(edit, EDIT_ACTIONS);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        menuBar.add(edit);
        frame.setJMenuBar(menuBar);

        tabs.addChangeListener(e -> {
            if (tabs.getSelectedComponent() != null) {
                ((TopComponent) tabs.getSelectedComponent()).requestActive();
            }
        });
        frame.add(tabs, BorderLayout.CENTER);
        frame.add(statusLine(), BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1280, 860);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private static JMenuItem item(String name, Runnable run) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(e -> run.run());
        return item;
    }

    /** Creates the global actions, so that canvases can bind them, and lists them in {@code menu}. */
    private static void addActions(JMenu menu, List<Class<? extends CallableSystemAction>> actions) {
        for (Class<? extends CallableSystemAction> action : actions) {
            menu.add(SystemAction.get(action).getMenuPresenter());
        }
    }

    /** The status text of {@link StatusDisplayer} on the left, the registered elements on the right. */
    private static JPanel statusLine() {
        JLabel text = new JLabel(" ");
        StatusDisplayer.getDefault().addChangeListener(e -> SwingUtilities.invokeLater(() -> {
            String status = StatusDisplayer.getDefault().getStatusText();
            text.setText(status == null || status.isEmpty() ? " " : status);
        }));
        JPanel elements = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        for (StatusLineElementProvider provider : Lookup.getDefault().lookupAll(StatusLineElementProvider.class)) {
            elements.add(provider.getStatusLineElement());
        }
        JPanel line = new JPanel(new BorderLayout());
        line.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        line.add(text, BorderLayout.CENTER);
        line.add(elements, BorderLayout.EAST);
        return line;
    }

    /** Opens a new tab with a canvas of {@code kind}, loading {@code card} (a card file) unless it is null or empty. */
    CanvasTopComponent open(Kind kind, String card) {
        BasePlotCanvas canvas = kind.create(factory);
        CanvasTopComponent tc = new CanvasTopComponent(this, kind, canvas);
        // The global actions' menu items show the keys of the canvas actions bound to them.
        for (List<Class<? extends CallableSystemAction>> actions : Arrays.asList(FILE_ACTIONS, EDIT_ACTIONS)) {
            for (Class<? extends CallableSystemAction> action : actions) {
                CallbackSystemAction global = (CallbackSystemAction) SystemAction.get(action);
                global.putValue(Action.ACCELERATOR_KEY,
                        tc.getActionMap().get(global.getActionMapKey()).getValue(Action.ACCELERATOR_KEY));
            }
        }
        tc.setName(NbBundle.getMessage(Main.class, kind.key) + " " + (++opened));
        tabs.addTab(tc.getName(), tc);
        // The tab shows the window's name as it changes (a print page's plot edited in place).
        tc.addPropertyChangeListener("name", e -> tabs.setTitleAt(tabs.indexOfComponent(tc), tc.getName()));
        // Opened while hidden (the first tab shows as soon as it is added): the window manager
        // then counts it as opened, and File > Close closes it.
        tc.setVisible(false);
        tc.open();
        tc.setVisible(true);
        tabs.setSelectedComponent(tc);
        if (card != null && !card.isEmpty()) {
            // Laid out first, so that a print page fits its plots to the canvas's own size.
            tabs.validate();
            canvas.openDrawWindow(card, true, null);
        }
        return tc;
    }

    private void closeSelected() {
        Component selected = tabs.getSelectedComponent();
        if (selected != null) {
            tabs.remove(selected);
            ((TopComponent) selected).close();
        }
    }

    public static void main(String[] args) {
        if (System.getProperty(Global.INSTALLATION_PROPERTY) == null) {
            System.setProperty(Global.INSTALLATION_PROPERTY, new File("installation").getAbsolutePath());
        }
        File exampleData = new File("example-data");
        if (System.getProperty(DataPath.ROOTS_PROPERTY) == null && exampleData.isDirectory()) {
            System.setProperty(DataPath.ROOTS_PROPERTY, exampleData.getAbsolutePath());
        }
        String card = args.length > 0 ? args[0] : null;
        SwingUtilities.invokeLater(() -> new Main().open(
                card != null && card.toLowerCase().endsWith(".prc") ? Kind.PRINT_PAGE : Kind.LOG_PLOT, card));
    }
}
