/*
 * Parsed CPI ad list plus its cache lifetime in seconds, zero by default.
 */
package com.lantatix.finead.loader.data;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

public class FineCPIResponse extends GSONData {
	public ArrayList<FineCPIAD> ads;
	public long maxAgeSec = 0; //cache time (seconds)
}
