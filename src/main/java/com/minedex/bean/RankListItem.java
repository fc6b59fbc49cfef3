package com.minedex.bean;

/** One player of a rank or winner list; rank is not sent but numbered by the list screen. */
public class RankListItem {
    private String nickname;
    private String avatar;
    /** Winnings as text, e.g. "333.33". */
    private String income;
    private int rank;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIncome() {
        return income;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
