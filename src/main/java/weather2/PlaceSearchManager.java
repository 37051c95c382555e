/*
 * Turns a typed place name into a list of PlaceData and hands it to the PlaceSearchCallback,
 * trying up to three sources in turn. searchPlace queries the Korean place service first. When
 * that yields nothing or fails, searchFinePlace posts the query to the weather server through
 * RetrofitClient. When that also yields nothing and the search is not country-limited,
 * searchByAddressName asks the system geocoder through GeocoderHelper, and handleAddresses reports
 * the result. Each stage clears and refills the shared places list, and each new search cancels
 * the previous in-flight placeCall and geocoder job first.
 */
package weather2;

import weather2.TimeZoneHelper;
import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantatix.util.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import weather.data.PlaceData;
import callback.PlaceSearchCallback;
import weather.geocoder.GeocoderHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 장소 검색 매니저 클래스
 *
 */
public class PlaceSearchManager {
    /**
     * Shared result list: every stage clears it before filling it, and this same list object is
     * passed to callback.onSuccess, so a receiver that keeps the reference will see it change on
     * the next search.
     */
    public final ArrayList<PlaceData> places = new ArrayList<>();
    public final Context context;
    /**
     * May be null; every report to it is guarded, so a null callback just makes searches silent.
     */
    public final PlaceSearchCallback callback;
    /**
     * When true, the fine-server request is limited to Korea and the geocoder fallback is skipped,
     * so an empty result ends in onFailure instead.
     */
    public final boolean countryLimited;
    /**
     * The most recent network request from either searchPlace or searchFinePlace; it is replaced
     * on each call, and cancelled first if it was already enqueued.
     */
    public Call<JsonObject> placeCall;

    /**
     * 생성자
     *
     * @param context Context
     * @param callback 리스너
     * @param isCountryLimited 국가 제한 여부
     */
    public PlaceSearchManager(Context context, PlaceSearchCallback callback, boolean isCountryLimited) {
        this.context = context;
        this.callback = callback;
        this.countryLimited = isCountryLimited;
    }

    /**
     * 위치 텍스트가 변경되었을 때 호출
     *
     * @param searchStr 검색어
     */
    public void onSearchTextChanged(CharSequence searchStr) {
        LogUtil.e("WeatherLibrary", "PlaceSearchManager >> onSearchTextChanged > keyword : " + searchStr);

        // True means no bare jamo was found, so the text is worth searching; e.g. "서울" keeps it
        // true, while "서ㅇ" sets it false at the second character.
        boolean onlyConsonants = true;
        // Empty or null text skips the search and reports failure at once.
        if (!TextUtils.isEmpty(searchStr) && searchStr.length() != 0) {
            // 완성되지 않은 자음/모음이 포함되어 있으면 검색하지 않음
            char[] alphabets = new char[]{'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ',
                    'ㅌ', 'ㅍ', 'ㅎ'};
            char[] vowels = new char[]{'ㅏ', 'ㅐ', 'ㅑ', 'ㅒ', 'ㅓ', 'ㅔ', 'ㅕ', 'ㅖ', 'ㅗ', 'ㅘ', 'ㅙ', 'ㅚ', 'ㅛ', 'ㅜ', 'ㅝ', 'ㅞ',
                    'ㅟ', 'ㅠ', 'ㅡ', 'ㅢ', 'ㅣ'};

            // The first bare jamo found ends the scan, so the text is walked at most once.
            for (int i = 0; i < searchStr.length(); i++) {
                char c = searchStr.charAt(i);

                // The bounds 19 and 21 match the lengths of the consonant and vowel tables.
                for (int j = 0; j < 19; j++) {
                    if (alphabets[j] == c) {
                        onlyConsonants = false;
                        break;
                    }
                }

                // Vowels are checked only if the character was not already matched as a consonant.
                if (onlyConsonants) {
                    for (int j = 0; j < 21; j++) {
                        if (vowels[j] == c) {
                            onlyConsonants = false;
                            break;
                        }
                    }
                }

                if (!onlyConsonants) {
                    break;
                }
            }

            // Searches with useCountryCode true, so Korean results must contain the typed text.
            if (onlyConsonants) {
                this.searchPlace(searchStr.toString(), true);
            }

        } else if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * 장소 검색(FINE 서버 이용)
     *
     * @param query 검색어
     */
    public void searchFinePlace(String query) {
        // Queries shorter than two characters are ignored, and no callback fires for them.
        if (!TextUtils.isEmpty(query) && query.length() > 1) {
            // Cancels the previous request so its late response cannot clear places; a cancelled
            // call reaches onFailure, which then does nothing.
            if (placeCall != null && placeCall.isExecuted()) {
                placeCall.cancel();
            }

            // Also stops any running geocoder lookup; a failure here is only logged, so the new
            // search still goes ahead.
            try {
                GeocoderHelper.Companion.cancelJob();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // Request body: the device language, the keyword and, for country-limited searches,
            // limitByCountry set to KR.
            JsonObject json = new JsonObject();
            json.addProperty("langCode", Locale.getDefault().getLanguage());
            json.addProperty("keyword", query);

            if (countryLimited) {
                json.addProperty("limitByCountry", "KR");
            }

            // Goes through the shared RetrofitClient, so the request carries that client's locale
            // and gzip handling.
            placeCall = RetrofitClient.getInstance().getService().getPlaceSearch(json);
            placeCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    try {
                        // Cleared before parsing, so a failed parse leaves it empty and the
                        // finally block falls back.
                        places.clear();

                        if (response.isSuccessful() && response.body() != null) {
                            JsonObject object = response.body();
                            JsonUtil jsonUtil = JsonUtil.getInstance();

                            if (!jsonUtil.isJsonEmpty(object)) {
                                LogUtil.e("WeatherLibrary", "PlaceSearchManager >> Fine > response object : " + object.toString());

                                // Only resultCode "0000" is treated as success; any other code
                                // leaves places empty.
                                if ("0000".equals(jsonUtil.getAsString(object, "resultCode"))) {
                                    object = jsonUtil.getAsJsonObject(object, "data");
                                    JsonArray jsonArray = jsonUtil.getAsJsonArray(object, "places");

                                    if (!jsonUtil.isJsonEmpty(jsonArray)) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            object = jsonArray.get(i).getAsJsonObject();

                                            String address = jsonUtil.getAsString(object, "fullName");
                                            String addressName = jsonUtil.getAsString(object, "shortName");

                                            // Entries lacking both names are dropped; if only one
                                            // is present it fills both fields, e.g. shortName
                                            // "Paris" with no fullName gives address and full
                                            // address both "Paris".
                                            if (!TextUtils.isEmpty(address) || !TextUtils.isEmpty(addressName)) {
                                                PlaceData item = new PlaceData();
                                                String id = jsonUtil.getAsString(object, "placeId");
                                                // Keys get a userPlace_ prefix, e.g. placeId 42
                                                // becomes userPlace_42.
                                                item.setKey("userPlace_" + id);

                                                double lat = jsonUtil.getAsDouble(object, "latitude");
                                                double lon = jsonUtil.getAsDouble(object, "longitude");
                                                item.setLatitude(lat);
                                                item.setLongitude(lon);

                                                if (!TextUtils.isEmpty(address)) {
                                                    item.setFullAddress(address);
                                                    if (TextUtils.isEmpty(addressName)) {
                                                        item.setAddress(address);
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(addressName)) {
                                                    item.setAddress(addressName);
                                                    if (TextUtils.isEmpty(address)) {
                                                        item.setFullAddress(addressName);
                                                    }
                                                }

                                                // Unlike the Korean search, the time zone here is
                                                // derived from the coordinates.
                                                String timezoneId = TimeZoneHelper.latLngToTimezoneString(lat, lon);
                                                item.setTimezone(timezoneId);

                                                places.add(item);
                                            }
                                        }

                                        // Success is reported inside the try; the finally block
                                        // below only acts when nothing was added.
                                        if (!places.isEmpty() && callback != null) {
                                            callback.onSuccess(places);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    } finally {
                        // With no places, an unrestricted search falls back to the geocoder and a
                        // country-limited one reports failure.
                        if (places.isEmpty() && !countryLimited) {
                            searchByAddressName(query);
                        } else if (places.isEmpty() && callback != null) {
                            callback.onFailure();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A cancelled call belongs to a superseded search, so it triggers neither a
                    // fallback nor a failure.
                    if (!call.isCanceled()) {
                        if (places.isEmpty() && !countryLimited) {
                            searchByAddressName(query);
                        } else if (countryLimited && callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            });
        }
    }

    /**
     * 장소 검색 메인
     *
     * @param query 검색어
     * @param useCountryCode 주소에 검색어 포함 여부 확인
     */
    public void searchPlace(final String query, final boolean useCountryCode) {
        LogUtil.e("WeatherLibrary", "PlaceSearchManager >> searchPlace > query : " + query);

        // An empty query does nothing and reports nothing.
        if (!TextUtils.isEmpty(query)) {
            if (placeCall != null && placeCall.isExecuted()) {
                placeCall.cancel();
            }

            try {
                GeocoderHelper.Companion.cancelJob();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // VWorld (Korea) 서버 이용
            placeCall = PlaceServiceHolder.getInstance().getService().getPlaceSearch(query);

            placeCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    try {
                        // Cleared first so the finally block can tell whether this source produced
                        // anything.
                        places.clear();

                        // The payload sits under a top-level response object whose status must be
                        // OK.
                        if (response.isSuccessful() && response.body() != null && response.body().has("response")) {
                            JsonUtil jsonUtil = JsonUtil.getInstance();
                            JsonObject resObj = jsonUtil.getAsJsonObject(response.body(), "response");

                            LogUtil.e("WeatherLibrary", "PlaceSearchManager >> vworld > response object : " + resObj.toString());

                            if ("OK".equalsIgnoreCase(jsonUtil.getAsString(resObj, "status"))) {
                                JsonObject resultObj = jsonUtil.getAsJsonObject(resObj, "result");
                                JsonArray ja = jsonUtil.getAsJsonArray(resultObj, "items");

                                if (ja != null) {
                                    ArrayList<String> addresses = new ArrayList<>();

                                    for (JsonElement e : ja) {
                                        JsonObject item = e.getAsJsonObject();

                                        // Items without a point are skipped; y is read as latitude
                                        // and x as longitude.
                                        JsonObject point = jsonUtil.getAsJsonObject(item, "point");
                                        if (point != null) {
                                            double lat = jsonUtil.getAsDouble(point, "y");
                                            double lon = jsonUtil.getAsDouble(point, "x");

                                            String id = jsonUtil.getAsString(item, "id");
                                            String address = null;

                                            JsonObject addressObj = jsonUtil.getAsJsonObject(item, "address");
                                            if (addressObj != null) {
                                                // Only the parcel address is used as the place name.
                                                address = jsonUtil.getAsString(addressObj, "parcel");
                                            }


                                            // Rejects an empty address, the bare province name
                                            // and, when useCountryCode is set, any address not
                                            // containing the query; the containment test runs on
                                            // the untrimmed address.
                                            if (!TextUtils.isEmpty(address)
                                                    && !"제주특별자치도".equals(address)
                                                    && address != null && (!useCountryCode || address.contains(query))) {
                                                try {
                                                    // Drops a trailing lot number, e.g. "서울특별시 종로구 청운동
                                                    // 1-2" becomes "서울특별시 종로구 청운동"; a last token like
                                                    // "산12" is dropped too, and a one-token address is
                                                    // kept as is.
                                                    String[] arr = address.split(" ");

                                                    int length = arr.length;
                                                    if (length > 1) {
                                                        String extraNumber = arr[(length - 1)];
                                                        if (Pattern.matches("^[0-9-]*$", extraNumber) || Pattern.matches("^산[0-9-]*$", extraNumber)) {
                                                            StringBuilder nAddress = new StringBuilder();

                                                            for (int i = 0; i < length - 1; ++i) {
                                                                nAddress.append(arr[i]).append(" ");
                                                            }
                                                            address = nAddress.toString().trim();
                                                        }
                                                    }
                                                } catch (Exception e2) {
                                                    LogUtil.printStackTrace(e2);
                                                }

                                                // The trimmed address is the dedupe key, so several
                                                // lots in the same neighbourhood collapse into the
                                                // first item seen.
                                                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(id) && !addresses.contains(address)) {
                                                    PlaceData pdItem = new PlaceData();
                                                    pdItem.setKey(id);
                                                    pdItem.setLatitude(lat);
                                                    pdItem.setLongitude(lon);
                                                    pdItem.setFullAddress(address);
                                                    pdItem.setAddress(address);
                                                    // Every item from this source gets the fixed
                                                    // Asia/Seoul zone rather than one derived from its
                                                    // coordinates.
                                                    pdItem.setTimezone("Asia/Seoul");
                                                    places.add(pdItem);

                                                    addresses.add(address);
                                                }
                                            }
                                        }
                                    }

                                    if (!places.isEmpty() && callback != null) {
                                        callback.onSuccess(places);
                                    }
                                }
                            } else {
                                // A non-OK status is only logged; places stays empty and the
                                // finally block moves on to the fine server.
                                String status = jsonUtil.getAsString(resObj, "status");
                                if (!TextUtils.isEmpty(status)) {
                                    LogUtil.e("SEARCH_PLACE", status);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    } finally {
                        // Any empty outcome, whether from a bad status, a parse error or
                        // filtering, hands the query to searchFinePlace, which itself ignores
                        // queries shorter than two characters.
                        if (places.isEmpty()) {
                            searchFinePlace(query);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A network failure also falls through to the fine server unless this call was
                    // cancelled by a newer search.
                    if (!call.isCanceled()) {
                        searchFinePlace(query);
                    }
                }
            });
        }
    }

    /**
     * 장소 검색(System Address)
     *
     * @param query 검색어
     */
    public final void searchByAddressName(String query) {
        // Results arrive through the listener registered on GeocoderHelper.Companion and are
        // passed to handleAddresses.
        GeocoderHelper.Companion.fromLocationNameTask(context, query);
        GeocoderHelper.Companion.setResultListener(list -> {
            handleAddresses(list);
        });
    }

    /**
     * 주소지 조회 후 적용
     *
     * @param addresses 주소 리스트
     */
    private void handleAddresses(List<Address> addresses) {
        try {
            // A null list throws inside the try, and the finally block then reports failure.
            places.clear();

            if (addresses.size() > 0) {
                for (Address addr : addresses) {
                    // Addresses without an admin area are skipped, which also guarantees that the
                    // title below is always set.
                    if (!TextUtils.isEmpty(addr.getAdminArea())) {
                        PlaceData item = new PlaceData();
                        // The key joins the two coordinates directly, e.g. 37.5 and 127.0 give
                        // userPlace_37.5127.0.
                        item.setKey("userPlace_" + addr.getLatitude() + addr.getLongitude());
                        item.setLatitude(addr.getLatitude());
                        item.setLongitude(addr.getLongitude());
                        item.setFullAddress(addr.getAddressLine(0));

                        String title = null;
                        // The title is the country name plus the most specific area available, so
                        // a sub-locality wins over a locality, and so on down to the admin area.
                        if (!TextUtils.isEmpty(addr.getSubLocality())) {
                            title = addr.getCountryName() + " " + addr.getSubLocality();
                        } else if (!TextUtils.isEmpty(addr.getLocality())) {
                            title = addr.getCountryName() + " " + addr.getLocality();
                        } else if (!TextUtils.isEmpty(addr.getSubAdminArea())) {
                            title = addr.getCountryName() + " " + addr.getSubAdminArea();
                        } else if (!TextUtils.isEmpty(addr.getAdminArea())) {
                            title = addr.getCountryName() + " " + addr.getAdminArea();
                        }

                        if (!TextUtils.isEmpty(title)) {
                            item.setAddress(title);

                            String timezoneId = TimeZoneHelper.latLngToTimezoneString(addr.getLatitude(), addr.getLongitude());
                            item.setTimezone(timezoneId);

                            places.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            // Unlike the other stages, this one always reports when a callback exists, with
            // failure for an empty list.
            if (callback != null) {
                if (places.isEmpty()) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(places);
                }
            }
        }
    }
}
