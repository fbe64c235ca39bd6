/*
 * Holds one message's mess fields together with a set of user fields, as public fields each paired
 * with a getter and a setter that only read or assign. Almost everything is a String, including
 * userDistance, messWdate and videoDel, so callers parse or compare the text themselves. The two
 * flags, isMe and isTrans, are Boolean wrapper objects rather than primitives. Nothing is
 * initialised, so a new instance is null throughout.
 */
package app.model;

/**
 * 메세지 정보
 */
public class MessageInfo {

    public String userCountry;
    /**
     * Stored as text. Ordering by the raw String is lexical, so "10" comes before "9" unless the
     * caller parses it first.
     */
    public String userDistance;

    public String userAdmin;

    public String userAuth;

    public String videoDel;

    /**
     * messTrans is a separate String from the isTrans flag; setting either one leaves the other as
     * it was.
     */
    public String messTrans;

    public String userThum;
    public String userName;
    public String userImage;
    public String userSex;
    public String userSno;
    public String userSubject;

    /**
     * messAdd1, messAdd2 and messAdd3 are three independent slots, declared apart but handled the
     * same way.
     */
    public String messAdd1;
    public String messMess;

    public String messSno;
    public String messWdate;
    public String messAdd2;
    public String messAdd3;
    public String messGubun;

    public String userUdate;
    /** IS_ME 내가 보낸 것인가? 내가 받은 것인가? */
    public Boolean isMe;

    /**
     * isMe and isTrans start as null. Using either one directly in a condition, or assigning it to
     * a boolean, throws NullPointerException on unboxing until a value is set.
     * Boolean.TRUE.equals(x) treats null as false.
     */
    public Boolean isTrans;

    /**
     * Returns the wrapper as stored, which may be null, so callers that need a primitive must
     * handle that case first.
     */
    public Boolean  getIsMe() {
        return isMe;
    }

    public Boolean getIsTrans() {
        return isTrans;
    }

    public String getMessAdd1() {
        return messAdd1;
    }

    public String getMessAdd2() {
        return messAdd2;
    }

    public String getMessAdd3() {
        return messAdd3;
    }

    public String getMessGubun() {
        return messGubun;
    }

    public String getMessMess() {
        return messMess;
    }

    public String getMessSno() {
        return messSno;
    }

    public String getMessTrans() {
        return messTrans;
    }

    public String getMessWdate() {
        return messWdate;
    }

    public String getUserAdmin() {
        return userAdmin;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserDistance() {
        return userDistance;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserSno() {
        return userSno;
    }

    public String getUserSubject() {
        return userSubject;
    }

    public String getUserThum() {
        return userThum;
    }

    public String getUserUdate() {
        return userUdate;
    }

    public String getVideoDel() {
        return videoDel;
    }

    public void setIsMe(Boolean isMe) {
        this.isMe = isMe;
    }

    /**
     * Accepts null, which returns the flag to its unset state rather than setting it to false.
     */
    public void setIsTrans(Boolean isTrans) {
        this.isTrans = isTrans;
    }

    public void setMessAdd1(String messAdd1) {
        this.messAdd1 = messAdd1;
    }

    public void setMessAdd2(String messAdd2) {
        this.messAdd2 = messAdd2;
    }

    public void setMessAdd3(String messAdd3) {
        this.messAdd3 = messAdd3;
    }

    public void setMessGubun(String messGubun) {
        this.messGubun = messGubun;
    }

    public void setMessMess(String messMess) {
        this.messMess = messMess;
    }

    public void setMessSno(String messSno) {
        this.messSno = messSno;
    }

    public void setMessTrans(String messTrans) {
        this.messTrans = messTrans;
    }

    public void setMessWdate(String messWdate) {
        this.messWdate = messWdate;
    }

    public void setUserAdmin(String userAdmin) {
        this.userAdmin = userAdmin;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserDistance(String userDistance) {
        this.userDistance = userDistance;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserSno(String userSno) {
        this.userSno = userSno;
    }

    public void setUserSubject(String userSubject) {
        this.userSubject = userSubject;
    }

    public void setUserThum(String userThum) {
        this.userThum = userThum;
    }

    public void setUserUdate(String userUdate) {
        this.userUdate = userUdate;
    }

    public void setVideoDel(String videoDel) {
        this.videoDel = videoDel;
    }
}
