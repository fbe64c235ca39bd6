/*
 * Holds one post record as public fields with a getter and setter for each. Scalar text and counts
 * sit beside five org.json JSONArray fields (answer, comment, images, more, words) that hold
 * nested lists. Accessors only read or assign the field, with no parsing, validation or copying,
 * so whatever the caller builds is kept as given. A new instance has null in every String and
 * JSONArray field and 0 in reply and replyCount.
 */
package app.model;

import org.json.JSONArray;

public class ForumPost {
    /**
     * The JSONArray fields hold references. A setter stores the caller's array and the getter
     * hands back that same instance, so adding to or removing from it later also changes this
     * post.
     */
    public JSONArray answer;
    public String caname;
    public String category;
    public JSONArray comment;
    public String content;
    public String datetime;
    public String id;
    /**
     * id and id2 are stored separately, and neither is derived from the other.
     */
    public String id2;
    /**
     * image is a single String and images is a separate JSONArray; setting one leaves the other
     * unchanged.
     */
    public String image;
    public JSONArray images;
    public String isDel;
    public String link;
    public String mbid;
    public JSONArray more;
    public String name;
    public String profile;
    /**
     * reply and replyCount are independent ints. Neither setter updates the other, and nothing
     * ties replyCount to the length of comment or answer.
     */
    public int reply;
    public int replyCount;
    public String subject;
    public JSONArray words;
    public String wr10;

    public JSONArray getAnswer() {
        return answer;
    }

    public String getCaname() {
        return caname;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns null until setComment is called or the field is assigned, so callers that iterate it
     * must check for null first.
     */
    public JSONArray getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getId() {
        return id;
    }

    public String getId2() {
        return id2;
    }

    public String getImage() {
        return image;
    }

    public JSONArray getImages() {
        return images;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getLink() {
        return link;
    }

    public String getMbid() {
        return mbid;
    }

    public JSONArray getMore() {
        return more;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public int getReply() {
        return reply;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getSubject() {
        return subject;
    }

    public JSONArray getWords() {
        return words;
    }

    public String getWr10() {
        return wr10;
    }

    public void setAnswer(JSONArray answer) {
        this.answer = answer;
    }

    public void setCaname(String caname) {
        this.caname = caname;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComment(JSONArray comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImages(JSONArray images) {
        this.images = images;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMbid(String mbid) {
        this.mbid = mbid;
    }

    public void setMore(JSONArray more) {
        this.more = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setWords(JSONArray words) {
        this.words = words;
    }

    public void setWr10(String wr10) {
        this.wr10 = wr10;
    }
}
