package com.valvato.greenbean.award;

/**
 * One coin record, parsed with fastjson and handed as JSON to the income page, which shows its
 * coins and date.
 */
public class UserScoreRecord {
    private int score;
    private long addTime;

    public int getScore(){return score;}

    public void setScore(int score){this.score = score;}

    public long getAddTime(){return addTime;}

    public void setAddTime(long addTime){this.addTime = addTime;}
}
