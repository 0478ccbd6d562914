/*
 * Fills a destination list of shapes from a source list, reusing shapes already in the destination
 * where it can. smartCopy sorts the pair of lists with matching and then picks one strategy. It
 * either puts the source objects themselves into dest, clones every source element, or copies
 * source data in order into existing dest objects of the same class and clones only what cannot be
 * matched. dest is changed in place; src is only read.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合数据智能复制者
 * <p>
 * 为当前集合中各元素复制指定集合中的元素，复制时尽量复用目标集合中的对象。
 * </p>
 */
public class SmartCopying {

    /**
     * 集合关系描述
     */
    private enum Matching {
        Empty,        // 集合中某个为空
        AllSame,      // 两者所有元素相同（一一对应相等）
        Mismatching,  // 两者完全不匹配
        Contain,      // 一者包含另一者
        AllReusable,  // 一者可完全利用另一者重复数据，可以根据索引复用数据（保证顺序）
        PartReusable; // 一者可局部利用另一者重复数据，可以根据索引复用数据
    }

    /**
     * 根据集合复制的适用性以及智能判定其是否可复用，最终选择复制的最优方式。
     *
     * @param src  复制的源
     * @param dest 复制的目标
     * @return 是否复制成功
     */
    public <E extends BaseShape> boolean smartCopy(List<E> src, List<E> dest) {
        // A null list returns false and leaves dest untouched.
        if (src == null || dest == null) {
            return false;
        }

        // With assertions enabled, a null in src fails here; otherwise the check below returns
        // false.
        assert src.contains(null) == false : "Copying failure! Sources can't contain null.";

        // 源中含有null时不执行复制
        if (src.contains(null)) {
            return false;
        }

        boolean succeeded = false;
        switch (matching(src, dest)) {
            case Contain:
                // dest ends up holding the very same objects as src, not copies.
                succeeded = simpleReplace(src, dest);
                break;

            case AllSame:
            case Empty:
            case Mismatching:
                // AllSame still clones, so dest gets fresh objects rather than keeping the
                // identical ones; an empty src leaves dest empty.
                succeeded = allCopy(src, dest);
                break;

            case AllReusable:
                succeeded = reusableCopy(src, dest);
                break;

            case PartReusable:
                // 直接使用全部复制
                succeeded = allCopy(src, dest);
                break;

            default:
                succeeded = allCopy(src, dest);
                break;
        }
        return succeeded;
    }

    /**
     * 全部复制
     *
     * @param src  复制的源
     * @param dest 复制的目标
     * @return 是否全部复制成功
     */
    private <E extends BaseShape> boolean allCopy(List<E> src, List<E> dest) {
        // dest is cleared first, so its previous objects are dropped, not reused.
        dest.clear();
        for (E entity : src) {
            E shape = null;
            if (entity != null) {
                @SuppressWarnings("unchecked")
                E e = (E) entity.clone();
                shape = e;
            }
            dest.add(shape);
        }
        return true;
    }

    /**
     * 智能复制，可复用优先现有数据
     *
     * @param src  复制的源
     * @param dest 复制的目标
     * @return 是否可以复用性复制成功
     */
    private <E extends BaseShape> boolean reusableCopy(List<E> src, List<E> dest) {
        // parking holds the old dest objects, and a used slot is set to null, so each object is
        // reused at most once.
        ArrayList<E> parking = new ArrayList<E>();
        parking.addAll(dest);
        dest.clear();

        E shape;
        E remain;
        // nextStart moves forward only while the slots scanned so far are all used or just
        // matched; piped turns false once an object of another class is skipped. A skipped object
        // can then still be matched by a later source element. Example: parking [A1, B1] and src
        // [B2, A2]. B2 skips A1 and matches B1, leaving nextStart at 0. A2 then matches A1, so
        // dest is [B1, A1] holding the source data.
        int nextStart = 0;
        for (E entity : src) {
            if (entity == null) {
                dest.add(null);
            } else {
                boolean found = false;
                boolean piped = true;
                for (int i = nextStart; i < parking.size(); ++i) {
                    remain = parking.get(i);
                    if (remain == null) {
                        if (piped) {
                            nextStart = i + 1;
                        }
                        continue;
                    }
                    if (entity.getClass().equals(remain.getClass())) {
                        // copy fills remain with the data of entity, so the old object is reused
                        // with the new contents.
                        remain.copy(entity);
                        shape = remain;
                        dest.add(shape);
                        parking.set(i, null);
                        if (piped) {
                            nextStart = i + 1;
                        }
                        found = true;
                        break;
                    } else {
                        piped = false;
                    }
                }
                // An unmatched source element is cloned. Parking objects left unmatched are not
                // put back into dest.
                if (found == false) {
                    @SuppressWarnings("unchecked")
                    E e = (E) entity.clone();
                    shape = e;
                    dest.add(shape);
                }
            }
        }
        return true;
    }

    /**
     * 简单替换
     *
     * @param src  复制的源
     * @param dest 复制的目标
     * @return 是否可以简单替换复制成功
     */
    private <E extends BaseShape> boolean simpleReplace(List<E> src, List<E> dest) {
        dest.clear();
        dest.addAll(src);
        return true;
    }

    /**
     * 数组复制，未实现
     *
     * @param src  复制的源
     * @param dest 复制的目标
     * @return 总是false
     */
    private <E extends BaseShape> boolean smartCopy(E[] src, E[] dest) {
        return false;
    }

    /**
     * 集合符合
     *
     * @param src 源
     * @param dest 目标
     * @return 预估的集合符合度
     */
    private <E extends BaseShape> Matching matching(List<E> src, List<E> dest) {
        // Checks run in order: empty, element-by-element identity, containment by equals, then an
        // in-order scan by class.
        final int srcSize = src.size();
        final int destSize = dest.size();

        if (destSize == 0 || srcSize == 0) {
            return Matching.Empty;
        }

        boolean allSame = true;
        if (srcSize == destSize) {
            for (int i = 0; i < srcSize; ++i) {
                // Identity comparison, so equal but distinct objects do not count as the same.
                if (src.get(i) != dest.get(i)) {
                    allSame = false;
                    break;
                }
            }
            if (allSame) {
                return Matching.AllSame;
            }
        }

        // containsAll uses equals, so being a subset in either direction is enough.
        if (src.containsAll(dest) || dest.containsAll(src)) {
            return Matching.Contain;
        }

        int reusables = 0;
        int nulls = 0;
        int destIdx = 0;
        E sample, srcShape;
        for (E shape : src) {
            srcShape = shape;
            if (srcShape == null) {
                ++nulls;
                continue;
            }
            // 按顺序的简化比较，并不严格
            for (; destIdx < destSize;) {
                sample = dest.get(destIdx++);
                if (sample != null && sample.getClass().equals(srcShape.getClass())) {
                    ++reusables;
                    break;
                }
            }
            if (destIdx >= destSize) {
                break;
            }
        }

        // AllReusable needs every non-null source element matched, in order, to a dest object of
        // the same class.
        if (nulls + reusables == srcSize) {
            return Matching.AllReusable;
        }

        if (reusables > 0) {
            // 并未全匹配完，但有部分可复用
            return Matching.PartReusable;
        }

        return Matching.Mismatching;
    }
}
