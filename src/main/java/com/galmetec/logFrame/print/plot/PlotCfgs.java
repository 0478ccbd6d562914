/*
 * Parses a text config file into PlotCfg objects, one per device block. A block starts with a
 * 'device:<name>' line and a following 'begin' line, and runs to an 'end' line. Each key=value
 * line in between is written into the PlotCfg's fields or through its setters. openCfg calls
 * getNextCfg until it returns false, appending each block to cfgs in file order. Field splitting
 * resumes from PrintCfgParser's shared PosTmp position, so the getSubStr calls within one line
 * must stay in sequence.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.io.TrimBufferedReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

// 打印机配置
public class PlotCfgs {

    /**
     * Grows with each openCfg call; configs from earlier files are kept, not cleared.
     */
    protected ArrayList<PlotCfg> cfgs = new ArrayList<>();

    public PlotCfgs() {
    }

    public ArrayList<PlotCfg> getCfgs() {
        return cfgs;
    }

    public void openCfg(File configFile) {
        try {
            // An IOException from opening or closing the reader is swallowed silently, leaving
            // cfgs with whatever was parsed.
            TrimBufferedReader trimReader = new TrimBufferedReader(configFile);
            try {
                while (getNextCfg(trimReader)) {
                }
            } finally {
                trimReader.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns false only when input ends before a 'device' and 'begin' pair is found; once a block
     * has begun it is added, even if the file ends before 'end'.
     */
    public boolean getNextCfg(TrimBufferedReader trimReader) {
        int len, len1, len2;
        int nn, mm, posOld;
        // Fresh buffers on each call: a line is read into 1024 chars, and keys and values are
        // split into buffers of 256 and 768.
        char[] buf = new char[1024];
        char[] buf1 = new char[256];
        char[] buf2 = new char[768];

        // 跳过注释段
        for (;;) {
            len = PrintCfgParser.getOneRowText(trimReader, buf);
            if (len <= 0) {
                return false;
            }
            // The key is the text before ':'; lines whose key is not 'device' are skipped.
            len1 = PrintCfgParser.getSubStr(buf1, 256, buf, len, ':', 0);
            if (!PrintCfgParser.equalsIgnoreCase(buf1, len1, "device")) {
                continue;
            }
            // 获得设备名称
            len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, '\r', PrintCfgParser.PosTmp + 1);
            // A device line with nothing after the colon is ignored and the search goes on.
            if (len2 == 0) {
                continue; // 转下一个备注行
            }
            // 下一行须为“begin”，否则重新查找设备
            if ((len = PrintCfgParser.getOneRowText(trimReader, buf)) <= 0) {
                return false;
            }
            len1 = PrintCfgParser.getSubStr(buf1, 256, buf, len, '\r', 0);
            if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "begin")) {
                break;
            }
        }

        PlotCfg cfg = new PlotCfg();  // 配置
        // setOutputMode may later replace this name for driver output codes 3 and 4.
        cfg.DevName = PrintCfgParser.toString(buf2, 0, len2);  // 设备名称

        for (;;) {
            // "end"行
            if ((len = PrintCfgParser.getOneRowText(trimReader, buf)) <= 0) {
                break;
            }
            len1 = PrintCfgParser.getSubStr(buf1, 256, buf, len, '\r', 0);
            // Only a line that is exactly 'end', ignoring case, closes the block; reaching end of
            // input closes it too.
            if (len1 == 3 && PrintCfgParser.equalsIgnoreCase(buf1, len1, "end")) {
                break;
            } // 结束本打印设备配置

            // 分析该配置内容
            // 找出有效参数名(“=”号之前的字符段)
            len1 = PrintCfgParser.getSubStr(buf1, 256, buf, len, '=', 0);
            // 有dpi
            if (len1 == 3 && PrintCfgParser.equalsIgnoreCase(buf1, len1, "dpi")) {
                // 打印分辨率(dpi)，参数形式为(分辨率@像素个数)，各对之间用逗号分隔
                cfg.IdxDpi = -1;
                // Example: 'dpi=300@2400,600@4800' gives addDpi(300, 2400), then addDpi(600,
                // 4800), and IdxDpi 0; an empty value leaves IdxDpi at -1.
                while (true) {
                    // 取得每个分辨率
                    len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, ',', PrintCfgParser.PosTmp + 1);
                    if (len2 == 0) {
                        break;
                    }
                    // 相应的像素
                    posOld = PrintCfgParser.PosTmp;
                    // The '@' split reuses PosTmp, so the position after the ',' split is saved in
                    // posOld and restored before the next pair is read.
                    len1 = PrintCfgParser.getSubStr(buf1, 256, buf2, len2, '@', 0);
                    nn = PrintCfgParser.toInteger(buf1, 0, len1, 10);
                    len1 = PrintCfgParser.getSubStr(buf1, 256, buf2, len2, '@', PrintCfgParser.PosTmp + 1);
                    mm = PrintCfgParser.toInteger(buf1, 0, len1, 10);
                    PrintCfgParser.PosTmp = posOld;
                    cfg.addDpi(nn, mm); // dpi和像素的对应
                    cfg.IdxDpi = 0; // 至少有一个dpi选择
                }
            } // 打印方式，逗号分隔的整数
            else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "rgb")) {
                // Example: 'rgb=1,3' adds modes 1 and 3 and sets IdxMode to 0.
                cfg.IdxMode = -1;
                while (true) {
                    len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, ',', PrintCfgParser.PosTmp + 1);
                    if (len2 == 0) {
                        break;
                    }
                    cfg.addMode(PrintCfgParser.toInteger(buf2, 0, len2, 10));
                    cfg.IdxMode = 0; // 至少有一种类型
                }
            } // 打印的基本单位
            else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "unit")) {
                // 打印的基本单位(缺省1016)
                len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.Unit = PrintCfgParser.toInteger(buf2, 0, len2, 10);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "cmd1")) {
                len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.Cmd1 = PrintCfgParser.toString(buf2, 0, len2);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "cmd2")) {
                len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.Cmd2 = PrintCfgParser.toString(buf2, 0, len2);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "output")) {
                len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                // Goes through setOutputMode so that printWay, and for codes 3 and 4 DevName,
                // follow the code.
                cfg.setOutputMode(PrintCfgParser.toInteger(buf2, 0, len2, 10));
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "supportHPGL2")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                // 设备支持HPGL/2
                cfg.supportHPGL2 = "true".equalsIgnoreCase(PrintCfgParser.toString(buf2, 0, len2));
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "supportPJL")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                // 设备支持PJL
                cfg.supportPJL = "true".equalsIgnoreCase(PrintCfgParser.toString(buf2, 0, len2));
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "hostnames")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.setHostnames(PrintCfgParser.toString(buf2, 0, len2));
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "serverName")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.setHostname(PrintCfgParser.toString(buf2, 0, len2));
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "hostname")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.setHostname(PrintCfgParser.toString(buf2, 0, len2));
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "port")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                // If toInteger throws NumberFormatException, the text is stored as fileName and
                // port keeps its previous value.
                try {
                    cfg.port = PrintCfgParser.toInteger(buf2, 0, len2, 10);
                } catch (NumberFormatException e) {
                    cfg.fileName = PrintCfgParser.toString(buf2, 0, len2);
                }
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "userName")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.userName = PrintCfgParser.toString(buf2, 0, len2);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "password")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.password = PrintCfgParser.toString(buf2, 0, len2);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "directory")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.directory = PrintCfgParser.toString(buf2, 0, len2);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "fileName")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.fileName = PrintCfgParser.toString(buf2, 0, len2);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "escapeFrom")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.escapeFrom = PrintCfgParser.getCommandBytes(buf2, len2);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "escapeTo")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.escapeTo = PrintCfgParser.getCommandBytes(buf2, len2);
            } else if (PrintCfgParser.equalsIgnoreCase(buf1, len1, "escape")) {
                len2 = PrintCfgParser.getSubStr(buf2, 0, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                cfg.escape = "true".equalsIgnoreCase(PrintCfgParser.toString(buf2, 0, len2));
            } else // 取得打印指令
            if (PrintCfgParser.startsWithIgnoreCase(buf1, len1, "head")) {
                // 打印头序列指令
                len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                String name = new String(buf1, 0, len1);
                cfg.addHeadCmd(name, len1, buf2, len2); // 打印Head指令
            } else if (PrintCfgParser.startsWithIgnoreCase(buf1, len1, "body")) {
                // 打印段序列指令
                len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                String name = new String(buf1, 0, len1);
                cfg.addBodyCmd(name, len1, buf2, len2); // 打印Body指令
            } else if (PrintCfgParser.startsWithIgnoreCase(buf1, len1, "tail")) {
                // 打印收尾序列指令
                len2 = PrintCfgParser.getSubStr(buf2, 768, buf, len, '\r', PrintCfgParser.PosTmp + 1);
                String name = new String(buf1, 0, len1);
                cfg.addTailCmd(name, len1, buf2, len2); // 打印Tail指令
            }
        }
        // Lines with an unrecognized key fall through every branch and are ignored.
        cfgs.add(cfg);
        return true;
    }
}
