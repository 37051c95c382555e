/*
 * Carries a ranked theme keyword list, where each item pairs a keyword with its rank change. The
 * rank change holds either a real movement or one of two sentinel values. Items count as equal
 * when their keywords match, so list lookups such as contains or indexOf find an entry by keyword
 * alone.
 */
package com.jalvano.feature.network.data;

import androidx.annotation.Nullable;

import com.lantatix.common.data.GSONData;

import java.util.List;

public class FineAppRankKeywordResult extends GSONData {
    /**
     * Sentinel for "no rank change known"; it is also the default for every new item.
     */
    public static final int NULL = -999;
    /**
     * Sentinel marking a keyword that is new to the ranking.
     */
    public static final int NEW = 999;

    public List<KeywordItem> themeKeywordRank;

    public static class KeywordItem extends GSONData {
        public String keyword;
        public int rankChange = NULL;

        /**
         * Leaves keyword null and rankChange at NULL until the setters run.
         */
        public KeywordItem(){}

        /**
         * Only the keyword is compared, so two items with different rank changes are still equal;
         * any other type falls back to the inherited equality.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if(obj instanceof KeywordItem){
                return keyword.equals(((KeywordItem)obj).keyword);
            }else{
                return super.equals(obj);
            }
        }

        public String getKeyword(){
            return keyword;
        }

        public int getRankChange(){
            return rankChange;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setRankChange(int rankChange) {
            this.rankChange = rankChange;
        }

        public KeywordItem(String keyword){
            this.keyword = keyword;
        }
    }
}
