/*
 * Carries a check-in summary: a day count, an int check-in flag and a list of scores.
 */
package com.valvato.greenbean.award;

import java.util.List;

public class CheckInInfo {
    private int durationDay;
    private int isCheckIn;
    /**
     * The setter stores the list reference it is given, so later changes to that list show here;
     * the field is null until set.
     */
    private List<Integer> score;

    public void setDurationDay(int durationDay){this.durationDay = durationDay;}

    public int getDurationDay(){return durationDay;}

    public void setIsCheckIn(int isCheckIn){this.isCheckIn = isCheckIn;}

    public int getIsCheckIn(){return isCheckIn;}

    public void setScore(List<Integer> score){this.score = score;}

    public List<Integer> getScore(){return score;}

}
