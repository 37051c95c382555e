package com.lantatix.fineadscreensdk.data;

public class ContentsCategory extends GSONData {
    /**
     * Defaults to group 0 when the JSON gives no group.
     */
    public int group = 0;
    
    public String category;
    
    public String categoryName;

    /**
     * category 그룹되는 이름
     */
    public String categoryGroupName;


    /**
     * 추가적으로 설정할 정보가 있을경우 여기에 넣어서 적용
     */
    public String confingStr;

    public boolean isDefaultSetting;
}
