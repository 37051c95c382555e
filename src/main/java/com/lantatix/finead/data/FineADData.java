/*
 * Result of a successful ad load, created through Builder and linked to the loader that produced
 * it. Log text can be attached later, and the reward flag is taken from that loader.
 */
package com.lantatix.finead.data;

import com.lantatix.common.data.GSONData;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.loader.FineADLoader;

public class FineADData extends GSONData {
    private FineADLoader fineADLoader;      //어떤 FineADLoader 를 통해 얻어낸 FineADData 인지
    private String log;

    /**
     * The Builder fills one instance in place, so build returns the same object each time, and
     * setter calls made after build still change it.
     */
    public static class Builder {

        public final FineADData data;

        /**
         * Builder
         */
        public Builder() {
            data = new FineADData();
        }


        public Builder setFineADLoader(FineADLoader fineADLoader){
            data.fineADLoader = fineADLoader;
            return Builder.this;
        }

        /**
         * build
         *
         * @return FineADData
         */
        public FineADData build() {
            return data;
        }
    }

    /**
     * Asks the loader; gives false when no loader was set or the loader's check throws.
     */
    public boolean isRewardAD(){
        try {
            if(fineADLoader != null){
                return fineADLoader.isRewardAD();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }
    public FineADLoader getFineADLoader(){
        return fineADLoader;
    }

    public String getLog(){
        return log;
    }
    public void setLog(String log){
        this.log = log;
    }
}
