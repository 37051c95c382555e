/*
 * Reports the device's network state and addresses through Android system services, mapping the
 * active connection to the TYPE_ constants that getConnectivityStatus returns and that
 * isConnectNetwork and getNetworkClass build on. getExternalIP asks a public IP echo service over
 * Retrofit and reports later through ExternalIPListener, while getUserIP and getMacAddress read
 * local values synchronously. The methods share no state, and failures are logged or printed and
 * turned into false, empty, null or TYPE_NOT_CONNECTED rather than thrown.
 */
package com.lantatix.common.util;

import com.lantatix.core.util.Logger;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

/**
 * <p>
 * Utility Class for network depended services
 * </p>
 *
 */
public class NetworkUtil {
	/**
	 * Values returned by getConnectivityStatus; getNetworkClass maps them to its own numbers.
	 */
	public static final int TYPE_NOT_CONNECTED = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	
	
	
	/**
	 * Query connectivity status of ConnectivityManager
	 * 
	 * @param ctx
	 * @return
	 */
	public static int getConnectivityStatus(Context ctx) {
		ConnectivityManager connec = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Null when no network is active, which maps straight to TYPE_NOT_CONNECTED.
		NetworkInfo networkInfo = connec.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return TYPE_WIFI;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return TYPE_MOBILE;
			}
		} else {
			return TYPE_NOT_CONNECTED;
		}
		// An active network that is neither Wi-Fi nor mobile, such as Ethernet, also ends here, so
		// isConnectNetwork reports it as not connected.
		return TYPE_NOT_CONNECTED;
	}
	/**
	 * get the external IP
	 * @param context
	 */
	public static void getExternalIP(Context context, final ExternalIPListener externalIPListener) {
		// Only the scheme, host and port of this URL are used as the base URL; the JSON format flag
		// comes from the @GET path of CheckExternalIPService.
		RetrofitHelper.getRetrofit(context, System.getProperty("ipify.server", "https://api.ipify.org"))
                .create(CheckExternalIPService.class)
                .doCheck()
                .enqueue(new Callback<JsonObject>() {
			// Retrofit calls this for every HTTP reply, error codes included, so success is
			// checked here rather than assumed.
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				try {
					Logger.e("response.isSuccessful() : "+response.isSuccessful());
					Logger.e("response.toString() : "+response.toString());
					if(response.isSuccessful()) {
						JsonObject jsonObj = response.body();
						if(jsonObj != null) {
							Logger.e(jsonObj.toString());
							// Throws when the body has no "ip" member, because get returns null;
							// the catch then leads to onLoad(null) below.
							String ip = jsonObj.get("ip").getAsString();
							if(!TextUtils.isEmpty(ip) && externalIPListener != null) {
								externalIPListener.onLoad(ip);
								return;
							}
						}
					}


				} catch (Exception e) {
					Logger.printStackTrace(e);
				}

				// Reached on a non-2xx status, an empty body, an empty ip, a parse error or a null
				// listener.
				if (externalIPListener != null)
					externalIPListener.onLoad(null);
			}

			// Called on transport failures such as no connection or a timeout, when there is no
			// response body to read.
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				if (externalIPListener != null)
					externalIPListener.onLoad(null);

				Logger.e("onErrorResponse : "+t.getMessage());
			}
		});

	}
	/**
	 * device using a Wi-FI or Not?
	 * @param context
	 * @return
	 */
	public static boolean isWiFi(Context context) {
        try	{
			// The check is against PERMISSION_DENIED, so only a granted permission passes. With no
			// active network, getActiveNetworkInfo returns null, the call below throws, and the
			// catch leads to false.
			if ( ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_DENIED) {
				return (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI);
			}
        }
        catch(Exception ee)		{	ee.printStackTrace();		}
        return false;
	}

	/**
	 * network is connected ?
	 * @param context
	 * @return
	 */
	public static boolean isConnectNetwork(Context context) {
		// True for Wi-Fi and mobile only, since getConnectivityStatus folds every other type into
		// TYPE_NOT_CONNECTED.
		return (getConnectivityStatus(context)!=TYPE_NOT_CONNECTED);
	}

    /**
     * 네트워크 종류 숫자로 반환
     * @param context
     * @return
     */
    public static int getNetworkType(Context context){
        return TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * 네트워크 종류 숫자로 반환2
     * @param ctx
     * @return
     */
    public static int getNetworkClass(Context ctx) {
        // Example: Wi-Fi gives TYPE_WIFI and returns 2, mobile returns 6, and no network or any
        // other type returns 0.
        int type = getConnectivityStatus(ctx);
        switch (type) {
            case TYPE_WIFI:
                return 2;
            case TYPE_MOBILE:
                return 6;
            case TYPE_NOT_CONNECTED:
            default:
                return 0;
        }
    }
    /**
     * MAC 주소
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
    	String mac=null;
    	try {
    	    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	    WifiInfo info = manager.getConnectionInfo();
    	    // Any exception on the way here is logged and leaves mac null.
    	    mac = info.getMacAddress();
    	} catch (Exception e) {
    		Logger.printStackTrace(e);
    	} 
    	// Callers always get a string: null or empty becomes "".
    	if(TextUtils.isEmpty(mac)) {
    		mac ="";
    	}
    	return mac;
    }
	
	/**
	 * 유져의 IP를 호출한다.
	 * @param context
	 * @return
	 */
	public static String getUserIP(Context context, String userIP) {
		// A non-empty address from the caller is returned unchanged; otherwise the Wi-Fi address
		// is tried, then a scan of the network interfaces.
		String ip=userIP;
		try {
			if(TextUtils.isEmpty(ip)) {
				if( ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_DENIED)
				{
					WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
					if(!TextUtils.isEmpty(ip) && !"0.0.0.0".equalsIgnoreCase(ip)) {
						Logger.e("WifiManager ip : "+ip);
						return ip;
					}
				}
			} else {
				return ip;
			}
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		
		try {
			// Returns the first non-loopback IPv4 address in interface order, for example a
			// cellular address when Wi-Fi is off.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface element = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = element.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress.isLoopbackAddress() || !(inetAddress instanceof Inet4Address)) {}
					else {
						// Only IPv4 addresses are used, in their own textual form.
						ip = inetAddress.getHostAddress();
						if(!TextUtils.isEmpty(ip) && !"0.0.0.0".equalsIgnoreCase(ip)) {
							Logger.e("NetworkInterface ip : "+ip);
							return ip;
						}
					}
				}
			}
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		return ip;
	}
	
	/**
	 * Retrofit service used by getExternalIP; Gson parses the reply into the JsonObject from which
	 * "ip" is read.
	 */
	public interface CheckExternalIPService {
		@GET("/?format=json") Call<JsonObject> doCheck();
	}

	/**
	 * Receives the external IP, or null when it couldn't be obtained.
	 */
	public interface ExternalIPListener {
		void onLoad(String value);
	}
}
