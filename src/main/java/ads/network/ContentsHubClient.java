package ads.network;

import com.lantatix.finechubsdk.network.ContentsHubRetrofitService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit client and service for the whole process, shared by the config and Finewords
 * requesters.
 */
public class ContentsHubClient {

    public static final ContentsHubClient instance = new ContentsHubClient();
    /**
     * Retrofit requires the base URL to end with "/" so relative endpoint paths resolve under it.
     * The system property "contentshub.server" points it elsewhere (the stand-in server).
     */
    public final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("contentshub.server", "https://api.contentshub.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public final ContentsHubRetrofitService service = retrofit.create(ContentsHubRetrofitService.class);

    public static ContentsHubClient getInstance() {
        return instance;
    }

    public ContentsHubRetrofitService getService() {
        return service;
    }


}
