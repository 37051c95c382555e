package com.jalvano.feature.data;

import com.lantatix.common.data.GSONData;
import android.text.TextUtils;

import java.security.MessageDigest;

public class ThemeHistory extends GSONData {

	public String title;
	public String thumbImage;
	public int type;
	public int index;
	public String hashKey;

	/**
	 * The entry as Gson JSON, which getHashKey hashes for image entries without a stored key.
	 */
	public String toJsonString() {
		return toString();
	}
	
	public static final int TYPE_IMAGE = 1002;
	public static final int TYPE_COLOR = 1004;
	public static final int TYPE_DESIGN = 1005;

	/**
	 * Non-image entries always get a key from type and index, e.g. type 1004 with index 10 gives
	 * "03ec_000a".
	 */
	public String getHashKey() {
		if (this.type != ThemeHistory.TYPE_IMAGE) {
			return String.format("%04x_%04x", type, index);
		}
		if (TextUtils.isEmpty(hashKey)) {
			// image entries without a stored key use the MD5 of their JSON
			String jsonString = toJsonString();
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(jsonString.getBytes("UTF-8"));
				byte[] messageDigestBytes = messageDigest.digest();
				StringBuilder hexString = new StringBuilder();
				for (byte messageDigestByte : messageDigestBytes) {
					// The 0xFF mask keeps negative bytes to two hex digits.
					hexString.append(String.format("%02x", messageDigestByte & 0xFF));
				}
				return hexString.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Reached only when hashing throws; it returns the JSON text itself.
			return jsonString;
		} else {
			return hashKey;
		}
	}

	public void setHashKey(String hashKey) {
		this.hashKey = hashKey;
	}
}
