package weather2;

import com.valdavia.weatherlibrary.interfaces.PlaceRetrofitService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlaceServiceHolder {
    public static final PlaceServiceHolder instance = new PlaceServiceHolder();
    public final Retrofit retrofit;
    public final PlaceRetrofitService placeService;

    public static PlaceServiceHolder getInstance() {
        return instance;
    }

    /**
     * The base URL ends in a slash, as Retrofit requires for relative endpoint paths. The system
     * property "vworld.server" points it elsewhere (the stand-in server).
     */
    public PlaceServiceHolder() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vworld.server", "https://api.vworld.kr/req/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Built once and shared, since the holder is an eagerly created singleton.
        placeService = retrofit.create(PlaceRetrofitService.class);
    }

    public PlaceRetrofitService getService() {
        return placeService;
    }
}
