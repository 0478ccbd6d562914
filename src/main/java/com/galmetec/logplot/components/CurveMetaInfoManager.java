/*
 * Maps curve names to a shared template of curve meta information, matching by exact names and by
 * regular expressions, and returns a renamed copy for each match. getCurveMetaInfo tries the exact
 * names first, ignoring case, and then the patterns. It returns null for a null name, for empty
 * sets, or when nothing matches. setMetaInfo must have supplied the template before any match
 * succeeds, since the copy is cloned from it.
 */
package com.galmetec.logplot.components;

import com.galmetec.baseplot.data.CurveMetaInfo;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class CurveMetaInfoManager {

	private CurveMetaInfo metaInfo;
	private Set<String> curveNames = new HashSet<String>();
	private Set<String> regexps = new HashSet<String>();

	public CurveMetaInfo getCurveMetaInfo(String curveName) {
		if (curveName == null) {
			return null;
		}

		if (curveNames.isEmpty() && regexps.isEmpty()) {
			return null;
		}

		if (!curveNames.isEmpty()) {
			String[] curveNameStrs = curveNames.toArray(new String[0]);
			for (String tmp : curveNameStrs) {
				if (tmp != null && tmp.equalsIgnoreCase(curveName)) {
					CurveMetaInfo cmi = metaInfo.clone();
					cmi.setName(curveName);
					cmi.setDefaultCurveMetaInfo(false);
					return cmi;
				}
			}
		}

		// Each pattern is trimmed and compiled case-insensitively, and contains() finds it
		// anywhere in the name, so the pattern GR matches the name agr. A pattern that fails to
		// compile is skipped. Every match clones the same template, so the unordered set iteration
		// does not change what is returned.
		if (!regexps.isEmpty()) {
			String[] regexpStrs = regexps.toArray(new String[0]);
			for (String tmp : regexpStrs) {
				if (tmp != null) {
					tmp = tmp.trim();
					PatternCompiler compiler = new Perl5Compiler();
					PatternMatcher matcher = new Perl5Matcher();
					Pattern pattern = null;
					try {
						pattern = compiler.compile(tmp, Perl5Compiler.CASE_INSENSITIVE_MASK);
						if (matcher.contains(curveName, pattern)) {
							CurveMetaInfo cmi = metaInfo.clone();
							cmi.setName(curveName);
							cmi.setDefaultCurveMetaInfo(false);
							return cmi;
						}
					} catch (MalformedPatternException e) {
					} catch (Exception e) {
					}
				}
			}
		}

		return null;
	}

	@Override
	public String toString() {
		StringBuilder sub = new StringBuilder();
		sub.append("\t-metaInfo: " + this.metaInfo + "\n");
		String[] cn = curveNames.toArray(new String[0]);
		if (cn != null && cn.length > 0) {
			for (String t : cn) {
				sub.append("\tcurveName: " + t + "\n");
			}
		} else {
			sub.append("\tcurveName: null\n");
		}

		String[] re = regexps.toArray(new String[0]);
		if (re != null && re.length > 0) {
			for (String t : re) {
				sub.append("\tregexp: " + t + "\n");
			}
		} else {
			sub.append("\tregexp: null\n");
		}

		return sub.toString();
	}

	/**
	 * Null or empty names are ignored, and a duplicate collapses into the existing entry. Lookup
	 * ignores case but the set does not, so GR and gr are both stored.
	 */
	public void addCurveName(String name) {
		if (!StringUtils.isEmpty(name)) {
			this.curveNames.add(name);
		}
	}

	public void addRegexp(String regexp) {
		if (!StringUtils.isEmpty(regexp)) {
			this.regexps.add(regexp);
		}
	}

	public CurveMetaInfo getMetaInfo() {
		return metaInfo;
	}

	public void setMetaInfo(CurveMetaInfo metaInfo) {
		this.metaInfo = metaInfo;
	}
}
