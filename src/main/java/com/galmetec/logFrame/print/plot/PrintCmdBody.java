/*
 * Decodes one command's value text into bytes and keeps the name, the decoded bytes and their
 * length in package fields for other code to read. A backslash escape gives a newline, a carriage
 * return, or the next character as it is. A bracketed word gives one byte from a hex number, a
 * decimal number or one of six letter codes. Every other character is copied as its low byte.
 */
package com.galmetec.logFrame.print.plot;

public class PrintCmdBody {

	String CmdsNames;
	byte[] CmdsVals;
	int CmdValLens;
	
	public void addBodyCmd(String name,int lenName,char[]  val,int lenVal){
        //名称:
		CmdsNames=name;
        //Value数组:
        byte[] bCmdsVals=new byte[lenVal+21];
        // Each input character yields at most one byte, so lenVal bytes plus the 0 terminator
        // always fit, and CmdValLens excludes the terminator.
        CmdsVals=bCmdsVals;
        boolean bMark1=false;
        boolean bMark2=false;
        int ll=0;
        String str="";
        int cnt=0;
        for (int ii = 0; ii < lenVal; ii++) {
            byte bb=(byte)val[ii];
            // The previous character was a backslash, so "\[" gives a literal '[' and "\\" gives a
            // single backslash; a trailing backslash adds nothing.
            if(bMark1){
                if(bb=='n'||bb=='N'){
                    bCmdsVals[cnt]=0x0a;
                    cnt++;
                }
                else if(bb=='r'||bb=='R'){
                    bCmdsVals[cnt]=0x0d;
                    cnt++;
                }
                else{
                    bCmdsVals[cnt]=bb;
                    cnt++;
                }
                bMark1=false;
            }
            else if(bMark2){
                if(bb==']'){
                    // Words are lowercased, so [0X1B] gives 27, and numbers are cast to byte, so
                    // [300] gives 44. [0x] has only two characters, fails the decimal parse below
                    // and adds nothing.
                    if(ll>2&&(byte)str.charAt(0)=='0'&&(byte)str.charAt(1)=='x'){
                        try{
                            bCmdsVals[cnt]=(byte)Integer.parseInt(str.substring(2),16);
                            cnt++;
                        }
                        catch(NumberFormatException e){
                            // A word that is not a plain hex number yields nothing.
                        }
                    }
                    else if(ll>=1&&(byte)str.charAt(0)>='0'&&(byte)str.charAt(0)<='9'){
                        try{
                            bCmdsVals[cnt]=(byte)Integer.parseInt(str);
                            cnt++;
                        }
                        catch(NumberFormatException e){
                            // A word that is not a plain decimal number yields nothing.
                        }
                    }
                    else if(ll>=1){
                        // Letter codes map to reserved negative bytes -1 to -6; any other word
                        // adds nothing.
                        if(str.equals("p")){
                            bCmdsVals[cnt]=-1;
                            cnt++;
                        }
                        else if(str.equals("d")){
                            bCmdsVals[cnt]=-2;
                            cnt++;
                        }
                        else if(str.equals("b")){
                            bCmdsVals[cnt]=-3;
                            cnt++;
                        }
                        else if(str.equals("w")){
                            bCmdsVals[cnt]=-4;
                            cnt++;
                        }
                        else if(str.equals("h")){
                            bCmdsVals[cnt]=-5;
                            cnt++;
                        }
                        else if(str.equals("bb")){
                            bCmdsVals[cnt]=-6;
                            cnt++;
                        }
                    }
                    bMark2=false;
                }
                else if(ll<9&&(bb<0||bb>0x20)){
                    if(bb>='A'&&bb<='Z'){
                        bb+=('a'-'A');
                    }
                    str+=(char)bb;
                    ll++;
                }
            }
            else if(bb=='\\'&&!bMark2){
                bMark1=true;
            }
            else if(bb=='['){
                //有前遇到'['，表示有限制串的开头
                ll=0;
                str="";
                bMark2=true;
            }
            else{
                bCmdsVals[cnt]=bb;
                cnt++;
            }
        }
        bCmdsVals[cnt]=0x0;
        //真正有效的长度:
        CmdValLens=cnt;
    }
	
}
