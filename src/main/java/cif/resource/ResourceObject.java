package cif.resource;

import java.io.File;

/**
 * One entry of the resource library: a template, a lithology fill pattern, a colour or a vector
 * symbol, known by its type, category and name. The name of a stored entry is its file name (or a
 * full path). The ID is the name without folder and extension unless given; the alias, the text
 * shown to the user, is the ID unless given.
 */
public class ResourceObject implements Cloneable {

    private String name = "";
    private int resourceType;
    private String category = "";
    private String alias;
    private String id;
    private boolean system;

    public ResourceObject() {
    }

    /**
     * @param system true for an entry of the installation library, false for one of the user's
     *               own (where saving writes)
     */
    public ResourceObject(String name, int resourceType, String category, String alias, String id,
            boolean system) {
        this.name = name;
        this.resourceType = resourceType;
        this.category = category;
        this.alias = alias;
        this.id = id;
        this.system = system;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getID() {
        if (id != null) {
            return id;
        }
        String base = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        int dot = base.lastIndexOf('.');
        return dot > 0 ? base.substring(0, dot) : base;
    }

    public String getAlias() {
        return alias != null ? alias : getID();
    }

    boolean isSystem() {
        return system;
    }

    /** True when the name is a full path of its own, outside the library folders. */
    boolean isPath() {
        return name != null && new File(name).isAbsolute();
    }

    @Override
    public ResourceObject clone() {
        try {
            return (ResourceObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return getAlias();
    }
}
