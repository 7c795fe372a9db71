/*
 * Holds the logged-in user's profile, filled from server results through appendValues and changed
 * by setters elsewhere. The session id alone decides login state: isLogin is true while it is
 * non-empty, and logout empties it before calling PatientContext.saveUser(). Other fields start as
 * empty strings, except verifiedReason, which starts null, and isYellowV, which starts false.
 */
package com.brivonex.weiwenpatient.entity;

import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.core.PatientContext;

public class User extends ResultItem {

    public final static String GENDER_F = "F";

    public final static String GENDER_M = "M";

    private static final long serialVersionUID = 1L;

    private String sessionId = "";

    private String weiBoNickName = "";

    private String weibouid = "";

    private String token = "";

    private String photoPicURL = "";

    private String verifiedReason;

    private boolean isYellowV = false;

    private String gender = "";

    @Override
    public void appendValues(ResultItem result) {

        // A null result leaves every field unchanged.
        if (null != result) {
            super.appendValues(result);
            // The session id is replaced only when the result carries a non-empty one, so a
            // response without it keeps the user logged in.
            if (!DataUtils.isEmpty(result.getString("sessionId"))) {
                this.sessionId = result.getString("sessionId");
            }

            // Nickname and photo URL are copied on every non-null result, with no emptiness check
            // like the one the session id gets.
            this.weiBoNickName = result.getString("nickName");
            this.photoPicURL = result.getString("PHOTOPICURL");

        }
    }

    public String getGender() {
        return gender;
    }

    public String getPhotoPicURL() {
        return photoPicURL;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getVerifiedReason() {
        return verifiedReason;
    }

    public String getWeiBoNickName() {
        return weiBoNickName;
    }

    public String getWeibouid() {
        return weibouid;
    }

    public boolean isLogin() {
        return !DataUtils.isEmpty(this.sessionId);
    }

    public boolean isYellowV() {
        return isYellowV;
    }

    public void logout() {
        this.sessionId = "";
        PatientContext.saveUser();
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhotoPicURL(String photoPicURL) {
        this.photoPicURL = photoPicURL;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerifiedReason(String verifiedReason) {
        this.verifiedReason = verifiedReason;
    }

    public void setWeiBoNickName(String weiBoNickName) {
        this.weiBoNickName = weiBoNickName;
    }

    public void setWeibouid(String weibouid) {
        this.weibouid = weibouid;
    }

    public void setYellowV(boolean isYellowV) {
        this.isYellowV = isYellowV;
    }

}
