/*
 * Holds one plotter device's settings and turns command templates into device bytes. PlotCfgs
 * fills the protected fields directly while parsing a config block. setOutputMode derives printWay
 * from the numeric output code, and for codes 3 and 4 it also sets the device name. instanceCmd
 * expands placeholder bytes in a command into decimal text for sizes and resolution. A host-name
 * list is kept in a resource file named by hostnames: readHostnames reads it from the user
 * resource path and falls back to the installation path, while save writes it back only to the
 * user path.
 */
package com.galmetec.logFrame.print.plot;

import cif.base.Global;

import com.galmetec.plotutil.io.TrimBufferedReader;
import com.galmetec.plotutil.util.Debugging;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

public class PlotCfg {

    // for printer
    protected String DevName = "";
    /**
     * Index into Dpis of the chosen resolution; stays -1 when no dpi pair was parsed, and PlotCfgs
     * sets it to 0 once any pair is added.
     */
    protected int IdxDpi = -1;
    /**
     * Dpis and Pixels are parallel lists that addDpi keeps the same length, so Pixels.get(i) is
     * the pixel count for Dpis.get(i).
     */
    protected ArrayList<Integer> Dpis = new ArrayList<>();
    protected ArrayList<Integer> Pixels = new ArrayList<>(); //DPI对应的像素数
    /**
     * Index into Modes; stays -1 until PlotCfgs adds a mode from an rgb line.
     */
    protected int IdxMode = -1;
    protected ArrayList<Integer> Modes = new ArrayList<>();
    /**
     * quality level
     */
    private int indexQl = 0;

    protected int Unit = 1016;

    protected String Cmd1 = "";
    protected String Cmd2 = "";
    /**
     * Numeric output code; set it through setOutputMode so printWay and, for codes 3 and 4,
     * DevName stay in step with it.
     */
    private int output = 0;
    private transient PrintWay printWay;
    private transient String prsFileName;
    protected transient String PrinterJobName;

    /**
     * Command lists in the order their head, body and tail lines appear in the device block.
     */
    protected ArrayList<PrintCmdHead> HeadCmd = new ArrayList<>();
    protected ArrayList<PrintCmdBody> BodyCmd = new ArrayList<>();
    protected ArrayList<PrintCmdTail> TailCmd = new ArrayList<>();

    protected boolean supportHPGL2 = false;
    protected boolean supportPJL = false;
    /**
     * Name of the resource file holding the host-name list, not a host itself; a blank value makes
     * save do nothing.
     */
    private String hostnames = "";
    protected String hostname = "";
    /**
     * Set either from a port line or from a trailing ':number' on the host name, whichever setter
     * runs last.
     */
    protected int port = 0;
    protected String userName = "";
    protected String password = "";
    protected String directory = "";
    protected String fileName = "";
    protected boolean escape = false;
    /**
     * Built by PrintCfgParser.getCommandBytes from the escapeFrom and escapeTo lines; null when
     * those lines are absent.
     */
    protected byte[] escapeFrom;
    protected byte[] escapeTo;

    public PlotCfg() {
    }

    public int getIndexQl() {
        return indexQl;
    }

    public void setIndexQl(int indexQl) {
        this.indexQl = indexQl;
    }

    public void addDpi(int nDpi, int nPixel) {
        Dpis.add(nDpi);
        Pixels.add(nPixel);
    }

    public void addMode(int nMode) {
        Modes.add(nMode);
    }

    /**
     * Returns the list itself, so changes made by the caller alter this config.
     */
    public ArrayList<Integer> getModes() {
        return Modes;
    }

    public int getIdxMode() {
        return IdxMode;
    }

    public String getDevName() {
        return DevName;
    }

    public void setDevName(String DevName) {
        this.DevName = DevName;
    }

    public void setModes(ArrayList<Integer> Modes) {
        this.Modes = Modes;
    }

    public void setIdxDpi(int IdxDpi) {
        this.IdxDpi = IdxDpi;
    }

    public void setIdxMode(int IdxMode) {
        this.IdxMode = IdxMode;
    }

    public String getPrinterJobName() {
        return PrinterJobName;
    }

    public void setPrinterJobName(String PrinterJobName) {
        this.PrinterJobName = PrinterJobName;
    }

    public ArrayList<Integer> getDpis() {
        return Dpis;
    }

    public int getIdxDpi() {
        return IdxDpi;
    }

    /**
     * Each call wraps the command in a new object, so a repeated name adds another entry rather
     * than replacing the earlier one.
     */
    public void addHeadCmd(String name, int lenName, char val[], int lenVal) {
        PrintCmdHead c = new PrintCmdHead();
        c.addHeadCmd(name, lenName, val, lenVal);
        HeadCmd.add(c);
    }

    public void addBodyCmd(String name, int lenName, char val[], int lenVal) {
        PrintCmdBody c = new PrintCmdBody();
        c.addBodyCmd(name, lenName, val, lenVal);
        BodyCmd.add(c);
    }

    public void addTailCmd(String name, int lenName, char val[], int lenVal) {
        PrintCmdTail c = new PrintCmdTail();
        c.addTailCmd(name, lenName, val, lenVal);
        TailCmd.add(c);
    }

    // 生产打印指令，比如打印宽度、高度，打印用数据的长度，dpi等
    // 指令中的字节 -1..-6 为占位符，替换为相应数值的十进制文本
    public int instanceCmd(byte[] bufDest, byte[] bufCmd, int lenCmd, int nPixels, int nDpi, int nBytes, int nWidth, int nHeight, int numBytes) {
        // Placeholder mapping: -1 nPixels, -2 nDpi, -3 nBytes, -4 nWidth, -5 nHeight, -6 numBytes.
        // Example: template bytes 'W', -4, ';' with nWidth 1200 give 'W1200;' and a return value
        // of 6. bufDest must hold the expanded text plus one more byte, or a write throws
        // ArrayIndexOutOfBoundsException.
        int lenDest = 0;
        String str;
        int len;
        for (int ii = 0; ii < lenCmd; ii++) {
            if (bufCmd[ii] == -1) {
                str = Integer.toString(nPixels);
                len = str.length();
                for (int jj = 0; jj < len; jj++) {
                    // The digits and a possible minus sign are ASCII, so casting each char to a
                    // byte keeps them unchanged.
                    bufDest[lenDest] = (byte) str.charAt(jj);
                    lenDest++;
                }
            } else if (bufCmd[ii] == -2) {
                str = Integer.toString(nDpi);
                len = str.length();
                for (int jj = 0; jj < len; jj++) {
                    bufDest[lenDest] = (byte) str.charAt(jj);
                    lenDest++;
                }
            } else if (bufCmd[ii] == -3) {
                str = Integer.toString(nBytes);
                len = str.length();
                for (int jj = 0; jj < len; jj++) {
                    bufDest[lenDest] = (byte) str.charAt(jj);
                    lenDest++;
                }
            } else if (bufCmd[ii] == -4) {
                str = Integer.toString(nWidth);
                len = str.length();
                for (int jj = 0; jj < len; jj++) {
                    bufDest[lenDest] = (byte) str.charAt(jj);
                    lenDest++;
                }
            } else if (bufCmd[ii] == -5) {
                str = Integer.toString(nHeight);
                len = str.length();
                for (int jj = 0; jj < len; jj++) {
                    bufDest[lenDest] = (byte) str.charAt(jj);
                    lenDest++;
                }
            } else if (bufCmd[ii] == -6) {
                str = Integer.toString(numBytes);
                len = str.length();
                for (int jj = 0; jj < len; jj++) {
                    bufDest[lenDest] = (byte) str.charAt(jj);
                    lenDest++;
                }
            } else {
                // Every other byte, including negative values below -6, is copied as-is.
                bufDest[lenDest] = bufCmd[ii];
                lenDest++;
            }
        }
        // The zero byte ends the output but is not counted in the returned length.
        bufDest[lenDest] = 0;
        return lenDest;
    }

    public boolean isDriverMode() {
        // True exactly for the two codes that setOutputMode maps to PrintWay.DRIVER.
        return output == 3 || output == 4;
    }

    public PrintWay getPrintWay() {
        return printWay;
    }

    public void setPrintWay(PrintWay printWay) {
        this.printWay = printWay;
    }

    public String getPrsFileName() {
        return prsFileName;
    }

    public void setPrsFileName(String prsFileName) {
        this.prsFileName = prsFileName;
    }

    public int getOutputMode() {
        return output;
    }

    public void setOutputMode(int output) {
        this.output = output;
        // Driver codes replace the device name with a localized label from the bundle, overwriting
        // the name read from the device line.
        if (output == 3) {
            this.DevName = NbBundle.getMessage(PlotCfg.class, "PlotCfg.output3");
        } else if (output == 4) {
            this.DevName = NbBundle.getMessage(PlotCfg.class, "PlotCfg.output4");
        }
        // Codes not listed here, such as 0 or 7, leave printWay unchanged, so it can still be
        // null.
        switch (output) {
            case 1:
                this.printWay = PrintWay.FILE_THEN_PRINT; //从文件到打印机
                break;
            case 2:
                this.printWay = PrintWay.FILE; //到文件
                break;
            case 3:
            case 4:
                this.printWay = PrintWay.DRIVER; //用打印驱动输出
                break;
            case 5:
                this.printWay = PrintWay.PRINT; //直接到打印机
                break;
            case 6:
            case 16:
                this.printWay = PrintWay.FTP; //文件传输
                break;
        }
    }

    public ArrayList<String> readHostnames() {
        ArrayList<String> hostnameList = new ArrayList<>();
        // An IOException is printed via Debugging and the lines read so far are returned; a
        // missing file gives an empty list.
        try {
            loadList(hostnameList);
        } catch (IOException ex) {
            Debugging.printStackTrace(ex);
        }
        return hostnameList;
    }

    private void loadList(ArrayList<String> hostnameList) throws IOException {
        // The user copy takes precedence; the installation copy is read only when the user file is
        // absent, and with neither file the list stays empty.
        String filePath = Global.getUserResourcePath("print", hostnames);
        File file = new File(filePath);
        if (!file.exists()) {
            filePath = Global.getInstallationResourcePath("print", hostnames);
            file = new File(filePath);
            if (!file.exists()) {
                return;
            }
        }
        // Each line the reader returns is added in file order.
        TrimBufferedReader reader = new TrimBufferedReader(file);
        for (;;) {
            String text = reader.readLine();
            if (text == null) {
                break;
            }
            hostnameList.add(text);
        }
        reader.close();
    }

    public void save(ArrayList<String> hostnameList) {
        try {
            writeFile(hostnameList);
        } catch (IOException ex) {
            Debugging.printStackTrace(ex);
        }
    }

    private void writeFile(ArrayList<String> hostnameList) throws IOException {
        // createFile may return null; try-with-resources skips close for a null resource, so that
        // case simply writes nothing.
        try (BufferedWriter writer = createFile()) {
            if (writer == null) {
                return;
            }
            for (String name : hostnameList) {
                writer.write(name);
                writer.newLine();
            }
            writer.flush();
        }
    }

    private BufferedWriter createFile() throws IOException {
        if (StringUtils.isBlank(hostnames)) {
            return null;
        }
        // Writes always target the user resource path, so after a save that file shadows the
        // installation copy in loadList.
        String filePath = Global.getUserResourcePath("print", hostnames);
        File file = new File(filePath);
        // A path that exists but is not a regular file, or one that cannot be created or read,
        // gives null and nothing is saved.
        if (file.exists() && !file.isFile()) {
            return null;
        }
        if (!file.exists()) {
            boolean ok = file.createNewFile();
            if (!ok) {
                return null;
            }
        }
        if (!file.canRead()) {
            return null;
        }
        // FileOutputStream opened without append truncates the file, so the new list replaces the
        // old contents.
        FileOutputStream fops = new FileOutputStream(file);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fops, "UTF-8"));
        // UTF-8 BOM
        writer.write(65279);
        return writer;
    }

    public String getHostnames() {
        return hostnames;
    }

    public void setHostnames(String hostnames) {
        this.hostnames = hostnames;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        // trim() needs a non-null argument; checkPort may then split off a port.
        this.hostname = hostname.trim();
        checkPort();
    }

    private void checkPort() {
        // Splits at the last colon: 'plotter:9100' gives hostname 'plotter' and port 9100.
        // 'plotter:abc' fails to parse, so hostname and port stay as they were.
        int index = hostname.lastIndexOf(":");
        if (index > -1) {
            String tail = hostname.substring(index + 1);
            try {
                port = Integer.parseInt(tail);
                hostname = hostname.substring(0, index);
            } catch (NumberFormatException e) {
            }
        }
    }

}
