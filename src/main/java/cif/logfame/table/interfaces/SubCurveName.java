/*
 * Lets an implementer receive a sub-curve name by index and a showing type.
 */
package cif.logfame.table.interfaces;

public interface SubCurveName {
    
    public void setSubCurveName(String name, int index);
    public void setShowingType(int showType);
}
