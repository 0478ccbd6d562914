/*
 * Parses one textual printer command into raw bytes. A backslash escapes the next character: n or
 * N becomes LF, r or R becomes CR, and anything else is taken literally. A bracketed word becomes
 * one byte, written as hex (0x..), as decimal, or as one of the letters p, d, b, w, h, which are
 * stored as -1 to -5. For example "[0x1B]E[p]" yields 0x1B, 'E', -1 with CmdValLens 3.
 */
package com.galmetec.logFrame.print.plot;

// 存放打印文件命令的class

public class PrintCmdTail {
	String CmdsNames = null;  // 命令的code name
	byte[] CmdsVals = null;   // 命令的code value
	int CmdValLens = 0;       // command 的 length
	
	public void addTailCmd(String name, int lenName, char[] val, int lenVal){
		boolean bMark1 = false, bMark2 = false;
		int ll = 0, cnt = 0;
		byte bb;
		String str = "";

		CmdsNames = name; 
		// Each input character yields at most one byte, so lenVal plus room for the trailing 0
		// always fits.
		CmdsVals = new byte[lenVal + 21];
		
		for(int ii = 0; ii < lenVal; ii++){
			// Only the low 8 bits of each char are kept.
			bb = (byte) val[ii];
			
			if (bMark1) {
				if(bb == 'n' || bb == 'N'){
					bb = 0x0a;
				}
				else if (bb == 'r' || bb == 'R') {
					bb = 0x0d;
				}

				CmdsVals[cnt++] = bb;
				bMark1 = false;
				continue;
			}

			if (bMark2) {
				if (bb == ']') {
					// \[0x00]或者\[20]
					if (ll > 2 && str.charAt(0) == '0' && str.charAt(1) == 'x') {
						try {
							CmdsVals[cnt] = (byte) Integer.parseInt(str.substring(2), 16);
							cnt++;
						} catch (NumberFormatException e) {
							// A word that is not a plain hex number yields nothing.
						}
					} else if (ll >= 1 && str.charAt(0) >= '0' && str.charAt(0) <= '9') {
						try {
							CmdsVals[cnt] = (byte) Integer.parseInt(str, 10);
							cnt++;
						} catch (NumberFormatException e) {
							// A word that is not a plain decimal number yields nothing.
						}
					} else if (ll >= 1) {       // 目前支持p, d, b, w, h
						
						if (str.equals("p"))
							CmdsVals[cnt++] = (byte)-1;
						else if (str.equals("d"))
							CmdsVals[cnt++] = (byte)-2;
						else if (str.equals("b"))
							CmdsVals[cnt++] = (byte)-3;
						else if (str.equals("w"))
							CmdsVals[cnt++] = (byte)-4;
						else if (str.equals("h"))
							CmdsVals[cnt++] = (byte)-5;
					}

					bMark2 = false;
				} else if (ll < 9 && (bb < 0 || bb > 0x20)) {
					if(bb >= 'A' && bb <= 'Z')
						bb += 0x20;
					str += (char) bb;
					ll++;
				}

				continue;
			}

			if (bb == '\\' && !bMark2) {
				bMark1 = true;
				continue;
			}

			if (bb == '[') {
				ll = 0;
				str = "";
				bMark2 = true;
				continue;
			}

			CmdsVals[cnt++] = bb;
		}

		// The 0 terminator is not counted in CmdValLens.
		CmdsVals[cnt] = 0;
		CmdValLens = cnt;
	}
}
