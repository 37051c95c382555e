/*
 * Holds one pager entry: either a stored humor item with landing URL, image URL, title and
 * description, or a placeholder that loadHumorData creates with only type set to 1 to mark an ad
 * page.
 */
package com.lantatix.fineadscreensdk.screen.loader.humor;

/**
 * 웃긴 자료 이미지 데이터
 */
public class HumorData {

    public String getHumorDescription() {
        return humorDescription;
    }

    public String getHumorImageUrl() {
        return humorImageUrl;
    }

    public String getHumorTitle() {
        return humorTitle;
    }

    public String getHumorUrl() {
        return humorUrl;
    }

    /**
     * HumorContentsLoader switches on this value; placeholders leave every other field null.
     */
    public int getType() {
        return type;
    }

    /**
     * 웃긴 자료 출처
     */
    private String humorUrl;
    /**
     * 웃긴 자료 이미지 주소
     */
    private String humorImageUrl;
    /**
     * 웃긴 자료 내용 제목
     */
    private String humorTitle;
    /**
     * 웃긴 자료에 대한 설명
     */
    private String humorDescription;

    /**
     * 0 : humor, 1: ad banner
     */
    private int type;

    public void setHumorDescription(String humorDescription) {
        this.humorDescription = humorDescription;
    }

    public void setHumorImageUrl(String humorImageUrl) {
        this.humorImageUrl = humorImageUrl;
    }

    public void setHumorTitle(String humorTitle) {
        this.humorTitle = humorTitle;
    }

    public void setHumorUrl(String humorUrl) {
        this.humorUrl = humorUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

}
