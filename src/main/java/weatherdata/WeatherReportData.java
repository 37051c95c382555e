/*
 * Carries one weather alert as a plain mutable bean: each field has a getter and setter pair,
 * nothing is validated, and unset fields stay null, or 0 for the id.
 */
package weatherdata;

/**
 * A weather alert (weatherNotification): its id, text, detail link and button colours.
 */
public class WeatherReportData {
    /**
     * Defaults to 0 until set; nothing here keeps ids unique across alerts.
     */
    private int notificationId;
    private String title;
    private String contents;
    private String detailUrl;
    /**
     * Both colours are kept as the strings given; nothing here parses or checks their format.
     */
    private String buttonColor;
    private String buttonColorDetail;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getButtonColorDetail() {
        return buttonColorDetail;
    }

    public void setButtonColorDetail(String buttonColorDetail) {
        this.buttonColorDetail = buttonColorDetail;
    }
}
