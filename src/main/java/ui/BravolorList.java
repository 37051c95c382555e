package ui;

/**
 * The category picker's list: what its check boxes report.
 */
public class BravolorList {

    /** Told the number of items in all checked categories whenever a box changes. */
    public interface CountSelectionListener {
        void onSelected(int totalCount);
    }
}
