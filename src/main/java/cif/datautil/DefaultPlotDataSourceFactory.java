/*
 * Answers the plot library's requests for data paths, parameter cards and templates, either
 * through a chooser dialog or straight from a given path. Each dialog-based method treats a return
 * status of 1 as acceptance and returns null otherwise. The focused data path in DataUtil is
 * shared state: the path and card choosers open at it, and a picked path, an opened card or a
 * saved card moves it, so getCurDataSource follows the user's last successful choice. Cards of
 * source CARD_WITH_DATA are resolved through CardStreamRW against a data path's folder; other
 * sources are read as plain files.
 */
package cif.datautil;

import cif.base.Global;
import cif.datautil.datatreeview.dialogs.CardFileChooserDialog;
import cif.datautil.datatreeview.dialogs.CardStreamRW;
import cif.datautil.datatreeview.dialogs.DataPathChooserDialog;
import cif.regulation.Regulation;
import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;
import cif.resource.drawtemplate.DrawTemplateChooserDialog;
import com.galmetec.baseplot.IStreamable;
import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.TemplateInputParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The program's data source factory: data paths are chosen in the data tree, parameter cards are
 * kept with the data (in the folder of a data path), templates in the template store. The last
 * data path chosen becomes the focused one ({@link DataUtil}).
 */
public class DefaultPlotDataSourceFactory implements PlotDataSourceFactory {

    /** Card kept with the data; other sources are plain folders. */
    private static final int CARD_WITH_DATA = 1;

    @Override
    public String getSourcePathFromDialog() {
        DataPathChooserDialog dialog = new DataPathChooserDialog(Global.getFrameForComponent(null), false, null);
        // The chooser opens at the focused path, which is "" before anything has been chosen.
        dialog.setSelectedPath(DataUtil.getDefault().getFocusedDataPath());
        dialog.setVisible(true);
        // Any status other than 1 gives null and leaves the focused path unchanged.
        String path = dialog.getReturnStatus() == 1 ? dialog.getSelectedPath() : null;
        if (path != null) {
            DataUtil.getDefault().setFocusedDataPath(path);
        }
        return path;
    }

    @Override
    public String[] getSourcePathsFromManagerDialog(String[] current) {
        DataPathChooserDialog dialog = new DataPathChooserDialog(Global.getFrameForComponent(null), true, current);
        dialog.setSelectedPath(DataUtil.getDefault().getFocusedDataPath());
        dialog.setVisible(true);
        // The picked paths go back as they are, and the focused path is not moved, unlike the
        // single-path chooser.
        return dialog.getReturnStatus() == 1 ? dialog.getPaths() : null;
    }

    @Override
    public CardInputParam getCardInputStreamFromDialog(String ext) {
        CardFileChooserDialog dialog = new CardFileChooserDialog(Global.getFrameForComponent(null), true,
                CardFileChooserDialog.OPEN_MODE, ext);
        // DataTree.select matches the folder of this data path ignoring case, so the tree opens
        // where the user last worked.
        dialog.setSubPath(DataUtil.getDefault().getFocusedDataPath());
        dialog.setVisible(true);
        if (dialog.getReturnStatus() != 1) {
            return null;
        }
        CardStreamRW card = dialog.getCardStreamRW();
        InputStream in = card.getCardFileStream();
        // A card that cannot be opened (its data path names no folder, or the file is missing)
        // gives null before the focus is touched, so the focused path only moves to a card that
        // really opened.
        if (in == null) {
            return null;
        }
        DataUtil.getDefault().setFocusedDataPath(card.getCardFilePath());
        // The card is tagged CARD_WITH_DATA so that getCardInputStreamFromPath can find it again
        // later from its data path and name.
        return new CardInputParam(card.getCardFileName(), card.getCardFilePath(), in, CARD_WITH_DATA);
    }

    @Override
    public InputStream getCardInputStreamFromPath(int cardFileSource, String path, String plotName) {
        // With CARD_WITH_DATA the path is a data path resolved by CardStreamRW; otherwise it is a
        // plain folder and plotName is a file inside it.
        if (cardFileSource == CARD_WITH_DATA) {
            return getInputStreamByDataSource(path, plotName);
        }
        File file = new File(path == null ? "" : path, plotName == null ? "" : plotName);
        try {
            // The isFile check makes a missing path or a folder give null; the catch covers a file
            // that cannot be opened after the check.
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (FileNotFoundException ex) {
            return null;
        }
    }

    @Override
    public InputStream getInputStreamByDataSource(String dataPath, String plotName) {
        // Null arguments become "", and an empty name makes CardStreamRW.getCardFile return null,
        // so the stream is null as well.
        return new CardStreamRW(dataPath == null ? "" : dataPath, plotName == null ? "" : plotName).getCardFileStream();
    }

    @Override
    public TemplateInputParam getTemplateInputStreamFromDialog(int templateType) {
        DrawTemplateChooserDialog dialog = new DrawTemplateChooserDialog(Global.getFrameForComponent(null), true);
        dialog.setTemplateStyle(templateType);
        dialog.setOpenSaveOption(Global.OPEN_OPTION);
        dialog.setVisible(true);
        ResourceObject ro = dialog.getReturnStatus() == 1 ? dialog.getSelectedResourceFile() : null;
        Object contents = ro == null ? null : ResourceUtilities.getDefault().getResourceObjectContents(ro);
        // Cancel, no selection and contents that are not a byte array all end here; once past it,
        // ro is known to be non-null.
        if (!(contents instanceof byte[])) {
            return null;
        }
        TemplateInputParam param = new TemplateInputParam();
        param.setTemplateName(ro.getName());
        param.setCategory(ro.getCategory());
        param.setTemplateType(ro.getResourceType());
        param.setInputStream(new ByteArrayInputStream((byte[]) contents));
        return param;
    }

    /** Returns {@code <category><separator><name>}. */
    @Override
    public String saveTemplateOutputStreamFromDialog(IStreamable s, int templateType) {
        DrawTemplateChooserDialog dialog = new DrawTemplateChooserDialog(Global.getFrameForComponent(null), true);
        dialog.setTemplateStyle(templateType);
        dialog.setOpenSaveOption(Global.SAVE_OPTION);
        dialog.setVisible(true);
        ResourceObject ro = dialog.getReturnStatus() == 1 ? dialog.getSelectedResourceFile() : null;
        if (ro == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The template is serialized into memory first, so nothing is stored when write fails; a
        // non-zero result from updateResourceObject also counts as failure.
        if (!s.write(out) || ResourceUtilities.getDefault().updateResourceObject(ro, out.toByteArray()) != 0) {
            return null;
        }
        // For example, category "Logs" and name "t1" give "Logs/t1" where the separator is "/",
        // and "Logs\t1" on Windows.
        return ro.getCategory() + File.separator + ro.getName();
    }

    @Override
    public String saveCardOutputStreamFromDialog(IStreamable s, String dataPath, String ext, String cardName,
            boolean showDialog) {
        String name = cardName == null ? "" : cardName.trim();
        // The extension is added only when the name does not already end with it, ignoring case:
        // "plot" with ".crd" becomes "plot.crd", while "PLOT.CRD" stays as it is; ext must not be
        // null.
        CardStreamRW card = new CardStreamRW(dataPath == null ? "" : dataPath,
                name.toLowerCase().endsWith(ext.toLowerCase()) ? name : name + ext);
        // The dialog appears when it is asked for, when the data path names no folder, or when the
        // name is blank; otherwise the card is saved silently to the given folder.
        if (showDialog || card.getCardFile() == null || name.isEmpty()) {
            CardFileChooserDialog dialog = new CardFileChooserDialog(Global.getFrameForComponent(null), true,
                    CardFileChooserDialog.SAVE_MODE, ext);
            dialog.setSubPath(dataPath);
            dialog.setCardName(name);
            dialog.setVisible(true);
            if (dialog.getReturnStatus() != 1) {
                return null;
            }
            // The card picked in the dialog replaces the one built from the arguments, folder and
            // name both.
            card = dialog.getCardStreamRW();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serializing before touching the file means a failed write leaves any existing card
        // intact.
        if (!s.write(out)) {
            return null;
        }
        try {
            Files.write(card.getCardFile().toPath(), out.toByteArray());
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // The focus moves to the card's folder only after a successful write; the caller gets back
        // the file name alone.
        DataUtil.getDefault().setFocusedDataPath(card.getCardFilePath());
        return card.getCardFileName();
    }

    @Override
    public PlotDataSource getCurDataSource() {
        String path = DataUtil.getDefault().getFocusedDataPath();
        // With no focused path there is no current source, and null is returned.
        return path.isEmpty() ? null : new PlotDataSource(path);
    }

    /** The column's regulated name, under which the resource store keeps its values. */
    @Override
    public String getTableColumnCategory(String tableType, String column) {
        return Regulation.getTableDefault().getFieldName(tableType, column);
    }
}
