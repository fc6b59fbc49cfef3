package com.valvato.greenbean.award;

/**
 * One balance record, parsed with fastjson and handed as JSON to the income page, which shows its
 * amount and date.
 */
public class UserBalanceRecord {
    private double reward;
    private long addTime;

    public double getReward(){return reward;}

    public void setReward(double reward){this.reward = reward;}

    public long getAddTime(){return addTime;}

    public void setAddTime(long addTime){this.addTime = addTime;}
}
