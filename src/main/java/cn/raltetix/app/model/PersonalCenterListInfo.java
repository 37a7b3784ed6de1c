/*
 * Pairs one article with one user information result; the constructor stores both references as
 * given in public, writable fields.
 */
package cn.raltetix.app.model;

import cn.raltetix.app.net.model.ArticleInfo;
import cn.raltetix.app.net.result.UserInformationResult;

public class PersonalCenterListInfo {
    public ArticleInfo articleInfo;
    public UserInformationResult uResult;

    public PersonalCenterListInfo(ArticleInfo articleInfo, UserInformationResult uResult) {
        this.articleInfo = articleInfo;
        this.uResult = uResult;
    }
}
