/*
 * Response bean for the live-info call: BaseBean's status fields plus a nested Data payload
 * holding lifePoints, a String onlineUsers and refreshFreq.
 */
package com.minedex.bean;

public class OtherInfoBean extends BaseBean {

    /**
     * Null until set or filled from a response, so getData can return null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so building one by hand needs an enclosing bean, as in bean.new
     * Data().
     */
    public class Data {
        private int lifePoints;
        private String onlineUsers;
        private int refreshFreq;

        public int getLifePoints() {
            return lifePoints;
        }

        public void setLifePoints(int lifePoints) {
            this.lifePoints = lifePoints;
        }

        public String getOnlineUsers() {
            return onlineUsers;
        }

        public void setOnlineUsers(String onlineUsers) {
            this.onlineUsers = onlineUsers;
        }

        public int getRefreshFreq() {
            return refreshFreq;
        }

        public void setRefreshFreq(int refreshFreq) {
            this.refreshFreq = refreshFreq;
        }
    }
}
