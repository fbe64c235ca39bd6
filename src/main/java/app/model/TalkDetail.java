/*
 * Holds one talk record together with user fields and four ad fields (adImg, adTitle, adUrl,
 * adMemo), all public, each with a getter and a setter that only read or assign. Up to five images
 * are kept as fixed pairs, talkImage/talkThum through talkImage5/talkThum5, rather than as a list.
 * giftPoint and userPcount are ints that start at 0. Every other field is a String that starts as
 * null, including talkCoin, talkDistance and userAge.
 */
package app.model;

public class TalkDetail {

    /**
     * userSno is a String, so comparing it with another record's userSno needs equals rather than
     * ==.
     */
    public String	 userSno;

    public String	 userCountry;

    public String	 userAsset;

    public String	 userMind;

    public String	 userAdmin;

    /**
     * The four ad fields are independent of the talk fields. They can be filled, empty or null in
     * any mix, and nothing here requires them to be set together.
     */
    public String adImg;
    public String adTitle;
    public String adUrl;
    public String adMemo;

    public String         talkSno; 	// 글번호

    public String         talkMemo;	// 내용
    /**
     * The first pair has no numeric suffix, so a loop over slots 1 to 5 has to special-case it.
     * Slot 1 is talkImage/talkThum, slot 2 is talkImage2/talkThum2, and so on.
     */
    public String         talkImage;	// 이미지
    /**
     * Each thumbnail is stored apart from its image. Setting talkImage does not touch talkThum, so
     * the two can fall out of step unless both are set.
     */
    public String         talkThum;	// 썸
    public String         talkImage2;	// 이미지2
    public String         talkThum2;	// 썸2
    public String         talkImage3;	// 이미지3
    public String         talkThum3;	// 썸3
    public String         talkImage4;	// 이미지4
    public String         talkThum4;	// 썸4
    public String         talkImage5;	// 이미지5
    public String         talkThum5;	// 썸5
    public String         talkUdate;
    public String	         userAge;

    public String	 userAuth;

    public String	 userSubject;
    public String	 userSex;

    public String	 userName;

    public String	    userImage;

    public String     userThum;

    public String      userUdate;

    /**
     * A String, unlike the int giftPoint, so any arithmetic that mixes the two needs the caller to
     * parse talkCoin first.
     */
    public String     talkCoin;

    /**
     * userDistance and talkDistance are separate fields with separate setters; neither is computed
     * from the other.
     */
    public String     userDistance;

    public String	 talkDistance;

    public String     userGrade;

    /**
     * A primitive, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    public int     giftPoint;

    public String getAdImg() {
        return this.adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdMemo() {
        return this.adMemo;
    }

    public void setAdMemo(String  adMemo) {
        this.adMemo = adMemo;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public void setAdTitle(String  adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdUrl() {
        return this.adUrl;
    }

    public void setAdUrl(String  adUrl) {
        this.adUrl = adUrl;
    }

    public int getGiftPoint() {
        return this.giftPoint;
    }

    public void setGiftPoint(int  giftPoint) {
        this.giftPoint = giftPoint;
    }

    public String getTalkCoin() {
        return this.talkCoin;
    }

    public void setTalkCoin(String  talkCoin) {
        this.talkCoin = talkCoin;
    }

    public String getTalkDistance() {
        return this.talkDistance;
    }

    public void setTalkDistance(String  talkDistance) {
        this.talkDistance = talkDistance;
    }


    public String getTalkUdate() {
        return this.talkUdate;
    }
    /**
     * Stores the String as given. No format is checked, so any parsing of talkUdate happens in
     * callers.
     */
    public void setTalkUdate(String  talkUdate) {
        this.talkUdate = talkUdate;
    }

    public String getTalkImage() {
        return talkImage;
    }

    public void setTalkImage(String talkImage) {
        this.talkImage = talkImage;
    }


    public String getTalkImage2() {
        return talkImage2;
    }

    public void setTalkImage2(String talkImage2) {
        this.talkImage2 = talkImage2;
    }

    public String getTalkImage3() {
        return talkImage3;
    }

    public void setTalkImage3(String talkImage3) {
        this.talkImage3 = talkImage3;
    }

    public String getTalkImage4() {
        return talkImage4;
    }

    public void setTalkImage4(String talkImage4) {
        this.talkImage4 = talkImage4;
    }

    public String getTalkImage5() {
        return talkImage5;
    }

    public void setTalkImage5(String talkImage5) {
        this.talkImage5 = talkImage5;
    }

    public String getTalkMemo() {
        return talkMemo;
    }

    public void setTalkMemo(String talkMemo) {
        this.talkMemo = talkMemo;
    }

    public String getTalkSno() {
        return talkSno;
    }

    public void setTalkSno(String talkSno) {
        this.talkSno = talkSno;
    }

    public String getTalkThum() {
        return talkThum;
    }

    public void setTalkThum(String talkThum) {
        this.talkThum = talkThum;
    }

    public String getTalkThum2() {
        return talkThum2;
    }

    public void setTalkThum2(String talkThum2) {
        this.talkThum2 = talkThum2;
    }

    public String getTalkThum3() {
        return talkThum3;
    }

    public void setTalkThum3(String talkThum3) {
        this.talkThum3 = talkThum3;
    }

    public String getTalkThum4() {
        return talkThum4;
    }

    public void setTalkThum4(String talkThum4) {
        this.talkThum4 = talkThum4;
    }

    public String getTalkThum5() {
        return talkThum5;
    }

    public void setTalkThum5(String talkThum5) {
        this.talkThum5 = talkThum5;
    }


    public String getUserAge() {
        return this.userAge;
    }
    /**
     * userAge is a String here, as in BangPoint and UserProfile, so comparing ages needs parsing
     * first.
     */
    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }


    public String getUserAuth() {
        return this.userAuth;
    }
    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public String getUserSubject() {
        return this.userSubject;
    }
    public void setUserSubject(String userSubject) {
        this.userSubject = userSubject;
    }

    public String getUserSex() {
        return this.userSex;
    }
    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserName() {
        return this.userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return this.userImage;
    }
    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserThum() {
        return this.userThum;
    }
    public void setUserThum(String userThum) {
        this.userThum = userThum;
    }

    public String getUserSno() {
        return this.userSno;
    }

    public void setUserSno(String userSno) {
        this.userSno = userSno;
    }

    public String getUserCountry() {
        return this.userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getUserAsset() {
        return this.userAsset;
    }

    public void setUserAsset(String userAsset) {
        this.userAsset = userAsset;
    }

    public String getUserMind() {
        return this.userMind;
    }

    public void setUserMind(String userMind) {
        this.userMind = userMind;
    }

    /**
     * Reads userPcount, which is declared further down; Java resolves the field regardless of
     * declaration order.
     */
    public int getUserPcount() {
        return this.userPcount;
    }
    public void setUserPcount(int userPcount) {
        this.userPcount = userPcount;
    }


    /**
     * An int here, matching UserProfile.userPcount, so values copy between the two without
     * conversion.
     */
    public int       userPcount;


    public String getUserAdmin() {
        return this.userAdmin;
    }
    public void setUserAdmin(String userAdmin) {
        this.userAdmin = userAdmin;
    }

    public String getUserUdate() {
        return this.userUdate;
    }
    public void setUserUdate(String userUdate) {
        this.userUdate = userUdate;
    }

    public String getUserDistance() {
        return this.userDistance;
    }
    public void setUserDistance(String userDistance) {
        this.userDistance = userDistance;
    }

    /**
     * userGrade is plain text, so any ranking by it is left to the caller.
     */
    public String getUserGrade() {
        return this.userGrade;
    }

    public void setUserGrade(String userGrade) {
        this.userGrade = userGrade;
    }


}
