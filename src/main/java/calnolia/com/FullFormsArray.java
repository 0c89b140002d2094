/*
 * Immutable record of one full-forms entry built from a JSON element in FullFormsScreen: an
 * acronym, its expansion, a category and a starting-letter string, each read back by its getter.
 */
package calnolia.com;

public class FullFormsArray {

    private String strAcronym, strFullForm, strCategory, strLetterStart;

    public FullFormsArray(String strAcronym, String strFullForm, String strCategory, String strLetterStart) {
        this.strAcronym = strAcronym;
        this.strFullForm = strFullForm;
        this.strCategory = strCategory;
        this.strLetterStart = strLetterStart;
    }

    public String getAcronym() {
        return strAcronym;
    }

    public String getFullForm() {
        return strFullForm;
    }

    public String getCategory() {return strCategory;}

    public String getLetterStart() {
        return strLetterStart;
    }
}
