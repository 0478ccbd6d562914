package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.io.TrimBufferedReader;

import java.util.Arrays;

import org.openide.util.NbBundle;

public class PrintCfgParser {
    
    public static String[] qulityLevelCmd = {"QL0", "QL50", "QL"};
    public static String[] qulityLevelName = {NbBundle.getMessage(PrintCfgParser.class, "PlotCfg.QL0"),
            NbBundle.getMessage(PrintCfgParser.class, "PlotCfg.QL50"),
            NbBundle.getMessage(PrintCfgParser.class, "PlotCfg.QL")};
    
    public PrintCfgParser(){
        
    }
    
    //--------------------------------Some String Function like C angage-----------------------------------\
    public static void memset(byte[] buf,byte val,int len){
    	Arrays.fill(buf, 0, len, val);
    }
    //memcmp(,,,, true); 相当于,stricmp() ignore Upper Lower Case
    //memcmp(,,,, false); 相当于,strcmp() 
    //memcmp(,,,, len); 相当于,strncmp(, len)
    private static int memcmp(byte[] buf1,int pos1,byte[] buf2,int pos2,int len,boolean ignoreCase){
        for (int ii = 0; ii < len; ii++) {
        	byte b1=buf1[pos1 + ii];
        	byte b2=buf2[pos2 + ii];
        	if(ignoreCase){
        		if(b1 >= (byte)'A' && b1 <= (byte)'Z'){
        			b1-=('A'-'a');
        		}
        		if(b2 >= (byte)'A' && b2 <=(byte)'Z'){
        			b2-=(byte)('A'-'a');
        		}
        	}
            if(b1!=b2){
                return b1-b2;
            }
        }
        return 0;
    }
    //memcmp(,,,, true); 相当于,stricmp() ignore Upper Lower Case
    //memcmp(,,,, false); 相当于,strcmp() 
    //memcmp(,,,, len); 相当于,strncmp(, len)
    private static int memcmp(byte[] buf1,int pos1,String str2,int pos2,int len,boolean ignoreCase){
        for (int ii = 0; ii < len; ii++) {
        	byte b1=buf1[pos1 + ii];
        	byte b2=(byte)str2.charAt(pos2 + ii);
        	if(ignoreCase){
        		if(b1 >= 'A' && b1 <= 'Z'){
        			b1+=('a'-'A');
        		}
        		if(b2 >= 'A' && b2 <='Z'){
        			b2+=('a'-'A');
        		}
        	}
            if(b1!=b2){
                return b1-b2;
            }
        }
        return 0;
    }
    
    public static boolean startsWithIgnoreCase(char[] buf1,int len1,String str2){
    	int len2=str2.length();
        if(len1<len2){
            return false;
        }
        for (int ii = 0; ii < len2; ii++) {
            char b1=buf1[ii];
            char b2=str2.charAt(ii);
            //ignore case:
            if(b1 >= 'A' && b1 <= 'Z'){
            	b1+=('a'-'A');
            }
            if(b2 >= 'A' && b2 <= 'Z'){
            	b2+=('a'-'A');
            }
            if(b1!=b2){
                return false;
            }
        }
        return true;
    }
    
    public static boolean equalsIgnoreCase(char[] buf1,int len1,String str2){
    	if(len1!=str2.length()){
        	return false;
        }
    	for (int ii = 0; ii < len1; ii++) {
            char b1=buf1[ii];
            char b2=str2.charAt(ii);
            //ignore case:
            if(b1 >= 'A' && b1 <= 'Z'){
            	b1+=('a'-'A');
            }
            if(b2 >= 'A' && b2 <= 'Z'){
            	b2+=('a'-'A');
            }
            if(b1!=b2){
                return false;
            }
        }
        return true;
    }
    
    private static boolean equals(byte[] buf1,String str2,boolean ignoreCase){
    	int len2=str2.length();
    	if(buf1[len2]!=0){//如果buf1的长度要大于str2则表示肯定不会相等!
    		return false;
    	}
    	for (int ii = 0; ii < len2; ii++) {
            byte b1=buf1[ii];
            if(b1==0){
            	return false;
            }
            byte b2=(byte)str2.charAt(ii);
            if(ignoreCase){
	        	if(b1 >= (byte)'A' && b1 <= (byte)'Z'){
	    			b1+=(byte)('a'-'A');
	    		}
	        	if(b2 >= (byte)'A' && b2 <= (byte)'Z'){
	    			b2+=(byte)('a'-'A');
	    		}
            }
            if(b1!=b2){
                return false;
            }
        }
        return true;
    }
    
    public static boolean equalsIgnoreCase(byte[] buf1,String str2){
    	int len=str2.length();
    	if(buf1[len]!=0){//如果buf1的长度要大于str2则表示肯定不会相等!
    		return false;
    	}
    	for (int ii = 0; ii < len; ii++) {
            byte b1=buf1[ii];
            if(b1==0){
            	return false;
            }
            byte b2=(byte)str2.charAt(ii);
        	if(b1 >= (byte)'A' && b1 <= (byte)'Z'){
    			b1+=(byte)('a'-'A');
    		}
        	if(b2 >= (byte)'A' && b2 <= (byte)'Z'){
    			b2+=(byte)('a'-'A');
    		}
            if(b1!=b2){
                return false;
            }
        }
        return true;
    }

    public static String toString(char[] buf,int pos,int len){
        String str="";
        for (int ii = 0; ii < len; ii++) {
            str += buf[pos + ii];
        }
        return str;
    }
    
    public static String toString(byte[] buf){
        String str="";
        for (int ii = 0; ; ii++) {
            byte bb=buf[ii];
            if(bb==0){
                break;
            }
            else{
                str+=(char)bb;
            }
        }
        return str;
    }
    
    //最多有三个小数, 小数的尾部0会被去除
    public static String toString3(double dVal){
        double dd;
        if(dVal<0){
            dd=dVal-0.0005;
        }
        else{
            dd=dVal+0.0005;
        }
        int n1=(int)dd;
        dd-=(double)n1;
        if(dd<0){
            dd=-dd;
        }
        int n2=(int)(dd*1000);
        String str1=(n1==0&&n2>0&&dVal<0)?"-0":String.valueOf(n1);
        String str2=String.valueOf(n2);
        int len=str2.length();
        int ii;
        for (ii = len; ii < 3; ii++) {
            str2="0"+str2;
        }
        for (ii = 2; ii>=0; ii--) {
            if(str2.charAt(ii)!='0'){
                break;
            }
        }
        if(ii<0){
            return str1;
        }
        else{
            return str1+"."+str2.substring(0,ii+1);
        }
    }
    
    public static int toInteger(char[] buf,int pos,int len,int radix){
        if(len==0){
            return 0;
        }
        String str="";
        for (int ii = 0; ii < len; ii++) {
            str+=buf[pos+ii];
        }
        return Integer.parseInt(str,radix);
    }

    public static int toInteger(String str,int radix){         
        if(str.isEmpty()){
            return 0;
        }
        return Integer.parseInt(str,radix);
    }
    
    public static double toDouble(String str){
        if(str.isEmpty()){
            return 0;
        }
        return Double.parseDouble(str);
    }
    
    public static int getOneRowText(TrimBufferedReader trimReader,char[] buffer){
        String trimText=trimReader.readLine();
        if(trimText==null){
        	return -1;
        }
        else if(trimText.isEmpty()){
        	return 0;
        }
        return string2Chars(trimText,buffer);
    }
    
    private static int string2Chars(String text, char[] buffer){
    	char zero = '\u0000';
    	Arrays.fill(buffer, zero);
    	int count = Math.min(text.length(), buffer.length);
    	for(int i=0;i<count;i++){
    		buffer[i] = text.charAt(i);
    	}
    	return count;
    }
    
    //从bufSrc的nStart处取到chSepa为止的子串, 去掉两端ASCII值在[0,0x20]之间的字符, 放到bufDest中
    //PosTmp记录分隔符的位置
    public static int getSubStr(char[] bufDest,int lenDest,char[] bufSrc,int lenSrc,char chSepa,int nStart){
        int ii;
        for (ii = nStart; ii < lenSrc; ii++) {
            if(bufSrc[ii]<0 || bufSrc[ii]>0x20){
                break;
            }
        }
        int jj;
        for (jj = ii; jj < lenSrc; jj++) {
            if(bufSrc[jj]==chSepa){
                break;
            }
        }
        PosTmp=jj;
        jj--;
        for (; jj >= ii; jj--) {
            if(bufSrc[jj]<0 || bufSrc[jj]>0x20){
                break;
            }
        }
        if(jj<ii){
        	bufDest[0]=0;
        	return 0;
        }
        int lenAct=0;
        for (; ii <= jj; ii++) {
            bufDest[lenAct]=bufSrc[ii];
            lenAct++;
        }
        bufDest[lenAct]=0;
        return lenAct;
    }
    
    public static String getDirFromPath(String strPath){
        int cnt=strPath.length();
        int ii;
        for (ii = cnt-1; ii >= 0; ii--) {
            char ch=strPath.charAt(ii);
            if(ch=='\\'||ch=='/'||ch==':'){
                break;
            }
        }
        if(ii<0){
            return "";
        }
        return strPath.substring(0,ii+1);
    }
    
    public static String getFileFromPath(String strPath){
        int cnt=strPath.length();
        int ii;
        for (ii = cnt-1; ii >= 0; ii--) {
            char ch=strPath.charAt(ii);
            if(ch=='\\'||ch=='/'||ch==':'){
                break;
            }
        }
        if(ii<0){
            return strPath;
        }
        return strPath.substring(ii+1);
    }
    
    public static String getExtFromPath(String strPath){
        String strFile;
        int cnt=strPath.length();
        int ii;
        for (ii = cnt-1; ii >= 0; ii--) {
            char ch=strPath.charAt(ii);
            if(ch=='\\'||ch=='/'||ch==':'){
                break;
            }
        }
        if(ii<0){
            strFile=strPath;
        }
        else{
            strFile=strPath.substring(ii+1);
        }
        
        cnt=strFile.length();
        for (ii = cnt-1; ii >= 0; ii--) {
            char ch=strFile.charAt(ii);
            if(ch=='.'){
                break;
            }
        }
        if(ii<0){
            return "";
        }
        return strFile.substring(ii);
    }
    
    static int PosTmp;
    
    //把带有转义(\n, \r, [..])的字符串转成命令字节数组
    public static byte[] getCommandBytes(char[] values,int length){
    	byte[] commandBytes=new byte[length+21];
    	boolean bMark1=false;
    	boolean bMark2=false;
    	int ll=0;
    	String str="";
    	int count=0;
    	for(int ii=0;ii<length;ii++){
    		byte bb=(byte)values[ii];
            if(bMark1){
                if(bb=='n'||bb=='N'){
                	commandBytes[count]=0x0a;
                	count++;
                }
                else if(bb=='r'||bb=='R'){
                	commandBytes[count]=0x0d;
                	count++;
                }
                else{
                	commandBytes[count]=bb;
                	count++;
                }
                bMark1=false;
            }
            else if(bMark2){
                if(bb==']'){
                    if(ll>2&&(byte)str.charAt(0)=='0'&&(byte)str.charAt(1)=='x'){
                    	try{
                    	    commandBytes[count]=(byte)Integer.parseInt(str.substring(2),16);
                    	    count++;
                    	}
                    	catch(NumberFormatException e){
                    	    // A word that is not a plain hex number yields nothing.
                    	}
                    }
                    else if(ll>=1&&(byte)str.charAt(0)>='0'&&(byte)str.charAt(0)<='9'){
                    	try{
                    	    commandBytes[count]=(byte)Integer.parseInt(str);
                    	    count++;
                    	}
                    	catch(NumberFormatException e){
                    	    // A word that is not a plain decimal number yields nothing.
                    	}
                    }
                    else if(ll>=1){
                        if(str.equals("p")){
                        	commandBytes[count]=-1;
                        	count++;
                        }
                        else if(str.equals("d")){
                        	commandBytes[count]=-2;
                        	count++;
                        }
                        else if(str.equals("b")){
                        	commandBytes[count]=-3;
                        	count++;
                        }
                        else if(str.equals("w")){
                        	commandBytes[count]=-4;
                        	count++;
                        }
                        else if(str.equals("h")){
                        	commandBytes[count]=-5;
                        	count++;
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
                ll=0;
                str="";
                bMark2=true;
            }
            else{
            	commandBytes[count]=bb;
            	count++;
            }
    	}
    	commandBytes[count]=0x0;
    	return Arrays.copyOf(commandBytes, count);
    }
}
