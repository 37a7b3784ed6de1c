/*
 * Keeps the table name "ArtInfo" as a shared constant.
 */
package cn.raltetix.app.greenDao;

public class GreenDaoEntity {

    public static final String ART_TAB = "ArtInfo";
}
