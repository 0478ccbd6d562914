/*
 * Maps measured depths to reference depths and back, using paired sample arrays. initData fills
 * the pairs, either from two arrays or from a two-column table, and loadMap then splits the
 * reference values into runs that rise, stay flat or fall. The measured-to-reference lookup
 * interpolates directly on the measured array. The reference-to-measured lookup searches each run
 * and can return several measured depths, because a reference value may recur. initData must run
 * before any lookup.
 */
package com.galmetec.logFrame;

import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.reference.DepthsReference;
import cif.dataengine.io.reference.ReferenceDepth;

import com.galmetec.plotutil.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

public class DepthMapImpl extends DepthsReference {

	/**
	 * Display-unit value of one data unit; public lookups divide their input by it and multiply
	 * results by it. Example: ratio 2 turns input 10 into 5.
	 */
	private double unitRatio;
	/**
	 * Measured depths in data units, index-aligned with values; the lookups search them as
	 * ascending.
	 */
	private double[] depths;
	/**
	 * Reference depths paired with depths by index; they may rise and fall, which is why the
	 * sections exist.
	 */
	private double[] values;
	/**
	 * Starts empty, so reference lookups return no depths until a map with at least two points is
	 * loaded.
	 */
	private Section[] sections = new Section[0];

	public DepthMapImpl(String dataDepthUnit, String displayDepthUnit) {
		setUnitRatio(dataDepthUnit, displayDepthUnit);
	}

	/**
	 * Both arrays are stored as given, not copied. referenceDepths must be at least as long as
	 * measuredDepths, and the base class also receives the pairs as ReferenceDepth records.
	 */
	public void initData(double[] measuredDepths, double[] referenceDepths) {
		int depthCount = measuredDepths.length;

		ReferenceDepth[] rds = new ReferenceDepth[depthCount];
		for (int i = 0; i < depthCount; i++) {
			rds[i] = new ReferenceDepth();
			rds[i].measureDepth = measuredDepths[i];
			rds[i].referenceDepth = referenceDepths[i];
		}
		super.initData(rds);
		this.depths = measuredDepths;
		this.values = referenceDepths;
		loadMap();
	}

	/**
	 * @param depthTable
	 *            有两个列，列0是实测深度, 列1是参考深度
	 */
	@Override
	public void initData(LogTable depthTable) {
		super.initData(depthTable);
		// Row i supplies depths[i] from column 0 and values[i] from column 1.
		int rowCount = depthTable.getRowCount();
		depths = new double[rowCount];
		values = new double[rowCount];
		TableRecords tableRecords = new TableRecords();
		depthTable.readTableRecords(tableRecords);
		for (int i = 0; i < rowCount; i++) {
			depths[i] = tableRecords.getRecordDoubleData(i, 0);
			values[i] = tableRecords.getRecordDoubleData(i, 1);
		}

		loadMap();
	}

	/**
	 * Fewer than two points leaves sections unchanged. Each run of equal step direction becomes
	 * one section with an exclusive end. Example: values 1,2,3,3,2 give rising [0,3), flat [2,4)
	 * and falling [3,5).
	 */
	private boolean loadMap() {
		if (values.length < 2)
			return false;

		// Split the reference depths into sections of the same trend (decreasing, constant, increasing)
		ArrayList<DepthMapImpl.Section> sectionList = new ArrayList<>();
		int from = 0;
		// lastCompare is the direction of the first step. A section closes at i when the step from
		// i-1 to i differs, and the next section starts at i-1, so adjacent sections share their
		// boundary sample.
		int lastCompare = Double.compare(values[1], values[0]);
		for (int i = 2; i < values.length; i++) {
			int compare = Double.compare(values[i], values[i - 1]);
			if (compare != lastCompare) {
				sectionList.add(createSection(from, i, lastCompare));
				lastCompare = compare;
				from = i - 1;
			}
		}
		sectionList.add(createSection(from, values.length, lastCompare));
		sections = sectionList.toArray(new DepthMapImpl.Section[sectionList.size()]);

		return true;
	}

	/**
	 * Returns measured depths, two entries for each section overlapping the range, scaled back to
	 * display units. Example: with a ratio of 2, the range 10..20 is searched as 5..10 and each
	 * result is doubled.
	 */
	public double[] getMeasureDepthsBy(double minReferenceDepth, double maxReferenceDepth) {
		double[] depths2 = getMeasureDepths2By(minReferenceDepth / this.unitRatio, maxReferenceDepth / this.unitRatio);
		if (this.unitRatio != 1) {
			for (int i = 0; i < depths2.length; i++) {
				depths2[i] *= this.unitRatio;
			}
		}
		return depths2;
	}

	/**
	 * Takes and returns data units without unitRatio scaling; each section whose range contains
	 * the depth adds a pair of measured depths.
	 */
	public double[] indexDepthToMeasuredDepth(double indexDepth) {
		ArrayList<Double> depthList = new ArrayList<>();

		for (Section section : sections) {
			if (indexDepth > section.maxValue)
				continue;
			if (indexDepth < section.minValue)
				continue;

			getMeasuredDepthsBy(section, indexDepth, indexDepth, depthList);
		}
		double[] mds = new double[depthList.size()];
		for (int i = 0; i < mds.length; i++) {
			mds[i] = depthList.get(i);
		}

		return mds;
	}

	private double[] getMeasureDepths2By(double minReferenceDepth, double maxReferenceDepth) {
		ArrayList<Double> depthList = new ArrayList<>();
		for (Section section : sections) {
			if (minReferenceDepth > section.maxValue)
				continue;
			if (maxReferenceDepth < section.minValue)
				continue;

			getMeasuredDepthsBy(section, minReferenceDepth, maxReferenceDepth, depthList);
		}

		double[] mds = new double[depthList.size()];
		for (int i = 0; i < mds.length; i++) {
			mds[i] = depthList.get(i);
		}

		return mds;
	}

	private void getMeasuredDepthsBy(Section section, double minReferenceDepth, double maxReferenceDepth, ArrayList<Double> doubles) {
		// A flat section maps any reference depth in it to its whole measured span, from its first
		// sample to its last.
		if (section.compare == 0) {
			doubles.add(depths[section.from]);
			doubles.add(depths[section.to - 1]);
		} else {
			// Clamping to the section's bounds keeps both searches inside this one monotonic run.
			if (maxReferenceDepth > section.maxValue)
				maxReferenceDepth = section.maxValue;
			if (minReferenceDepth < section.minValue)
				minReferenceDepth = section.minValue;

			// The search direction follows the section's trend, so a falling run is searched as
			// descending.
			int from = binarySearch(values, section.from, section.to, minReferenceDepth, section.compare > 0);
			if (from < 0) {
				from = -from - 1; // insert to position greater of key
				// A miss yields the first index past the key. It is pulled into the section and
				// kept at 1 or more, so from-1 is a valid lower neighbour for linear
				// interpolation. Example: values 1,3 at depths 100,110 with key 2 give from 1, df
				// 0.5 and depth 105.
				from = Math.max(from, section.from);
				if (from == 0)
					from = 1;
				double df = (minReferenceDepth - values[from - 1]) / (values[from] - values[from - 1]);
				double minVal = depths[from - 1] + df * (depths[from] - depths[from - 1]);

				// 最小深度不能比开始深度小。
				if (depths[section.from] < minVal)
					doubles.add(minVal);
				else
					doubles.add(depths[section.from]);
			} else {
				doubles.add(depths[from]);
			}

			int to = binarySearch(values, section.from, section.to, maxReferenceDepth, section.compare > 0);
			if (to < 0) {
				to = -to - 1; // insert to position greater of key
				// to is capped at the section's last sample, so the interpolation pair (to-1, to)
				// stays inside the section.
				to = Math.min(to, section.to - 1);
				double df = (maxReferenceDepth - values[to - 1]) / (values[to] - values[to - 1]);
				double maxVal = depths[to - 1] + df * (depths[to] - depths[to - 1]);

				// 最大深度不能比结束深度大。
				if (depths[section.to - 1] > maxVal)
					doubles.add(maxVal);
				else
					doubles.add(depths[section.to - 1]);
			} else {
				doubles.add(depths[to]);
			}
		}
	}

	/**
	 * Finds the reference range covered between two measured depths. Both ends are converted
	 * directly and ordered. When they fall in different sections, the range widens to each end
	 * section's limit in its trend direction and to the extremes of every section between them.
	 */
	public double[] getReferenceDepthBy(double minMDep1, double maxMDep2) {
		if (minMDep1 > maxMDep2) {
			double d = minMDep1;
			minMDep1 = maxMDep2;
			maxMDep2 = d;
		}
		double dep1 = this.getReferenceDepthBy(minMDep1);
		double dep2 = this.getReferenceDepthBy(maxMDep2);

		if (dep1 > dep2) {
			double d = dep1;
			dep1 = dep2;
			dep2 = d;
		}

		if (sections.length < 2)
			return new double[] { dep1, dep2 };

		// 注意区间边界重合
		// 从MD1到MD正好在1个区间，或MD1～MD2正好横跨2个区间边界
		int pos1 = Arrays.binarySearch(depths, minMDep1 / this.unitRatio);
		// A miss becomes the insertion point; the loop below then replaces these sample indices
		// with section indices.
		if (pos1 < 0)
			pos1 = -pos1 - 1;
		int pos2 = Arrays.binarySearch(depths, maxMDep2 / this.unitRatio);
		if (pos2 < 0)
			pos2 = -pos2 - 1;

		for (int i = 0; i < sections.length; i++) {
			Section section = sections[i];
			if (section.from <= pos1 && section.to > pos1)
				pos1 = i;

			if (section.from <= pos2 && section.to > pos2)
				pos2 = i;
		}
		// An index past the last section falls back to the last one.
		if (pos1 >= sections.length) {
			pos1 = sections.length - 1;
		}
		if (pos2 >= sections.length) {
			pos2 = sections.length - 1;
		}

		if (pos1 == pos2) {
			return new double[] { dep1, dep2 };
		}

		double[] firstDep = this.getValuesRange(pos1, dep1);
		double[] lastDep = this.getValuesRange(pos2, dep2);

		double dmin = Double.POSITIVE_INFINITY;
		double dmax = Double.NEGATIVE_INFINITY;
		for (int i = pos1 + 1; i < pos2; i++) {
			if (dmin > sections[i].minValue)
				dmin = sections[i].minValue;
			if (dmax < sections[i].maxValue)
				dmax = sections[i].maxValue;
		}

		dep1 = Math.min(firstDep[0], lastDep[0]);
		dep2 = Math.max(firstDep[1], lastDep[1]);

		return new double[] { Math.min(dep1, dmin * this.unitRatio), Math.max(dep2, dmax * this.unitRatio) };
	}

	/**
	 * An increasing section extends the given depth up to its maximum, any other section down to
	 * its minimum, with bounds scaled to display units.
	 */
	private double[] getValuesRange(int sectionIdx, double refDep) {
		if (sections[sectionIdx].compare > 0) {
			return new double[] { refDep, sections[sectionIdx].maxValue * this.unitRatio };
		} else {
			return new double[] { sections[sectionIdx].minValue * this.unitRatio, refDep };
		}
	}

	/**
	 * Example: with a ratio of 2, measured depth 10 is interpolated at data depth 5 and the
	 * resulting reference depth is doubled.
	 */
	public double getReferenceDepthBy(double measureDepth) {
		double referenceDepth = this.getReferenceDepth2By(measureDepth / this.unitRatio);
		return referenceDepth * this.unitRatio;
	}

	private double getReferenceDepth2By(double measureDepth) {
		return binarySearch(depths, values, 0, depths.length, measureDepth, true);
	}

	/**
	 * The starting min and max are the run's endpoints, which the INCREASE case keeps; DECREASE
	 * swaps them and KEEP scans the whole run.
	 */
	private Section createSection(int from, int to, int compare) {
		double minDepth = values[from];
		double maxDepth = values[to - 1];

		switch (compare) {
		case Section.INCREASE:
			minDepth = values[from];
			maxDepth = values[to - 1];
			break;
		case Section.DECREASE:
			minDepth = values[to - 1];
			maxDepth = values[from];
			break;
		case Section.KEEP:
			for (int i = from; i < to; i++) {
				if (minDepth > values[i])
					minDepth = values[i];
				if (maxDepth < values[i])
					maxDepth = values[i];
			}
			break;
		}

		return new Section(minDepth, maxDepth, from, to, compare);
	}

	/**
	 * Searches the half-open range [fromIndex, toIndex) in ascending or descending order. It
	 * returns the index found or -(insertion point + 1), as Arrays.binarySearch does. Values that
	 * compare equal but differ in bits, such as -0.0 and 0.0, are ordered by their bits.
	 */
	private static int binarySearch(double[] array, int fromIndex, int toIndex, double key, boolean asc) {
		int low = fromIndex;
		int high = toIndex - 1;

		while (low <= high) {
			int mid = (low + high) >>> 1;
			double midVal = array[mid];

			if (asc) {
				if (midVal > key)
					high = mid - 1; // Neither val is NaN, thisVal is larger
				else if (midVal < key)
					low = mid + 1; // Neither val is NaN, thisVal is smaller
				else {
					long midBits = Double.doubleToLongBits(midVal);
					long keyBits = Double.doubleToLongBits(key);
					if (midBits == keyBits) // Values are equal
						return mid; // Key found
					else if (midBits < keyBits == asc) // stop for asc and desc
						low = mid + 1;
					else
						high = mid - 1; // (-0.0, 0.0) or (!NaN, NaN)
				}
			} else {
				if (midVal > key)
					low = mid + 1; // Neither val is NaN, thisVal is larger
				else if (midVal < key)
					high = mid - 1; // Neither val is NaN, thisVal is smaller
				else {
					long midBits = Double.doubleToLongBits(midVal);
					long keyBits = Double.doubleToLongBits(key);
					if (midBits == keyBits) // Values are equal
						return mid; // Key found
					else if (midBits < keyBits == asc) // stop for asc and desc
						low = mid + 1;
					else
						high = mid - 1; // (-0.0, 0.0) or (!NaN, NaN)
				}
			}
		}
		return -(low + 1); // key not found.
	}

	/**
	 * A single sample returns its value. A hit reads the paired value; a miss interpolates between
	 * neighbours, clamping the insertion point to 1..length-1 so that keys outside the array
	 * extrapolate from the end pair. Example: keys 0,10 with values 100,200 and key 15 give 250.
	 */
	private static double binarySearch(double[] array, double[] values, int fromIndex, int toIndex, double key, boolean asc) {
		if (array.length == 1) {
			return values[0];
		}

		final int index = binarySearch(array, fromIndex, toIndex, key, asc);
		if (index > -1)
			return values[index];
		else {
			int index2 = -index - 1;
			if (index2 <= 1)
				index2 = 1;
			else if (index2 >= array.length)
				index2 = values.length - 1;
			double lastKey = array[index2 - 1];
			double nextKey = array[index2];
			double scale = (key - lastKey) / (nextKey - lastKey);
			return values[index2 - 1] + (values[index2] - values[index2 - 1]) * scale;
		}
	}

	/**
	 * Converts 1.0 from the data unit to the display unit.
	 */
	public final void setUnitRatio(String dataDepthUnit, String displayDepthUnit) {
		unitRatio = Utilities.convertDepthUnit(1.0, displayDepthUnit, dataDepthUnit);
	}

	public void getReferenceDepths(double measuredDepth, double measuredDepth2) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Half-open sample range [from, to) of values sharing one trend, with its reference-depth
	 * bounds; compare holds the step direction taken from Double.compare.
	 */
	private static final class Section {
		/**
		 * 深度从小到大
		 */
		public static final int INCREASE = 1;
		/**
		 * 深度从大到小
		 */
		public static final int DECREASE = -1;

		/**
		 * 深度不变
		 */
		public static final int KEEP = 0;

		public double minValue;
		public double maxValue;
		public int from;
		public int to;
		public final int compare;

		public Section(double minDepth, double maxDepth, int from, int to, int compare) {
			this.minValue = minDepth;
			this.maxValue = maxDepth;
			this.compare = compare;
			this.from = from;
			this.to = to;
		}
	}

}
