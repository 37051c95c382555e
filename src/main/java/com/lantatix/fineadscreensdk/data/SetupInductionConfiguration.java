/*
 * Holds one read-only option id; toString renders it as JSON.
 */
package com.lantatix.fineadscreensdk.data;

public class SetupInductionConfiguration extends GSONData {
	private String setupInductionOptionId;

    public String getSetupInductionOptionId() {
        return setupInductionOptionId;
    }
}
