/*
 * Maps plot coordinates given as (departure, depth) onto a well trajectory sampled at ascending
 * depths. setDatas stores the depths and trajectory points, then computes one offset vector per
 * point and the indices where x and y change direction; data must be set before any transform
 * call. horzVertRatio affects vectors only at the next computeVector or setDatas, and clockWise
 * also sets the starting direction of the turn search done there. depth2Point does the work: it
 * finds the depth by tolerant binary search, offsets the matching trajectory point along its
 * vector by the departure, and interpolates linearly between neighbouring points; transform,
 * transformLine and getAngle build on it.
 */
package com.galmetec.logFrame.geo.util;

import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;

import org.openide.util.NbBundle;

/**
 * 任何电测曲线（图件）都要通过测斜数据变换到实际的井眼轨迹上来。
 * 这里的实现使用数组格式
 */
public class NolinearTransform {

    /**
     * Must be sorted ascending, because every lookup goes through Arrays.binarySearch, whose
     * result is undefined on unsorted input.
     */
    private double[] depths = new double[0];

    /**
     * pointXs[i], pointYs[i] is the trajectory position at depths[i]; the two setDatas overloads
     * that take Point2D arrays fill both with the same length as depths.
     */
    private double[] pointXs = new double[0];

    private double[] pointYs = new double[0];

    /**
     * Offset direction per point, rebuilt by computeVector; a departure d moves point i by d times
     * (vectorXs[i], vectorYs[i]). End points get unit normals, and interior points get miter
     * vectors of length 1 or more.
     */
    private double[] vectorXs = new double[0];

    private double[] vectorYs = new double[0];

    /**
     * Negates the offset side in moveTo and sets the starting direction used by
     * computeWhirlPointIndexs, so the turn indices reflect a change only once setDatas runs after
     * setClockWise.
     */
    private boolean clockWise = false;

    /**
     * Multiplies every y difference before the normals are computed; changing it has no effect
     * until computeVector or setDatas runs again.
     */
    private double horzVertRatio = 1.0;
    /**
     * Boundaries of the monotonic runs of pointXs, starting with 0 and ending with the point
     * count; the y list below is the one that moveTo and getMaxMDByVD read.
     */
    ArrayList<Integer> xWhirlPointIndexs = new ArrayList<>();

    public ArrayList<Integer> getxWhirlPointIndexs() {
        // Returns the live list, not a copy.
        return xWhirlPointIndexs;
    }

    public ArrayList<Integer> getyWhirlPointIndexs() {
        return yWhirlPointIndexs;
    }

    ArrayList<Integer> yWhirlPointIndexs = new ArrayList<>();

    public boolean isClockWise() {
        return clockWise;
    }

    public void setClockWise(boolean clockWise) {
        this.clockWise = clockWise;
    }

    /**
     * 将垂直深度数组返回。
     * @return
     */
    public double[] getDepths() {
        // Returns the internal array itself, so a caller's writes change lookups without
        // recomputing vectors or turn indices.
        return depths;
    }

    /**
     * 将井轨迹位置(x坐标)数组返回
     * @return
     */
    public double[] getPointXs() {
        return pointXs;
    }

    /**
     * 将井轨迹位置(y坐标)数组返回
     * @return
     */
    public double[] getPointYs() {
        return pointYs;
    }

    /**
     * 设置处理数据
     * @param depths 垂直深度
     * @param points 井轨迹的位置
     * @param size 数据点个数，等于{@code depths}和{@code points}的个数
     */
    public void setDatas(double[] depths, Point2D[] points, int size) {
        // Arrays.copyOf truncates to size or pads with zeros, and points must hold at least size
        // entries or the loop throws.
        this.depths = Arrays.copyOf(depths, size);
        pointXs = new double[size];
        pointYs = new double[size];
        for (int i = 0; i < size; i++) {
            pointXs[i] = points[i].getX();
            pointYs[i] = points[i].getY();
        }
        computeVector();
        computeWhirlPointIndexs(pointXs, xWhirlPointIndexs);
        computeWhirlPointIndexs(pointYs, yWhirlPointIndexs);
    }

    public void setDatas(double[] depths, Point2D[] points, int size, double kellyBushing) {
        this.depths = Arrays.copyOf(depths, size);
        pointXs = new double[size];
        pointYs = new double[size];
        for (int i = 0; i < size; i++) {
            // The same kellyBushing is added to both x and y, while depths are left unshifted.
            pointXs[i] = kellyBushing + points[i].getX();
            pointYs[i] = kellyBushing + points[i].getY();
        }
        computeVector();
        computeWhirlPointIndexs(pointXs, xWhirlPointIndexs);
        computeWhirlPointIndexs(pointYs, yWhirlPointIndexs);
    }

    /**
     * 设置处理数据
     * @param depths 垂直深度
     * @param pointXs 井轨迹的位置(x坐标)。
     * @param pointYs 井轨迹位置(y坐标)和{@code pointXs}的个数应该等于{@code depths}个数，否则可能导致异常。
     */
    public void setDatas(double[] depths, double[] pointXs, double[] pointYs) {
        // Stores the caller's arrays without copying, so the caller's later changes are seen here
        // but vectors and turn indices are not recomputed.
        this.depths = depths;
        this.pointXs = pointXs;
        this.pointYs = pointYs;
        computeVector();
        computeWhirlPointIndexs(pointXs, xWhirlPointIndexs);
        computeWhirlPointIndexs(pointYs, yWhirlPointIndexs);
    }

    /**
     * 将水平方向和垂直方向宽度比值返回
     * 水平:垂直
     * @return
     */
    public double getHorzVertRatio() {
        return horzVertRatio;
    }

    /**
     * 设置水平方向将垂直方向宽度
     * @param horzVertRatio
     */
    public void setHorzVertRatio(double horzVertRatio) {
        this.horzVertRatio = horzVertRatio;
    }

    /**
     * 计算井轨迹上任一点的法线向量。
     * 向量是点到轨迹两边的距离都是相同的，相当与对应于垂直方向的向量，而不是对应与启始点向终点方向的向量。
     * 这样可以保证从井口任一点出发的斜井在井轨迹的左右两边始终保持对称的距离。
     */
    public void computeVector() {
        // On null or too-short arrays it returns, leaving vectorXs and vectorYs from the previous
        // data.
        if (depths == null || pointXs == null || pointYs == null
                || pointXs.length < depths.length
                || pointYs.length < depths.length) {
            return;
        }
        vectorXs = new double[depths.length];
        vectorYs = new double[depths.length];
        // Each point needs a neighbour, so at least two points are required; with one point,
        // computeVector(0) reads pointXs[1].
        for (int i = 0; i < depths.length; i++) {
            computeVector(i);
        }
    }

    /**
     * 计算坐标序列在井轨迹上的转折点，即来回转弯的点。
     */
    private void computeWhirlPointIndexs(double[] os, ArrayList<Integer> whirlPointIndexs) {
        // upDown true means the run is rising, so a fall ends it; with clockWise false an initial
        // rise already records index 1. Example: os {0,1,2,1,0,3} with clockWise false gives
        // {0,1,3,5,6}, and equal neighbours never end a run.
        boolean upDown = clockWise;
        whirlPointIndexs.clear();
        whirlPointIndexs.add(0);

        for (int i = 0; i < os.length - 1; i++) {
            double o1 = os[i];
            double o2 = os[i + 1];
            if (upDown && o1 > o2) {
                whirlPointIndexs.add(Integer.valueOf(i + 1));
                upDown = !upDown;
            }
            if (!upDown && o1 < o2) {
                whirlPointIndexs.add(Integer.valueOf(i + 1));
                upDown = !upDown;
            }
        }
        // The closing boundary is the point count, so every index falls in a half-open range
        // [list[i], list[i+1]).
        whirlPointIndexs.add(pointXs.length);
    }

    private void computeVector(int index) {
        // End points have only one segment, so they get a plain normal; interior points combine
        // the incoming and outgoing segments.
        if (index == 0) {
            double xa = pointXs[1] - pointXs[0];
            double ya = pointYs[1] - pointYs[0];
            computeVector(index, xa, ya * horzVertRatio);
        } else if (index == depths.length - 1) {
            double xa = pointXs[depths.length - 1] - pointXs[depths.length - 2];
            double ya = pointYs[depths.length - 1] - pointYs[depths.length - 2];
            computeVector(index, xa, ya * horzVertRatio);
        } else {
            double xa = pointXs[index] - pointXs[index - 1];
            double ya = pointYs[index] - pointYs[index - 1];
            double xb = pointXs[index + 1] - pointXs[index];
            double yb = pointYs[index + 1] - pointYs[index];
            computeVector(index, xa, ya * horzVertRatio,
                    xb, yb * horzVertRatio);
        }
    }

    /**
     * 当向量计算不出时，我们到下一个段中去计算，如果还是不行就采取复制前一个向量的办法
     */
    private void copyVector(int dIndex) {
        // At index 0 there is nothing to copy, so the vector stays (0,0) from the freshly
        // allocated array.
        if (dIndex > 0) {
            vectorXs[dIndex] = vectorXs[dIndex - 1];
            vectorYs[dIndex] = vectorYs[dIndex - 1];
        }
    }

    private void computeVector(int i, double xa, double ya) {
        if (xa == 0 && ya == 0) {
            copyVector(i);
            return;
        }
        // Rotates the segment a quarter turn counterclockwise and scales it to length 1; for
        // example, a = (3,4) gives (-0.8, 0.6).
        double ra = Math.hypot(xa, ya);
        vectorXs[i] = -ya / ra;
        vectorYs[i] = xa / ra;
    }

    /**
     * 已知道两个向量a(xa,ya)，b(xb,yb)，要求同时满足：ra≠0,rb≠0,xa*xb+ya*yb≠0。
     * 参见{@link #computeVector()}.
     */
    private void computeVector(int index, double xa, double ya, double xb, double yb) {
        // A zero-length segment on either side falls back to the other segment alone.
        if (xb == 0 && yb == 0) {
            computeVector(index, xa, ya);
            return;
        }
        if (xa == 0 && ya == 0) {
            computeVector(index, xb, yb);
            return;
        }
        assert xa * xb + ya * yb != 0 : org.openide.util.NbBundle.getMessage(NolinearTransform.class, "NolinearTransform.computeVector.assert");
        double ra = Math.hypot(xa, ya);
        double rb = Math.hypot(xb, yb);
        // temp equals ra*rb*(1+cos θ) for the angle θ between the segments, so it is zero only
        // when they point in opposite directions, which falls back to the incoming segment.
        double temp = ra * rb + xa * xb + ya * yb;
        if (temp == 0) {
            computeVector(index, xa, ya);
            return;
        } else {
            // The result is the rotated sum of the two unit directions divided by (1+cos θ), which
            // has length 1/cos(θ/2), so offsetting by it keeps the same perpendicular distance
            // from both segments. Example: a=(1,0) and b=(0,1) give temp 1 and vector (-1,1), of
            // length √2.
            vectorXs[index] = -(ya * rb + yb * ra) / temp;
            vectorYs[index] = (xa * rb + xb * ra) / temp;
        }
    }

    private int binarySearch(double[] a, double key) {
        // This is the tolerance used by every depth lookup in depth2Point and transformLine.
        return binarySearch(a, key, 0.000048);
    }

    private int binarySearch(double[] a, double key, double error) {
        return binarySearch(a, 0, a.length, key, error);
    }

    private int binarySearch(double[] a, int fromIndex, int toIndex,
                             double key, double error) {
        // Keeps Arrays.binarySearch's encoding: an exact match, or a neighbour within error,
        // returns its index; otherwise the result is -(insertion point)-1.
        int i = Arrays.binarySearch(a, fromIndex, toIndex, key);
        if (i < 0 && error > 0d) {
            int l = -i - 1;
            int k = l - 1;
            double lError = k < fromIndex ? Double.POSITIVE_INFINITY
                    : Math.abs(a[k] - key);
            double rError = l >= toIndex ? Double.POSITIVE_INFINITY
                    : Math.abs(a[l] - key);
            // The nearer neighbour wins, with ties going to the deeper one; for example, depths
            // {100,200} and key 100.00003 return 0 because 0.00003 < 0.000048.
            if (lError < rError) {
                if (lError < error) {
                    return k;
                }
            } else if (rError < error) {
                return l;
            }
        }
        return i;
    }

    public lgPoint[] transformLine(Point2D p1, Point2D p2) {
        // Depth is taken from y and departure from x, and p1 must be the shallower end.
        int k1 = binarySearch(depths, p1.getY());
        int k2 = binarySearch(depths, p2.getY());
        if (k1 < 0) {
            k1 = -k1 - 1;
            k1--;//k1要保证它不被插入到某个点之后，这样才能保证此块在某段里面
        }
        // On a miss, k2 becomes the first data point below p2, so the points strictly between k1
        // and k2 are the stations inside the span.
        if (k2 < 0) {
            k2 = -k2 - 1;
        }
        // Example: depths {0,10,20,30}, p1 at depth 5 and p2 at depth 25 give k1 0, k2 3, count 4
        // and mDepths {5,10,20,25}.
        int count = k2 - k1 + 1;
        //直接返回
        if (count < 3) {
            // Fewer than three means no station lies strictly between the ends, so the two mapped
            // end points suffice.
            lgPoint[] result = new lgPoint[2];
            result[0] = new lgPoint();
            depth2Point(p1.getY(), p1.getX(), result[0]);
            result[1] = new lgPoint();
            depth2Point(p2.getY(), p2.getX(), result[1]);
            return result;
        }
        double[] mDepths = new double[count];
        // The inner entries are depths[k1+1..k2-1], and the ends are replaced by the exact depths
        // of p1 and p2.
        System.arraycopy(depths, k1 + 1, mDepths, 1, mDepths.length - 2);
        mDepths[0] = p1.getY();
        mDepths[mDepths.length - 1] = p2.getY();
        double x1 = p1.getX();
        double x2 = p2.getX();
        lgPoint[] result = new lgPoint[mDepths.length];
        // Departure changes linearly with depth from x1 to x2, so each station gets its share of
        // it before being mapped.
        double v = (x2 - x1) / (mDepths[mDepths.length - 1] - mDepths[0]);
        for (int i = 0; i < result.length; i++) {
            double distance = x1 + (mDepths[i] - mDepths[0]) * v;
            result[i] = new lgPoint();
            depth2Point(mDepths[i], distance, result[i]);
        }
        return result;
    }

    public Point2D transform(Point2D ptSrc, Point2D ptDst) {
        if (ptSrc == null) {
            return null;
        }
        // Writes into ptDst when it is given, otherwise into a clone of ptSrc.
        Point2D p = (ptDst != null) ? ptDst : (Point2D) ptSrc.clone();
        depth2Point(ptSrc.getY(), ptSrc.getX(), p);
        return p;
    }

    /**
     * 将离轴距离为{@code departure}，深度为{@code depth}转化为实际坐标并放入{@code p}。
     * <em>提供这个方法是为了尽量避免产生新的对象，以求性能能够最好。</em>
     * <p>
     * 变换使用二分搜索法，不在数据点上的深度在相邻两点之间线性插值。
     *
     * @return 深度所在的索引
     */
    public int depth2Point(double depth, double departure, Point2D p) {
        int pos = binarySearch(depths, depth);
        if (pos >= 0) {
            moveTo(pos, departure, p);
            return pos;
        } else {
            // On a miss, pos becomes the insertion point, so index1 and index2 are the data points
            // above and below the depth.
            pos = -pos - 1;
            Point2D.Double p1 = new Point2D.Double();
            Point2D.Double p2 = new Point2D.Double();
            double depth1, depth2;
            int index1 = pos - 1;
            int index2 = pos;
            // Above the first point, it extrapolates along the line through points 0 and 1, using
            // point 1 with the first vector; below the last point, the else branch further down
            // mirrors this with the last two points.
            if (index1 == -1) {//向上溢出
                depth1 = depths[1];
                moveTo(1, 0, departure, p1);
            } else {
                depth1 = depths[index1];
                moveTo(index1, departure, p1);
            }
            if (index2 == depths.length) {//向下溢出
                depth2 = depths[depths.length - 2];
                moveTo(depths.length - 2, depths.length - 1, departure, p2);
            } else {
                depth2 = depths[index2];
                moveTo(index2, departure, p2);
            }
            // df lies within 0..1 between the neighbours and outside that range when
            // extrapolating: depths {0,10} and depth -5 give depth1 10, depth2 0 and df 1.5, which
            // lands past point 0.
            double df = (depth - depth1) / (depth2 - depth1);
            double x = p1.x + df * (p2.x - p1.x);
            double y = p1.y + df * (p2.y - p1.y);
            p.setLocation(x, y);
        }
        // For a miss this returns the insertion point, the index of the next deeper point, not a
        // negative code.
        return pos;
    }

    private void moveTo(int index, double dist, Point2D p) {
        // Uses the same index for position and vector; depth2Point passes different ones only when
        // extrapolating.
        moveTo(index, index, dist, p);
    }

    /**
     * 将{@code p}移动到挨着离轴距离{@code dist}的地方。
     *
     * @param p           点
     */
    private void moveTo(int dPointIndex, int dIndex, double dist, Point2D p) {

        int yIndex = 0;
        // Finds which monotonic y run dPointIndex lies in, and an index outside every run is
        // treated as run 0.
        for (int i = 0; i < yWhirlPointIndexs.size() - 1; i++) {
            int from = yWhirlPointIndexs.get(i);
            int to = yWhirlPointIndexs.get(i + 1);
            if (dPointIndex >= from && dPointIndex < to) {
                yIndex = i;
                break;
            }
        }
        double distance = dist;
        if (clockWise) {
            distance = -distance;
        }
        double x = pointXs[dPointIndex] + vectorXs[dIndex] * distance;
        double y = pointYs[dPointIndex] + vectorYs[dIndex] * distance;

        // 顺时针时，奇数转折段的x方向不取反
        if (clockWise && yIndex % 2 != 0) {
            // On odd runs, only y keeps the negated distance; for example, point (0,0), vector
            // (0.6,0.8) and dist 10 give (-6,-8) on an even run and (6,-8) on an odd one.
            x = pointXs[dPointIndex] + vectorXs[dIndex] * dist;
        }
        p.setLocation(x, y);
    }

    /**
     * 变换距离到实际坐标数组。{@code srcPoints[srcOff+i]}和{@code srcPoints[srcOff+i+1]}都会被用到，
     * 最终变换到{@code dstPoints[dstOff+i]}和{@code dstPoints[dstOff+i+1]}。 这里变换使用二分搜索法。
     *
     * @param srcPoints 该数组包含源数据,srcPoints[srcOff+0],srcPoints[srcOff+1],其中{@code srcPoints[i]}是距离轴,{@code srcPoints[i+1]}为垂直深度。
     * @param srcOff
     * @param dstPoints 目标数据,dstPoints[dstOff+0],dstPoints[dstOff+1]...为最终变换的点的(x,y)坐标。
     * @param dstOff
     * @param numPoints 要处理的数组元素个数，每个点占两个元素。
     */
    public void transform(double[] srcPoints, int srcOff, double[] dstPoints, int dstOff, int numPoints) {
        // One point is reused for every pair, and each pair is read before it is written, so
        // srcPoints and dstPoints may be the same array at the same offset.
        Point2D.Double p = new Point2D.Double();
        // numPoints counts array elements, two per point, hence the step of 2.
        for (int i = 0; i < numPoints; i += 2) {
            double distance = srcPoints[srcOff + i];
            double depth = srcPoints[srcOff + i + 1];
            depth2Point(depth, distance, p);
            dstPoints[dstOff + i] = p.x;
            dstPoints[dstOff + i + 1] = p.y;
        }
    }

    public cgRect transformRect(cgRect rect) {
        return transformRect(rect, rect);
    }

    public cgRect transformRect(cgRect srcRect, cgRect dstRect) {
        if (srcRect == null) {
            return null;
        }

        return dstRect;
    }

    /**
     * 得到给定的实际垂直深度处离轴方向的角度，由{@link GeoUtil#getAngle(double, double)}计算。
     */
    public double getAngle(double depth) {
        // Maps the trajectory point and the point one unit of departure away, so dx, dy is the
        // offset vector at that depth, including any clockWise flip.
        lgPoint p = new lgPoint();
        depth2Point(depth, 0, p);
        double x1 = p.x;
        double y1 = p.y;
        depth2Point(depth, 1, p);
        double x2 = p.x;
        double y2 = p.y;

        double dx = x2 - x1;
        double dy = y2 - y1;

        return GeoUtil.getAngle(dx, dy);
    }

    /**
     * @return 区间内及其转折点中|y|最小和最大处的深度，按从小到大排列。
     */
    public double[] getMaxMDByVD(double mTop, double mBottom) {
        // pos1 and pos2 are the first indices at or below mTop and mBottom, clamped to the last
        // point; mTop must not exceed mBottom for the range check below.
        int pos1 = Arrays.binarySearch(depths, mTop);
        if (pos1 < 0) {
            pos1 = -pos1 - 1;
        }
        pos1 = Math.min(pos1, depths.length - 1);

        int pos2 = Arrays.binarySearch(depths, mBottom);
        if (pos2 < 0) {
            pos2 = -pos2 - 1;
        }
        pos2 = Math.min(pos2, depths.length - 1);
        // idx1 starts at the end with the smaller |y| and idx2 at the other end.
        int idx1 = Math.abs(pointYs[pos1]) <= Math.abs(pointYs[pos2]) ? pos1 : pos2;
        int idx2 = idx1 == pos1 ? pos2 : pos1;
        double yMin = Math.abs(pointYs[idx1]);
        double yMax = Math.abs(pointYs[idx2]);
        for (int i = 0; i < yWhirlPointIndexs.size(); i++) {
            // Each run boundary after 0 moves back one, to the last point of the preceding run
            // where y turned, so the closing boundary becomes the last point. Example: boundaries
            // {0,1,3,5,6} give candidates 0,0,2,4,5.
            int ii = yWhirlPointIndexs.get(i);
            if (ii > 0) {
                ii--;
            }
            if (ii >= pos1 && ii <= pos2) {

                if (yMin > Math.abs(pointYs[ii])) {
                    yMin = Math.abs(pointYs[ii]);
                    idx1 = ii;
                }
                if (yMax < Math.abs(pointYs[ii])) {
                    yMax = Math.abs(pointYs[ii]);
                    idx2 = ii;
                }
            }
        }
        // 按深度先后排序
        double dep1 = Math.min(depths[idx1], depths[idx2]);
        double dep2 = Math.max(depths[idx1], depths[idx2]);
        return new double[]{dep1, dep2};
    }

    /**
     * Holds a value range and an index range; compare is fixed at construction, while the other
     * fields stay mutable.
     */
    private static final class Section {
        /**
         * 最小值
         */
        public double minValue;
        /**
         * 最大值
         */
        public double maxValue;
        /**
         * 起始index
         */
        public int from;
        /**
         * 结束index
         */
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
