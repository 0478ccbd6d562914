/*
 * Paper size named from the resource bundle; toString shows the name, width divided by 25.3995 cut
 * to two places with "inch", then width and unit.
 */
package com.galmetec.logplot.model;

import com.galmetec.plotutil.util.Utilities;

import org.openide.util.NbBundle;

public class PaperUserDefined extends PageDefine{
	
	public PaperUserDefined() {
		super();
		setName(NbBundle.getMessage(PaperUserDefined.class,"PaperUserDefined.name.userDefined"));
	}
	
	@Override
	public String toString() {
		return getName()+Utilities.cutTail(getWidth() / 25.399500000000003,2)+"inch "+Utilities.cutTail(getWidth(),2)+" "+getUnit();
	}

}
