/*
 * Records one change to a user's assets: whether it was self-initiated, who benefits, how much
 * balance and score moved, the task involved and when it happened.
 */
package com.valvato.greenbean.award;

public class UserGainRecordBean {

    private int atype;
    private int initiative;//是否主动发起
    private String operationId;
    private String beneficiaryId;//受益人ID
    /**
     * Signed, so a decrease is a negative value; one entry is capped by the int range of about 2.1
     * billion either way.
     */
    private int reward;//增加或减少的余额
    private int score;//增加的分数
    private int taskId;
    /**
     * A long, so values past the int limit fit; no unit is fixed here.
     */
    private long addTime;

    public void setAtype(int atype){this.atype = atype;}

    public int getAtype(){return atype;}

    public void setInitiative(int initiative){this.initiative = initiative;}

    public int getInitiative(){return initiative;}

    public void setOperationId(String operationId){this.operationId = operationId;}

    public String getOperationId(){return operationId;}

    public void setBeneficiaryId(String beneficiaryId){this.beneficiaryId = beneficiaryId;}

    public String getBeneficiaryId(){return beneficiaryId;}

    public void setReward(int reward){this.reward = reward;}

    public int getReward(){return reward;}

    public void setScore(int score){this.score = score;}

    public int getScore(){return score;}

    public void setTaskId(int taskId){this.taskId = taskId;}

    public int getTaskId(){return taskId;}

    public void setAddTime(long addTime){this.addTime = addTime;}

    public long getAddTime(){return addTime;}
}
