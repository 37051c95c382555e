/*
 * Collects a prize winner's player id, name, address and phone with the round number, rank and
 * registration time; only the gift is private, behind a getter and setter.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;

public class WinnerInfoData implements Serializable {

    public String player_id = null;
    public String player_name = null;
    public String address  = null;
    public String address_detail = null;
    public String phone = null;
    private String gift = null;
    public int no = 0;
    public long rank = 0;
    public long register_date = 0;

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }
}
