/*
 * Runs one print job on its own thread with no document or job attributes, letting the service
 * detect the stream format. It then closes the stream and sets printOk so a caller polling
 * isPrintOk knows run has ended.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.util.AppConstants;

import java.io.IOException;
import java.io.InputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

//  线程模式打印
//

public class PrintThread extends Thread {
	DocPrintJob job;
	InputStream printInputStream;
	boolean printOk = false;

	public PrintThread(DocPrintJob job, InputStream printInputStream) {
		this.job = job;
		this.printInputStream = printInputStream;
	}

	@Override
	public void run() {

		Doc doc;
		try {
			doc = new SimpleDoc(printInputStream,
					DocFlavor.INPUT_STREAM.AUTOSENSE, null);
			job.print(doc, null);
		} catch (PrintException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(
					WindowManager.getDefault().getMainWindow(),
					NbBundle.getMessage(PrintThread.class,
							"PlotWinView.PrintThread.message12")
							+ e.getMessage(), AppConstants.WARNING,
					JOptionPane.WARNING_MESSAGE);
			job = null;
			try {
				printInputStream.close();
			} catch (IOException e1) {
			}
			printOk = true;
			return;
		}
		// Close errors are ignored on both paths.
		try {
			printInputStream.close();
		} catch (IOException e) {
		}
		printOk = true;
	}

	public boolean isPrintOk() {
		return printOk;
	}
}
