package cif.dataengine.io;

import cif.dataengine.mul.io.MulWellEx;

import java.io.File;
import java.util.ArrayList;

/**
 * One well: a folder holding its categories (sub-folders), an optional {@code well.properties}
 * and the well files read by {@link MulWellEx}.
 */
public class LogWell {

    private final File folder;

    public LogWell(File folder) {
        this.folder = folder;
    }

    public File getFolder() {
        return folder;
    }

    public String getWellName() {
        return folder.getName();
    }

    /** The category named {@code name} (exact name first, else any case), or null. */
    public LogCategory getLogCategory(String name) {
        LogCategory match = null;
        for (LogCategory category : getLogCategoryList()) {
            if (category.getCategoryName().equals(name)) {
                return category;
            } else if (match == null && category.getCategoryName().equalsIgnoreCase(name)) {
                match = category;
            }
        }
        return match;
    }

    public LogCategory getLogCategory(int i) {
        return getLogCategoryList().get(i);
    }

    /** The categories, sorted by name. */
    public ArrayList<LogCategory> getLogCategoryList() {
        ArrayList<LogCategory> list = new ArrayList<>();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory() && LogCategory.isCategoryFolder(file)) {
                list.add(new LogCategory(file));
            }
        }
        list.sort((a, b) -> a.getCategoryName().compareToIgnoreCase(b.getCategoryName()));
        return list;
    }

    public MulWellEx getMulWellEx() {
        return new MulWellEx(this);
    }
}
