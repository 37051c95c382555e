/*
 * Collects request parameters as a JSON object and turns them into one encoded parameter string:
 * the JSON text is UTF-8 bytes, Base64-encoded, then URL-encoded. The set overloads report failure
 * by returning false and get by returning null, logging the exception instead of throwing.
 */
package app.remote;

import android.util.Base64;

import com.lantatix.util.LogUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class JsonParams{

	public JSONObject json = new JSONObject();
	
	public JsonParams(){
		
	}
	
	/**
	 * Returns null when the key is missing or its value cannot be read as a string.
	 */
	public String get(String key){
		try{
			return json.getString(key);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return null;
	}
	
	// Base64-encodes the JSON text and URL-encodes the result for use as a request parameter
	public String getParam(){
		try {
			// Base64.DEFAULT wraps its output with newline characters, and those along with '+',
			// '/' and '=' are percent-encoded by URLEncoder, so the receiver must URL-decode
			// before Base64-decoding.
			return URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}
	
	
	/**
	 * Returns false only when put throws; the value replaces any earlier value for the same key.
	 */
	public boolean set(String key, String value){
		try{
			json.put(key, value);
			return true;
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}
	
	public boolean set(String key, boolean value){
		try{
			json.put(key, value);
			return true;
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	public boolean set(String key, int value){
		try{
			json.put(key, value);
			return true;
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}
	
	public boolean set(String key, long value){
		try{
			json.put(key, value);
			return true;
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}
	
	@Override
	public String toString(){
		return json.toString();
	}
}
