/*
 * Groups a user's asset totals with two separate record lists, one for balance and one for score,
 * so each history can be read on its own.
 */
package com.valvato.greenbean.award;

import java.util.List;

public class UserGainRecordListBean {
    /**
     * Named userAssetDto, unlike userAsset in the sibling beans, so field-based mapping uses a
     * different key for the same UserAssetBean type.
     */
    private UserAssetBean userAssetDto;
    private List<UserBalanceRecord> balanceRecord;
    private List<UserScoreRecord> scoreRecord;

    public UserAssetBean getUserAssetDto() {
        return userAssetDto;
    }

    public List<UserBalanceRecord> getBalanceRecord() {
        return balanceRecord;
    }

    public void setBalanceRecord(List<UserBalanceRecord> balanceRecord){this.balanceRecord = balanceRecord;}

    public List<UserScoreRecord> getScoreRecord() {
        return scoreRecord;
    }

    public void setScoreRecord(List<UserScoreRecord> scoreRecord){this.scoreRecord = scoreRecord;}

    public void setUserAssetDto(UserAssetBean userAssetDto){this.userAssetDto = userAssetDto;}
}
