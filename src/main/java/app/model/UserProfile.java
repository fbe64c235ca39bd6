/*
 * Holds one user's profile fields plus isBlock, isFriend, the bang fields and an adTitle. Each
 * field is public and mirrored by a getter and a setter that only read or assign. bangIspay,
 * noread and userPcount are ints that start at 0; the rest are Strings that start as null. Many
 * names match fields in BangPoint, TalkDetail and MessageInfo, but the types do not always match,
 * so copying between them field by field needs care.
 */
package app.model;

public class UserProfile {
    /**
     * bangIspay is an int but isBlock and isFriend are Strings, so code reading them uses a
     * numeric comparison for the first and String.equals for the others.
     */
    public int bangIspay;
    /**
     * An int here but a String in BangPoint. Moving a value across uses Integer.parseInt one way,
     * which throws NumberFormatException on text that is not a whole number, and String.valueOf
     * the other way.
     */
    public int noread;
    public String isBlock;
    public String isFriend;

    public String userName;
    public String userAdmin;
    public String userAsset;
    public String userAuth;


    public int userPcount;
    public String userDistance;
    public String userCountry;


    /**
     * bangUdate, bangMemo and bangSno share names and String types with BangPoint, so they copy
     * across unchanged.
     */
    public String bangUdate;
    public String bangMemo;
    public String bangSno;




    public String userImage;
    public String userThum;
    /**
     * userAge stays a String here, so any range check on age needs parsing first.
     */
    public String userAge;
    public String userSex;
    public String userSno;
    public String adTitle;
    public String userMind;



    public int getBangIspay() {
        return this.bangIspay;
    }

    public void setBangIspay(int bangIspay) {
        this.bangIspay = bangIspay;
    }

    public int getNoread() {
        return this.noread;
    }

    public void setNoread(int noread) {
        this.noread = noread;
    }

    public String getIsBlock() {
        return this.isBlock;
    }
    /**
     * The parameter is named is_block but is assigned to isBlock; any String, including null, is
     * accepted.
     */
    public void setIsBlock(String is_block) {
        this.isBlock = is_block;
    }

    public String getIsFriend() {
        return this.isFriend;
    }
    public void setIsFriend(String is_friend) {
        this.isFriend = is_friend;
    }

    public String getUserName() {
        return this.userName;
    }
    public void setUserName( String userName) {
        this.userName = userName;
    }

    public String getUserAge() {
        return this.userAge;
    }
    public void setUserAge( String userAge) {
        this.userAge = userAge;
    }

    public String getUserAdmin() {
        return this.userAdmin;
    }
    public void setUserAdmin( String userAdmin) {
        this.userAdmin = userAdmin;
    }

    public String getUserAsset() {
        return this.userAsset;
    }
    public void setUserAsset( String userAsset) {
        this.userAsset = userAsset;
    }


    public String getUserAuth() {
        return this.userAuth;
    }
    public void setUserAuth( String userAuth) {
        this.userAuth = userAuth;
    }

    public int getUserPcount() {
        return this.userPcount;
    }
    /**
     * Takes a primitive, so passing a null Integer throws NullPointerException on unboxing at the
     * call, before the method body runs.
     */
    public void setUserPcount( int userPcount) {
        this.userPcount = userPcount;
    }

    public String getUserDistance() {
        return this.userDistance;
    }
    public void setUserDistance( String userDistance) {
        this.userDistance = userDistance;
    }

    public String getUserCountry() {
        return this.userCountry;
    }
    public void setUserCountry( String userCountry) {
        this.userCountry = userCountry;
    }


    public String getBangUdate() {
        return this.bangUdate;
    }
    public void setBangUdate( String bangUdate) {
        this.bangUdate = bangUdate;
    }


    public String getBangMemo() {
        return this.bangMemo;
    }
    public void setBangMemo( String bangMemo) {
        this.bangMemo = bangMemo;
    }


    public String getBangSno() {
        return this.bangSno;
    }
    public void setBangSno( String bangSno) {
        this.bangSno = bangSno;
    }


    public String getUserImage() {
        return this.userImage;
    }
    public void setUserImage( String userImage) {
        this.userImage = userImage;
    }


    public String getUserThum() {
        return this.userThum;
    }
    public void setUserThum( String userThum) {
        this.userThum = userThum;
    }

    public String getUserSex() {
        return this.userSex;
    }
    public void setUserSex( String userSex) {
        this.userSex = userSex;
    }




    public String getUserSno() {
        return this.userSno;
    }
    public void setUserSno( String userSno) {
        this.userSno = userSno;
    }


    public String getAdTitle() {
        return this.adTitle;
    }
    public void setAdTitle( String adTitle) {
        this.adTitle = adTitle;
    }


    public String getUserMind() {
        return userMind;
    }

    public void setUserMind(String userMind) {
        this.userMind = userMind;
    }

}
