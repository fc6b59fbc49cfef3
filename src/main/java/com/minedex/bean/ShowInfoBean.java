/*
 * Holds the show's data under the reply envelope. Both the envelope's data and every show field
 * have setters, so a show can be built or changed in code as well as read from a reply.
 */
package com.minedex.bean;

/** Reply of mkhq/show/info: the next or running show. */
public class ShowInfoBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner, non-static class, so creating one in code needs an enclosing instance, as
     * in outer.new Data(), before it is passed to setData.
     */
    public class Data {
        private int id;
        private String title;
        /** Prize text as shown, e.g. "Rs 1000". */
        private String prize;
        /** Start time in epoch milliseconds. */
        private long planTime;
        private String bgImage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public long getPlanTime() {
            return planTime;
        }

        public void setPlanTime(long planTime) {
            this.planTime = planTime;
        }

        public String getBgImage() {
            return bgImage;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }
    }
}
