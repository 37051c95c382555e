/*
 * Mutable holder for one battery reading: percent, status text and remaining-time text. It has a
 * getter and setter per field and no validation, so fields that are never set read as 0 or null.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer;

/**
 * Optimizer Noti에서 사용할 데이터클래스
 */
public class OptimizerNotiData {

    private int batteryPercent;
    private String batteryStatusText;
    private String batteryTimeText;

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public String getBatteryStatusText() {
        return batteryStatusText;
    }

    public String getBatteryTimeText() {
        return batteryTimeText;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public void setBatteryStatusText(String batteryStatusText) {
        this.batteryStatusText = batteryStatusText;
    }

    public void setBatteryTimeText(String batteryTimeText) {
        this.batteryTimeText = batteryTimeText;
    }
}
