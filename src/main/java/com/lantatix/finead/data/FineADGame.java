/*
 * Gson-mapped game entry with an id, a name, image and play URLs, a callback URL and a company
 * type; it can also be built by hand. FineADConfig records game ids from this class in its
 * clicked-game list.
 */
package com.lantatix.finead.data;

import com.lantatix.common.data.GSONData;

public class FineADGame extends GSONData {

    /**
     * Sets only the id, name and icon, filling one instance in place; the other fields stay at
     * their defaults (null or false).
     */
    static public class Builder {

        public final FineADGame game;

        /**
         * Builder
         */
        public Builder() {
            game = new FineADGame();
        }


        public Builder setID(String id) {
            game.id = id;
            return Builder.this;
        }

        public Builder setGameName(String name) {
            game.gameName = name;
            return Builder.this;
        }


        public Builder setIcon(String icon) {
            game.iconImageUrl = icon;
            return Builder.this;
        }

        /**
         * build
         *
         * @return FineADGame
         */
        public FineADGame build() {
            return game;
        }
    }


    public String id;

    public boolean isNew;
    public String iconImageUrl;
    public String wideImageUrl;
    public String playUrl;
    public String gameName;
    public String gameEndCallbackApiUrl;

    public String companyType;

    public FineADGame(){
    }

    public String getCompanyType(){
        return companyType;
    }
    public boolean isInappGame(){
        // Any company type other than the one compared here, including null, counts as in-app; the
        // comparison ignores letter case.
        return !("MOVI_SOFT".equalsIgnoreCase(companyType));
    }

    public String getWideImage(){
        return wideImageUrl;
    }
    public String getIcon() {
        return iconImageUrl;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getLink() {
        return playUrl;
    }

    public String getId() {
        return id;
    }

    public String getName(){
        return gameName;
    }
    public String getGameEndCallbackApiUrl(){
        return gameEndCallbackApiUrl;
    }
}
