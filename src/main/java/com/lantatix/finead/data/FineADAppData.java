/*
 * Gson-mapped record holding an app's package name and an activation value.
 */
package com.lantatix.finead.data;

import com.lantatix.common.data.GSONData;

public class FineADAppData extends GSONData {
    public String packageName;     //앱 패키지명
    public String sbaActivation;

    public FineADAppData(){

    }

}
