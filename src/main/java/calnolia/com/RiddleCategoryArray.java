/*
 * Pairs a riddle category name with a file string; RiddleCategoryRVAdapter shows the name and
 * hands both to its click listener.
 */
package calnolia.com;

public class RiddleCategoryArray {

    private String strCategory, strFile;

    public RiddleCategoryArray(String strCategory, String strFile) {
        this.strCategory = strCategory;
        this.strFile = strFile;
    }

    public String getCategory() {
        return strCategory;
    }

    public String getFile() {
        return strFile;
    }
}
