/*
 * Holds the localized "all formats" label, read once from the bundle when the interface
 * initializes.
 */
package com.galmetec.logFrame.formatpainter;

import org.openide.util.NbBundle;

/**
 * FormatPainter国际化类
 */
public interface FormatPainterI18N {

    public static final String ALL_FORMAT = NbBundle.getMessage(FormatPainterI18N.class, "FormatPainterI18N.allFormat");//NOI18N

}
