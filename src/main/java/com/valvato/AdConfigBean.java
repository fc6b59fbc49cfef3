/*
 * Response model for the ad configuration request, holding a code and a data object with a cache
 * time and two interval counts.
 */
package com.valvato;

public class AdConfigBean {


    /**
     * code : 1
     * data : {"cacheTime":60000,"intervalDg":15,"intervalOb":5}
     */

    public String code;
    public Data data;


    public class Data {
        /**
         * cacheTime : 60000
         * intervalDg : 15
         * intervalOb : 5
         */

        public Long cacheTime;
        public Integer intervalDg;
        public Integer intervalOb;
    }
}
