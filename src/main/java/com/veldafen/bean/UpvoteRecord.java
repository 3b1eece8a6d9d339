/*
 * Holds one batch of upvote results: totals for the whole record plus a list of UpvoteItem
 * entries, each being one vote with its score, times and voter name. The record and its items are
 * plain holders with getters, setters and toString, and the record's toString includes every
 * item's own toString through the list.
 */
package com.veldafen.bean;

import java.util.List;

public class UpvoteRecord {
    /**
     * Counts and totals are longs, while each item's score is an int; nothing here ties totalCount
     * to the list's size.
     */
    long totalCount;  //总条数
    long upvoteInte; //总点赞积分
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    List<UpvoteItem> upvoteList;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getUpvoteInte() {
        return upvoteInte;
    }

    public void setUpvoteInte(long upvoteInte) {
        this.upvoteInte = upvoteInte;
    }

    public List<UpvoteItem> getUpvoteList() {
        return upvoteList;
    }

    public void setUpvoteList(List<UpvoteItem> upvoteList) {
        this.upvoteList = upvoteList;
    }

    @Override
    public String toString() {
        return "UpvoteRecord{" +
                "totalCount=" + totalCount +
                ", upvoteInte=" + upvoteInte +
                ", upvoteList=" + upvoteList +
                '}';
    }

    /**
     * A non-static inner class, so each item can only be created through an enclosing UpvoteRecord
     * instance and keeps a hidden reference to it.
     */
    public class UpvoteItem{
        private int id;		//ID
        private int userId;		//被点赞用户ID
        private int voterUserId;		//点赞者
        private int score;		//点赞积分
        /**
         * Both times are longs whose unit is set by whoever fills the item; each is 0 when never
         * set.
         */
        private long createdTime;		//点赞创建时间
        private long updatedTime;		//点赞更新时间
        private String voterNickname;  //点赞者昵称

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getVoterUserId() {
            return voterUserId;
        }

        public void setVoterUserId(int voterUserId) {
            this.voterUserId = voterUserId;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public String getVoterNickname() {
            return voterNickname;
        }

        public void setVoterNickname(String voterNickname) {
            this.voterNickname = voterNickname;
        }

        @Override
        public String toString() {
            return "UpvoteRecord{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", voterUserId=" + voterUserId +
                    ", score=" + score +
                    ", createdTime=" + createdTime +
                    ", updatedTime=" + updatedTime +
                    ", voterNickname='" + voterNickname + '\'' +
                    '}';
        }
    }

}
