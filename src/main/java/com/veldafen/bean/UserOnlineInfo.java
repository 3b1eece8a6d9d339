/*
 * Holds one user's online and upvote state, with int constants for the upvoteStatus codes; the
 * setter stores any int without checking it against those constants.
 */
package com.veldafen.bean;

/**
 * 用户在线信息
 */
public class UserOnlineInfo {
    /**可以点赞*/
    public static final int UPVOTE_AVAILABLE = 1;
    /**不可点赞-该用户未开启在线状态*/
    public static final int UPVOTE_NO_OPEN = 0;
    /**未开启在线状态*/
    public static final int UPVOTE_MYSELF_NO_OPEN = 9;
    /**不可点赞-只能为别人点赞*/
    public static final int UPVOTE_FOR_MYSELF = 2;
    /**不可点赞-今日点赞超量*/
    public static final int UPVOTE_OVER_LIMIT = 3;

    /**
     * A new instance reads 0 here, which equals UPVOTE_NO_OPEN, so an unset status looks as if the
     * user has not turned on online status.
     */
    int upvoteStatus;		//点赞状态-1可以点赞、0该用户未开启在线状态、2自己对自己点赞、3点赞超量
    long upvoteCount;         //点赞数量
    String nickname;		//用户昵称
    /**
     * logo is an int, not a path or URL string, and defaults to 0.
     */
    int logo;			//头像
    String signature;		//个性签名	--ID
    String user_id;

    public int getUpvoteStatus() {
        return upvoteStatus;
    }

    public void setUpvoteStatus(int upvoteStatus) {
        this.upvoteStatus = upvoteStatus;
    }

    public long getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(long upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The accessor names keep the underscore of the user_id field, so mapping by name must use
     * getUser_id and setUser_id.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "UserOnlineInfo{" +
                "upvoteStatus=" + upvoteStatus +
                ", upvoteCount=" + upvoteCount +
                ", nickname='" + nickname + '\'' +
                ", logo=" + logo +
                ", signature='" + signature + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
