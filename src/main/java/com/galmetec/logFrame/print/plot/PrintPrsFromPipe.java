/*
 * Runs one print job on its own thread. The stream is wrapped as an auto-detected document named
 * after plotFileName, submitted to the DocPrintJob, and then closed. setPlotFileName must be
 * called before start(), because run reads the name for both the document and the job attributes.
 * Callers poll isPrintOk to learn that run has finished.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.util.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.DocumentName;
import javax.print.attribute.standard.JobName;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

//  线程模式打印
//

public class PrintPrsFromPipe extends Thread {
 
	DocPrintJob job;
	InputStream printInputStream;
	boolean printOk = false;
	private String plotFileName ;
	
	public PrintPrsFromPipe(DocPrintJob job, InputStream printInputStream) {
		this.job = job;
		this.printInputStream = printInputStream;
	}
	
	
	@Override
	public void run() {
		
		DocumentName documentName = new DocumentName(plotFileName, null);
		HashDocAttributeSet hattr = new HashDocAttributeSet(documentName);
		Doc doc = new SimpleDoc(printInputStream, DocFlavor.INPUT_STREAM.AUTOSENSE, hattr);
		
		JobName jobName = new JobName(plotFileName, Locale.getDefault());
		HashPrintRequestAttributeSet  pras = new HashPrintRequestAttributeSet(jobName);

		try {
			// A PrintException shows a localized warning dialog; the finally block still runs
			// after that return.
			job.print(doc, pras);
		} catch (PrintException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(WindowManager
					.getDefault().getMainWindow(),
					NbBundle.getMessage(PrintPrsFromPipe.class,
							"PlotWinView.PrintThread.message12") + e.getMessage(),
					AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
			return;
		}
		finally{
			// Runs on success and failure alike, so printOk marks completion rather than success;
			// close errors are ignored.
			job = null;
			try {
				printInputStream.close();
			} catch (IOException e) {
			}
			printOk = true;
		}
	}


	public void setPlotFileName(String plotFileName) {
		this.plotFileName = plotFileName;
	}

	public boolean isPrintOk() {
		return printOk;
	}
	
}
