package com.valvato.greenbean.award;

/**
 * A user's balance (reward) and coins (score), both as text.
 */
public class UserAssetBean {

    private String reward;
    private String score;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
