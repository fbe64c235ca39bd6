/*
 * Carries one record that combines user fields (userSno through userThum), point fields (poMemo,
 * poPoint, poWdate), noread and the bang fields as plain mutable state. Every field is public and
 * also has a get/set pair that only reads or writes it. Direct field writes and setter calls can
 * therefore be used interchangeably, and nothing checks or converts a value. A new instance holds
 * null in every String field and 0 in poPoint.
 */
package app.model;

public class BangPoint {

    public String userSno;
    public String poMemo;
    /**
     * This is the only numeric field, so an unset value and a real 0 both read as 0 and cannot be
     * told apart.
     */
    public int poPoint;
    public String poWdate;
    public String userName;
    public String userSex;
    /**
     * Kept as a String, so any arithmetic or comparison on it needs the caller to parse it first.
     */
    public String userAge;
    public String userImage;
    public String userThum;
    /**
     * A String here, but UserProfile keeps its noread as an int, so copying between the two needs
     * a conversion.
     */
    public String noread;
    public String bangSno;

    public String bangUdate;


    public String bangMemo;


    public String getUserSno() {
        return this.userSno;
    }
    public void setUserSno(String userSno) {
        this.userSno = userSno;
    }

    public String getPoMemo() {
        return this.poMemo;
    }
    public void setPoMemo(String poMemo) {
        this.poMemo = poMemo;
    }

    public int getPoPoint() {
        return this.poPoint;
    }
    public void setPoPoint(int poPoint) {
        this.poPoint = poPoint;
    }

    public String getPoWdate() {
        return this.poWdate;
    }

    public void setPoWdate(String poWdate) {
        this.poWdate = poWdate;
    }

    public String getUserName() {
        return this.userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getUserSex() {
        return this.userSex;
    }
    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }


    public String getUserAge() {
        return this.userAge;
    }
    public void setUserAge(String userAge) {
        this.userAge = userAge;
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

    public String getNoread() {
        return this.noread;
    }
    public void setNoread(String noread) {
        this.noread = noread;
    }


    public String getBangSno() {
        return bangSno;
    }
    public void setBangSno(String bangSno) {
        this.bangSno = bangSno;
    }


    public String getBangUdate() {
        return bangUdate;
    }
    public void setBangUdate(String bangUdate) {
        this.bangUdate = bangUdate;
    }

    public String getBangMemo() {
        return bangMemo;
    }
    public void setBangMemo(String bangMemo) {
        this.bangMemo = bangMemo;
    }
}
