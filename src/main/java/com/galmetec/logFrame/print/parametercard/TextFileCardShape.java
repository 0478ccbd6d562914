/*
 * Plain-text card: ParameterCardShape behaviour with a .txt extension, saved under
 * TextFileCardPrintRegistor.
 */
package com.galmetec.logFrame.print.parametercard;

public class TextFileCardShape extends ParameterCardShape{

    public TextFileCardShape(){
        super();
    }
    @Override
    public String getCardExtension() {
        return ".txt";
    }
    
    @Override
    public String getRegistorClassName(){
        return TextFileCardPrintRegistor.class.getName();
    }   
}
