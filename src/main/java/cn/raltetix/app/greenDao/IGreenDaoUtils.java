/*
 * Contract for the article store: initDB opens the database, and the other methods add, delete and
 * query ArtInfo rows.
 */
package cn.raltetix.app.greenDao;

import android.content.Context;

import java.util.List;

public interface IGreenDaoUtils {
    void initDB(Context context);

    ArtInfoDao initArtDao();

    void addArtInfo(ArtInfo mInfo);

    void addArtList(List<ArtInfo> mList);

    void delArtInfo(ArtInfo key);

    void delAllArtInfo();

    List<ArtInfo> getAllDateList();

    /**
     * The page number starts at 1, and pageSize gives the number of rows per page.
     */
    List<ArtInfo> getArtList(int page, int pageSize);

    ArtInfo getFirstList();

    ArtInfo getOneDate(String artId);

    long getDBSize();
}
