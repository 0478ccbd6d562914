package com.galmetec.logFrame.print;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.NbBundle;

/**
 * The print page as cif.base.Main builds it, holding the log plot card logs.plc of example-data's
 * W1 added with Print > Add Application: its edit lock, Replace Cards with W2 (which holds a card
 * of the same name) and the same size buttons of its edit toolbar. Needs a display.
 */
class PrintPageJobsTest {

    private static final String W1 = "example-data/Demo/W1/W1";
    private static final String W2 = "example-data/Demo/W2/W2";

    @TempDir
    Path tmp;

    private String oldHome;
    private PrintCanvas page;

    @BeforeEach
    void open() throws Exception {
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        DefaultPlotDataSourceFactory factory = new DefaultPlotDataSourceFactory() {
            @Override
            public CardInputParam getCardInputStreamFromDialog(String ext) {
                return new CardInputParam("logs" + ext, W1, getInputStreamByDataSource(W1, "logs" + ext), 1);
            }

            @Override
            public String getSourcePathFromDialog() {
                return W2;
            }
        };
        SwingUtilities.invokeAndWait(() -> page = new PrintCanvas(factory, factory, PrintCanvas.EDIT_MODE));
        addLogPlotCard();
    }

    @AfterEach
    void restore() {
        System.setProperty("user.home", oldHome);
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    @Test
    void editModeItemOfThePrintMenuLocksTheLayoutAndKeepsEachModesOwnState() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            page.buildMenu();
            JMenuItem editMode = (JMenuItem) find(page.objectJMenu.getPopupMenu(),
                    c -> c instanceof JMenuItem && page.editStateAction.getName().equals(((JMenuItem) c).getText()));
            assertTrue(editMode.isSelected());
            editMode.doClick(0);
            assertFalse(editMode.isSelected());
            assertFalse(page.getModel().isEditable());
            assertFalse(page.deleteAction.isEnabled());
            page.preview();
            assertTrue(page.getModel().isEditable());
            page.printLayout();
            assertFalse(page.getModel().isEditable());
            assertFalse(editMode.isSelected());
        });
    }

    @Test
    void replaceCardsNamesEachCardsKindAndSwitchesThePlotToTheNewWellsCard() throws Exception {
        SwingUtilities.invokeLater(page::openPrintSource);
        JDialog dialog = showingDialog("QucklyReplaceCardPanel.initComponents.panelName");
        List<String> labels = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Component label : all(dialog, c -> c instanceof JLabel)) {
                labels.add(((JLabel) label).getText());
            }
            click(dialog, "QuicklyReplaceCardPanel.replaceRadioButton.text");
            click(dialog, "QuicklyReplaceCardPanel.okButton.text");
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(List.of("Log Plot(logs.plc):"), labels);
            PrintLayoutShape plot = (PrintLayoutShape) page.getModel().getMainLayer().getShape(0);
            assertEquals(W2 + File.separator + "logs.plc", plot.getAbsolutePath());
            assertArrayEquals(new String[]{W2}, plot.getIBasePlotCanvas().getDataPaths());
            // the replaced card is found where Reload Templates looks for it
            assertNotNull(page.getPlotCanvasDataSourceFactory().getCardInputStreamFromPath(plot.getCardFileSource(),
                    plot.getFilePath(), plot.getPlotName()));
        });
    }

    @Test
    void sameSizeButtonOfTheEditToolbarGivesTheSelectedPlotsTheFirstOnesSize() throws Exception {
        addLogPlotCard();
        SwingUtilities.invokeAndWait(() -> {
            BaseShape first = (BaseShape) page.getModel().getMainLayer().getShape(0);
            BaseShape second = (BaseShape) page.getModel().getMainLayer().getShape(1);
            second.setRect(new lgRect(150, 20, 190, 80));
            page.setSelectedObj(first);
            page.getModel().getSelectShapes().add(second);
            page.updateActionStatus(null);
            AbstractButton sameSize = (AbstractButton) find(page.getTopToolBar(),
                    c -> c instanceof AbstractButton && ((AbstractButton) c).getAction() == page.widthHeightSameAction);
            assertNotEquals(first.getBoundingBox().width, second.getBoundingBox().width);
            sameSize.doClick(0);
            assertEquals(first.getBoundingBox().width, second.getBoundingBox().width, 1e-9);
            assertEquals(first.getBoundingBox().height, second.getBoundingBox().height, 1e-9);
            assertEquals(150, second.getBoundingBox().x, 1e-9);
        });
    }

    /** Print > Add Application, Log Plot, Card...: the factory hands the card of W1. */
    private void addLogPlotCard() throws Exception {
        SwingUtilities.invokeLater(page::addAppModule);
        JDialog dialog = showingDialog("PreviewUI.actions.setTitle");
        SwingUtilities.invokeAndWait(() -> click(dialog, "SelectionAppicationDialog.selectCardBtn.text"));
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    private static JDialog showingDialog(String titleKey) throws InterruptedException {
        String title = NbBundle.getMessage(PrintCanvas.class, titleKey);
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    private static void click(Container root, String bundleKey) {
        String text = NbBundle.getMessage(PrintCanvas.class, bundleKey);
        ((AbstractButton) find(root, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
                .doClick(0);
    }

    private static Component find(Container root, Predicate<Component> p) {
        List<Component> found = all(root, p);
        assertFalse(found.isEmpty());
        return found.get(0);
    }

    private static List<Component> all(Container root, Predicate<Component> p) {
        List<Component> out = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (p.test(c)) {
                out.add(c);
            }
            if (c instanceof Container) {
                out.addAll(all((Container) c, p));
            }
        }
        return out;
    }
}
