package com.minedex.bean;

/** How many players chose one option (1-based) of a closed question. */
public class OptionDistribution {
    private int option;
    private int chooseCount;

    public int getChooseCount() {
        return chooseCount;
    }
}
