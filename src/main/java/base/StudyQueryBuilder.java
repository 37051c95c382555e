/*
 * Each method returns a join, an optional filter and an ORDER BY for the given table. Example:
 * getStudyQuery("tb_contents", false) gives "JOIN tb_list ON tb_contents.id = tb_list.id" and
 * "ORDER BY tb_list.num" on two lines.
 */
package base;

/**
 * The tails of the study queries ("SELECT table.* FROM table" + tail): the items to quiz on, in the
 * display list's order or at random, all of them, one category's or the bookmarked ones.
 */
public class StudyQueryBuilder {

    public static String getStudyQuery(String table, boolean random) {
        return "JOIN tb_list ON " + table + ".id = tb_list.id\n" + order(random, "tb_list.num");
    }

    public static String getStudyForCategoryQuery(String table, int categoryId, boolean random) {
        return "JOIN tb_list ON " + table + ".id = tb_list.id\n"
                + "WHERE " + table + ".category = " + categoryId + "\n" + order(random, "tb_list.num");
    }

    public static String getStudyForBookmarkQuery(String table, boolean random) {
        return "JOIN tb_bookmark ON " + table + ".id = tb_bookmark.id\n"
                + "WHERE tb_bookmark.isBookmark = 1\n" + order(random, "tb_bookmark.time");
    }

    /**
     * random picks SQLite's RANDOM(), a new shuffle on each run; otherwise list items follow
     * tb_list.num and bookmarks follow tb_bookmark.time.
     */
    private static String order(boolean random, String column) {
        return "ORDER BY " + (random ? "RANDOM()" : column);
    }
}
