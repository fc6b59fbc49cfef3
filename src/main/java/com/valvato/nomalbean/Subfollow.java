package com.valvato.nomalbean;

/**
 * Answer to a follow or unfollow; status "1" means it was done.
 */
public class Subfollow {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
