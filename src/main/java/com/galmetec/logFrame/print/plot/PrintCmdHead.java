/*
 * Decodes a header command's value text into bytes and stores the name, the byte array and the
 * decoded length in package fields that start as null, null and 0. A backslash makes the next
 * character literal, except n and r, which give 0x0a and 0x0d. A bracketed word gives one byte as
 * hex, decimal or a letter code: p, d, b, w and h map to -1 through -5, and [bb] adds nothing.
 */
package com.galmetec.logFrame.print.plot;

public class PrintCmdHead
{

    String CmdsNames=null;
    byte[]  CmdsVals=null;
    int     CmdValLens=0;

    public void addHeadCmd(String name,int lenName,char[]  val,int lenVal){
        //名称:
        CmdsNames=name;
        //Value数组:
        byte[] bCmdsVals=new byte[lenVal+21];
        // The array is lenVal+21 long and is never outgrown, since each character adds at most one
        // byte; the byte after the last decoded one is set to 0.
        CmdsVals=bCmdsVals;
        boolean bMark1=false;
        boolean bMark2=false;
        int ll=0;
        String str="";
        int cnt=0;
        for (int ii = 0; ii < lenVal; ii++) {
            byte bb=(byte)val[ii];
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
                    // Hex needs more than two characters after lowercasing, so [0X0D] gives 13;
                    // decimal words start with a digit, so [10] gives 10 and [256] wraps to 0.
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
