/*
 * Tests the print page by driving its dialogs, menus and toolbars as a user would, each test
 * starting from a temporary user.home holding a copy of example-data with logs.inp and logs.txt
 * written into W1. A factory subclass answers each file dialog with a fixed choice: the W1 card of
 * the asked extension, W2 as source path, the Standard/Blank template of the asked type, and card
 * saves into W1 under the name logs without a dialog. The page is built on the event thread and
 * gets one log plot card at index 0 through Add Application. A modal dialog is opened with
 * invokeLater, fetched by title through showing, then answered inside invokeAndWait; a trailing
 * empty invokeAndWait lets the events queued by its closing run before the test goes on. Helpers
 * find buttons by bundle text or action class, render the page to an image and measure the share
 * of dark pixels in a model rectangle.
 */
package com.galmetec.logFrame.print;

import static com.galmetec.TestSupport.all;
import static com.galmetec.TestSupport.copyExampleData;
import static com.galmetec.TestSupport.find;
import static com.galmetec.TestSupport.showing;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;
import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import com.galmetec.baseplot.IStreamable;
import com.galmetec.baseplot.PrintRegistor;
import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.print.action.AddPlotsAction;
import com.galmetec.logFrame.print.action.EditAction;
import com.galmetec.logFrame.print.action.ReloadOneTemplateAction;
import com.galmetec.logFrame.print.action.ReloadTemplatesAction;
import com.galmetec.logFrame.print.parametercard.ParameterCardPrintRegistor;
import com.galmetec.logFrame.print.parametercard.ParameterCardShape;
import com.galmetec.logFrame.print.parametercard.TextFileCardPrintRegistor;
import com.galmetec.logFrame.print.parametercard.TextFileCardShape;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.print.LogPlotPrintRegistor;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.plotutil.util.lgRect;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * The print page as cif.base.Main builds it, holding the log plot card logs.plc of W1 (a copy of
 * example-data, where W1 also has a parameter card logs.inp and a text file logs.txt) added with
 * Print > Add Application. Each dialog of the page is answered as a user would. Needs a display.
 */
class PrintPageJobsTest {

    private static final String W1 = "example-data/Demo/W1/W1";
    private static final String W2 = "example-data/Demo/W2/W2";
    /**
     * Written as W1's logs.inp; a parameter card read from it must show exactly this text.
     */
    private static final String CARD_TEXT = "RW 0.05\nRMF 0.1";
    /**
     * Text of the Card... button in the Add Application dialog, the button setUp uses.
     */
    private static final String CARD = NbBundle.getMessage(PrintCanvas.class,
            "SelectionAppicationDialog.selectCardBtn.text");

    /**
     * JUnit makes a fresh directory for each test; it holds both the user home and the data copy.
     */
    @TempDir
    Path tmp;

    private String oldHome;
    private DefaultPlotDataSourceFactory factory;
    private PrintCanvas page;

    @BeforeEach
    void open() throws Exception {
        oldHome = System.getProperty("user.home");
        // Files the page keeps under the user home, such as the print style checked in the Add
        // Plots test, land in the temporary directory.
        System.setProperty("user.home", tmp.toString());
        Path data = copyExampleData(tmp);
        // Both files exist before the roots property is set and the factory reads them.
        Files.writeString(data.resolve("Demo/W1/W1/logs.inp"), CARD_TEXT);
        Files.writeString(data.resolve("Demo/W1/W1/logs.txt"), "Notes of W1");
        System.setProperty(DataPath.ROOTS_PROPERTY, data.toString());
        factory = new DefaultPlotDataSourceFactory() {
            @Override
            public CardInputParam getCardInputStreamFromDialog(String ext) {
                // The extension picks the card, so ".plc" gives logs.plc of W1, whatever dialog
                // asked.
                return new CardInputParam("logs" + ext, W1, getInputStreamByDataSource(W1, "logs" + ext), 1);
            }

            @Override
            public String getSourcePathFromDialog() {
                return W2;
            }

            @Override
            public TemplateInputParam getTemplateInputStreamFromDialog(int templateType) {
                // The template type prefixes the resource path, so each type gets its own
                // Blank.tpl.
                ResourceObject blank = ResourceUtilities.getDefault()
                        .parseToResourceObject(templateType + ":Standard/Blank.tpl");
                TemplateInputParam param = new TemplateInputParam();
                param.setTemplateType(templateType);
                param.setCategory(blank.getCategory());
                param.setTemplateName(blank.getName());
                param.setInputStream(new ByteArrayInputStream(
                        (byte[]) ResourceUtilities.getDefault().getResourceObjectContents(blank)));
                return param;
            }

            @Override
            public String saveCardOutputStreamFromDialog(IStreamable s, String dataPath, String ext, String cardName,
                    boolean showDialog) {
                // The given path, name and dialog flag are replaced, so every card save goes to W1
                // as logs, silently.
                return super.saveCardOutputStreamFromDialog(s, W1, ext, "logs", false);
            }
        };
        // invokeAndWait makes setUp wait until the page exists before adding the first card.
        SwingUtilities.invokeAndWait(() -> page = new PrintCanvas(factory, factory, PrintCanvas.EDIT_MODE));
        addApplication(LogPlotPrintRegistor.class, CARD);
    }

    @AfterEach
    void restore() {
        System.setProperty("user.home", oldHome);
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    /**
     * Turning edit mode off is remembered for the layout mode only: preview makes the model
     * editable, and going back to the layout locks it again and leaves the item unselected.
     */
    @Test
    void editModeItemOfThePrintMenuLocksTheLayoutAndKeepsEachModesOwnState() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            page.buildMenu();
            JMenuItem editMode = (JMenuItem) find(page.objectJMenu.getPopupMenu(),
                    c -> c instanceof JMenuItem && page.editStateAction.getName().equals(((JMenuItem) c).getText()));
            assertTrue(editMode.isSelected());
            // doClick(0) fires the item at once, with no pressed-look delay.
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
    void layoutFramesEveryPlotAndPreviewDrawsThePlotsWithTheirTrackHeads() throws Exception {
        addApplication(LogPlotPrintRegistor.class, CARD);
        SwingUtilities.invokeAndWait(() -> {
            BaseShape first = shape(0);
            // Moves the second plot to the right of the first, its left edge on x 120.
            shape(1).setRect(new lgRect(120, 10, 215, 604));
            page.zoom(0.5, 0.5); // the first plot is narrower than its path: the path is written upwards
            BufferedImage layout = render();
            // A 4 mm strip straddling x 120, so the second plot's frame line falls inside it.
            lgRect leftEdge = new lgRect(118, 100, 122, 200);
            assertTrue(share(layout, leftEdge) > 0.1, "the second plot's frame");
            page.preview();
            lgRect heads = new lgRect(first.getBoundingBox());
            // Only the top 40 mm of the first plot, where its track titles and curve heads sit.
            heads.height = 40;
            assertTrue(share(render(), heads) > 0.01, "track titles and curve heads");
        });
    }

    /**
     * Adds a template, a parameter card and a text file card after setUp's plot card, so shapes 0
     * to 3 are in that order.
     */
    @Test
    void addApplicationAddsATemplateAParameterCardAndATextFile() throws Exception {
        addApplication(LogPlotPrintRegistor.class,
                NbBundle.getMessage(PrintCanvas.class, "SelectionAppicationDialog.selectTemplateBtn.text"));
        addApplication(ParameterCardPrintRegistor.class, CARD);
        addApplication(TextFileCardPrintRegistor.class, CARD);
        SwingUtilities.invokeAndWait(() -> {
            PrintLayoutShape card = (PrintLayoutShape) shape(0);
            assertTrue(card.isCarded());
            assertEquals(List.of("GR", "RT"), curves(card));
            PrintLayoutShape template = (PrintLayoutShape) shape(1);
            assertFalse(template.isCarded());
            assertEquals("Blank.tpl", template.getTemplateResourceFile().getName());
            // A template plot's frame takes its width from its canvas.
            assertEquals(template.getIBasePlotCanvas().getBoundingBox().getWidth(), template.getBoundingBox().width,
                    1e-9);
            assertEquals(CARD_TEXT, ((ParameterCardShape) shape(2)).getText());
            assertEquals("Notes of W1", assertInstanceOf(TextFileCardShape.class, shape(3)).getText());
        });
    }

    @Test
    void addPlotsPutsThePlotsOfThePrintStyleOneBelowTheOtherAndKeepsTheStyle() throws Exception {
        // Add Plots is fetched from the top toolbar only after the page has switched to preview.
        SwingUtilities.invokeAndWait(page::preview);
        AbstractButton addPlots = item(page.getTopToolBar().getComponents(), AddPlotsAction.class);
        // invokeLater, because the modal dialog would block invokeAndWait until it closed.
        SwingUtilities.invokeLater(() -> addPlots.doClick(0));
        JDialog dialog = showingDialog(NbBundle.getMessage(PrintCanvas.class, "PrintStyleDesignDialog.title"));
        SwingUtilities.invokeAndWait(() -> {
            click(dialog, "PrintStyleDesignDialog.addRowButton.text");
            click(dialog, "PrintStyleDesignDialog.addRowButton.text");
            JTable table = (JTable) find(dialog, c -> c instanceof JTable);
            // Column 4 takes the shape type, the registor's display name followed by the second
            // shape type suffix; column 5 takes the card path.
            String logPlotCard = new LogPlotPrintRegistor().getDisplayName() + PrintStyleConstants.SHAPE_TYPE[1];
            table.setValueAt(logPlotCard, 0, 4);
            table.setValueAt(W1 + "/logs.plc", 0, 5);
            // Only the second row gets the second alignment, which the centring check below relies
            // on.
            table.setValueAt(PrintStyleConstants.ALIGN_TYPE_STRINGS[1], 1, 1);
            table.setValueAt(logPlotCard, 1, 4);
            table.setValueAt(W2 + "/logs.plc", 1, 5);
            click(dialog, "PrintStyleDesignDialog.okButton.text");
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(2, page.getModel().getMainLayer().getTotalShapes());
            PrintLayoutShape top = (PrintLayoutShape) shape(0);
            PrintLayoutShape below = (PrintLayoutShape) shape(1);
            assertArrayEquals(new String[]{W2}, below.getIBasePlotCanvas().getDataPaths());
            // A4 (210 mm, margins 2 mm) as installed; items 2 mm from the left and 2 mm apart
            assertEquals(new lgRect(2, 2, 97, 596), top.getBoundingBox());
            // centred on the width between the margins, on the page's 1 mm grid
            assertEquals(Math.round(206 / 2.0 + 2 - 95 / 2.0), below.getBoundingBox().x, 1e-9);
            // The top plot's 2 mm margin, its 594 mm height, then a 2 mm gap: y is 598.
            assertEquals(2 + 594 + 2, below.getBoundingBox().y, 1e-9);
        });
        // The style was saved under the redirected home and names the second well's card.
        assertTrue(Files.readString(tmp.resolve(".logplot/draw/printstyle/A4.xml")).contains(W2 + "/logs.plc"));
    }

    /**
     * Replacing cards with the factory's source path W2 must point the plot at W2's logs.plc and
     * label each card by kind and name.
     */
    @Test
    void replaceCardsNamesEachCardsKindAndSwitchesThePlotToTheNewWellsCard() throws Exception {
        SwingUtilities.invokeLater(page::openPrintSource);
        JDialog dialog = showingDialog(
                NbBundle.getMessage(PrintCanvas.class, "QucklyReplaceCardPanel.initComponents.panelName"));
        List<String> labels = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // Labels are read before OK closes the dialog, then checked off the event thread's
            // dialog work.
            for (Component label : all(dialog, c -> c instanceof JLabel)) {
                labels.add(((JLabel) label).getText());
            }
            click(dialog, "QuicklyReplaceCardPanel.replaceRadioButton.text");
            click(dialog, "QuicklyReplaceCardPanel.okButton.text");
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(List.of("Log Plot(logs.plc):"), labels);
            PrintLayoutShape plot = (PrintLayoutShape) shape(0);
            assertEquals(W2 + File.separator + "logs.plc", plot.getAbsolutePath());
            assertArrayEquals(new String[]{W2}, plot.getIBasePlotCanvas().getDataPaths());
            // the replaced card is found where Reload Templates looks for it
            assertNotNull(page.getPlotCanvasDataSourceFactory().getCardInputStreamFromPath(plot.getCardFileSource(),
                    plot.getFilePath(), plot.getPlotName()));
        });
    }

    /**
     * Reloading one plot's card restores its depth scale and leaves the other card's edit, while
     * Reload Templates also resets the parameter card's text.
     */
    @Test
    void reloadTemplateReadsThePlotsCardAgainAndReloadTemplatesEveryCard() throws Exception {
        addApplication(ParameterCardPrintRegistor.class, CARD);
        PrintLayoutShape plot = (PrintLayoutShape) shape(0);
        LogPlotCanvas logPlot = (LogPlotCanvas) plot.getIBasePlotCanvas();
        SwingUtilities.invokeAndWait(() -> {
            page.preview();
            // The card's own scale is 200, which the single reload must bring back.
            logPlot.getWell().setDepthScale(500);
            ((ParameterCardShape) shape(1)).setText("edited");
        });
        confirm(item(plot.getPopupMenu(null).getComponents(), ReloadOneTemplateAction.class),
                NbBundle.getMessage(ReloadOneTemplateAction.class, "ReloadOneTemplateAction.execute.title"));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(200, logPlot.getWell().getDepthScale(), 1e-9);
            assertEquals("edited", ((ParameterCardShape) shape(1)).getText());
        });
        confirm(item(page.getTopToolBar().getComponents(), ReloadTemplatesAction.class),
                NbBundle.getMessage(ReloadTemplatesAction.class, "ReloadTemplatesAction.execute.title"));
        SwingUtilities.invokeAndWait(() -> assertEquals(CARD_TEXT, ((ParameterCardShape) shape(1)).getText()));
    }

    @Test
    void savingThePageAsATemplateKeepsTheParameterCardsTextOnThePage() throws Exception {
        addApplication(ParameterCardPrintRegistor.class, CARD);
        SwingUtilities.invokeAndWait(() -> {
            // Saving with false still must not replace the parameter card's text on the page.
            page.save(false);
            assertEquals(CARD_TEXT, ((ParameterCardShape) shape(1)).getText());
        });
    }

    @Test
    void editPlotShowsThePlotInThePagesWindowAndExitPutsThePageBackAtThePlotsNewSize() throws Exception {
        TopComponent window = new TopComponent();
        PrintLayoutShape plot = (PrintLayoutShape) shape(0);
        LogPlotCanvas logPlot = (LogPlotCanvas) plot.getIBasePlotCanvas();
        SwingUtilities.invokeAndWait(() -> {
            window.setLayout(new BorderLayout());
            window.add(page, BorderLayout.CENTER);
            window.setName("Page");
            page.preview();
            // Edit swaps the page out of its window for the plot and renames the window.
            item(plot.getPopupMenu(null).getComponents(), EditAction.class).doClick(0);
            assertSame(logPlot, window.getComponent(0));
            assertNotEquals("Page", window.getName());
            logPlot.depthCmb.setSelectedItem("1:500");
            ((AbstractButton) logPlot.getTopToolBar().getComponent(0)).doClick(0);
            assertSame(page, window.getComponent(0));
            assertEquals("Page", window.getName());
            assertEquals(logPlot.getBoundingBox().getHeight(), plot.getBoundingBox().height, 1e-9);
            // The new 1:500 scale shrinks the plot, so the frame follows the canvas height down
            // below 594.
            assertTrue(plot.getBoundingBox().height < 594);
        });
    }

    @Test
    void parameterCardTextEditedInPlaceIsKeptAndUndone() throws Exception {
        addApplication(ParameterCardPrintRegistor.class, CARD);
        TopComponent window = new TopComponent();
        ParameterCardShape card = (ParameterCardShape) shape(1);
        List<JTextComponent> editor = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            window.setLayout(new BorderLayout());
            window.add(page, BorderLayout.CENTER);
            // The window is opened so the in-place editor window can show over the page.
            window.open();
            page.preview();
        });
        SwingUtilities.invokeAndWait(() -> {
            // MP2DP turns the model rectangle into screen pixels, where the double click is aimed.
            lgRect box = page.getMainView().MP2DP(card.getBoundingBox());
            // A click count of 2 makes this the double click that opens the editor.
            card.mouseDoubleClicked(new MouseEvent(page.getMainView(), MouseEvent.MOUSE_CLICKED, 0, 0,
                    (int) box.getCenterX(), (int) box.getCenterY(), 2, false));
            // The editor is found as the showing window named Editor.
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && "Editor".equals(w.getName())) {
                    editor.add((JTextComponent) find((Container) w, c -> c instanceof JTextComponent));
                }
            }
            editor.get(0).setText("RW 0.07");
            // No real focus change happens in the test, so each focus listener is told directly
            // that the editor lost focus, which commits the text.
            for (FocusListener listener : editor.get(0).getFocusListeners()) {
                listener.focusLost(new FocusEvent(editor.get(0), FocusEvent.FOCUS_LOST));
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("RW 0.07", card.getText());
            assertTrue(page.isModified());
            page.undo();
            assertEquals(CARD_TEXT, card.getText());
            window.close();
        });
    }

    @Test
    void depthScaleOfThePrintMenuIsGivenToEachPlotWhenItsCardIsReloaded() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            page.buildMenu();
            // The first submenu of the print menu is taken as the depth scale menu.
            JMenu scales = (JMenu) find(page.objectJMenu.getPopupMenu(), c -> c instanceof JMenu);
            ((JMenuItem) find(scales.getPopupMenu(),
                    c -> c instanceof JMenuItem && "1:500".equals(((JMenuItem) c).getText()))).doClick(0);
            // The chosen scale is only applied to the plot when its card is read again.
            page.reloadTemplates();
            PrintLayoutShape plot = (PrintLayoutShape) shape(0);
            assertEquals(500, ((LogPlotCanvas) plot.getIBasePlotCanvas()).getWell().getDepthScale(), 1e-9);
            assertEquals(plot.getIBasePlotCanvas().getBoundingBox().getHeight(), plot.getBoundingBox().height, 1e-9);
            assertTrue(plot.getBoundingBox().height < 594);
        });
    }

    /**
     * A page saved as a parameter card and opened in a second page comes back in preview mode with
     * the same plot, curves, frame and text file card.
     */
    @Test
    void savedPageReopensInANewPageWithItsPlotAndCards() throws Exception {
        addApplication(TextFileCardPrintRegistor.class, CARD);
        // The list carries the new page out of the lambda into the next event-thread block.
        List<PrintCanvas> reopened = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // The text card is moved so its x of 120 can be checked after reopening.
            shape(1).setRect(new lgRect(120, 30, 150, 40));
            run(page.saveParameterCardAction);
            PrintCanvas other = new PrintCanvas(factory, factory, PrintCanvas.EDIT_MODE);
            run(other.openParameterCardAction);
            reopened.add(other);
        });
        SwingUtilities.invokeAndWait(() -> {
            PrintCanvas other = reopened.get(0);
            assertEquals(PrintCanvas.PREVIEW_MODE, other.getDisplayMode());
            PrintLayoutShape plot = (PrintLayoutShape) other.getModel().getMainLayer().getShape(0);
            assertEquals(W1 + File.separator + "logs.plc", plot.getAbsolutePath());
            assertEquals(List.of("GR", "RT"), curves(plot));
            assertEquals(shape(0).getBoundingBox(), plot.getBoundingBox());
            TextFileCardShape notes = (TextFileCardShape) other.getModel().getMainLayer().getShape(1);
            assertEquals("Notes of W1", notes.getText());
            assertEquals(120, notes.getBoundingBox().x, 1e-9);
        });
    }

    /**
     * The first selected plot sets the size; the second keeps its left edge at 150.
     */
    @Test
    void sameSizeButtonOfTheEditToolbarGivesTheSelectedPlotsTheFirstOnesSize() throws Exception {
        addApplication(LogPlotPrintRegistor.class, CARD);
        SwingUtilities.invokeAndWait(() -> {
            BaseShape first = shape(0);
            BaseShape second = shape(1);
            second.setRect(new lgRect(150, 20, 190, 80));
            page.setSelectedObj(first);
            // The second plot is added to the selection after the first, so the first is the
            // reference.
            page.getModel().getSelectShapes().add(second);
            // Refreshes which actions are enabled for a selection of two shapes.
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

    /** Print > Add Application: the registor of {@code kind}, then its Card... or Template... button. */
    private void addApplication(Class<? extends PrintRegistor> kind, String button) throws Exception {
        SwingUtilities.invokeLater(page::addAppModule);
        JDialog dialog = showingDialog(NbBundle.getMessage(PrintCanvas.class, "PreviewUI.actions.setTitle"));
        SwingUtilities.invokeAndWait(() -> {
            JList<?> list = (JList<?>) find(dialog, c -> c instanceof JList);
            // Picks the element whose class is exactly kind, not a subclass; if several match, the
            // last one stays selected.
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).getClass() == kind) {
                    list.setSelectedIndex(i);
                }
            }
            ((AbstractButton) find(dialog,
                    c -> c instanceof AbstractButton && button.equals(((AbstractButton) c).getText()))).doClick(0);
        });
        // Empty task: it waits until the events queued by the dialog's closing have run.
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    /** Runs the menu item or button {@code item} and answers OK to the dialog titled {@code title} it asks. */
    private static void confirm(AbstractButton item, String title) throws Exception {
        SwingUtilities.invokeLater(() -> item.doClick(0));
        JDialog dialog = showingDialog(title);
        // The OK text comes from the look and feel, so the search works under any locale.
        String ok = UIManager.getString("OptionPane.okButtonText");
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(dialog,
                c -> c instanceof AbstractButton && ok.equals(((AbstractButton) c).getText()))).doClick(0));
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    /**
     * Returns the first button whose action is an instance of the given class, and fails the test
     * if there is none.
     */
    private static AbstractButton item(Component[] items, Class<? extends Action> action) {
        for (Component c : items) {
            if (c instanceof AbstractButton && action.isInstance(((AbstractButton) c).getAction())) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError("no " + action.getSimpleName());
    }

    private static void run(Action action) {
        // Calls the action directly, without a button, on the calling thread.
        action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, ""));
    }

    private BaseShape shape(int index) {
        return (BaseShape) page.getModel().getMainLayer().getShape(index);
    }

    /**
     * Curve heads with an empty name are skipped, so only named curves such as GR and RT are
     * listed.
     */
    private static List<String> curves(PrintLayoutShape plot) {
        List<String> names = new ArrayList<>();
        for (Object curve : ((LogPlotCanvas) plot.getIBasePlotCanvas()).getWell().getAllCurves()) {
            String name = ((BaseCurve<?>) curve).getCurveHead().getName();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    /** The page as it draws itself, on a transparent image of its first 300 x 620 mm. */
    private BufferedImage render() {
        // Model units; the page transformation maps them to pixels at the current zoom.
        lgRect area = new lgRect(0, 0, 300, 620);
        Rectangle2D size = page.getModel().getTransformation().transformRect(area);
        // The +1 keeps the pixel at the transformed maximum inside the image.
        BufferedImage image = new BufferedImage((int) size.getMaxX() + 1, (int) size.getMaxY() + 1,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setClip(0, 0, image.getWidth(), image.getHeight());
        page.render(g, area);
        g.dispose();
        return image;
    }

    /** The share of the pixels inside the model rectangle {@code box} that are drawn dark. */
    private double share(BufferedImage image, lgRect box) {
        Rectangle2D r = page.getModel().getTransformation().transformRect(box);
        int dark = 0;
        int all = 0;
        // Both loops stop at the image edge; a box wholly outside it leaves all at 0, and 0 / 0.0
        // gives NaN, which fails any greater-than check.
        for (int y = (int) r.getMinY(); y < Math.min(r.getMaxY(), image.getHeight()); y++) {
            for (int x = (int) r.getMinX(); x < Math.min(r.getMaxX(), image.getWidth()); x++) {
                int rgb = image.getRGB(x, y);
                // A pixel counts as dark when its alpha is above 128 and its lowest byte, blue, is
                // below 160.
                dark += (rgb >>> 24) > 128 && (rgb & 0xff) < 160 ? 1 : 0;
                all++;
            }
        }
        return dark / (double) all;
    }

    private static JDialog showingDialog(String title) throws InterruptedException {
        // Only a JDialog with exactly this title matches.
        return (JDialog) showing(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
    }

    private static void click(Container root, String bundleKey) {
        // The button text is read from the PrintCanvas bundle, so the search follows the installed
        // locale.
        String text = NbBundle.getMessage(PrintCanvas.class, bundleKey);
        ((AbstractButton) find(root, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
                .doClick(0);
    }

}
