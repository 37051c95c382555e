/*
 * Fetches the latest version information for the agent's app from a version server and passes it
 * on. connect builds the query URL from the agent's ids and starts a VersionFetchTask. The task
 * reads the response in the background, then hands the parsed VersionInfo to applyVersion on the
 * main thread. applyVersion notifies the agent, then the listener. task is non-null only while a
 * fetch is pending, and cancel drops it.
 */
package app.update;

import android.os.AsyncTask;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import updateagent.UpdateAgent;
import version.VersionInfo;

public class UpdateChecker {
    public interface UpdateListener{
        //서버 연결이 된 후 호출되는 버젼 정보
        public void onVersionReceived(VersionInfo version);
        //버젼 체크 로그 출력
        public void printVersionClientLog(Object log);
    }

    public UpdateAgent agent;
    public UpdateListener listener;
    //update사이트로 붙었을 때 결과값.(최신버젼 정보)
    public VersionInfo version;
    public VersionFetchTask task;
    /**
     * A null agent is rejected because connect, logClient and applyVersion call it without checks.
     */
    public UpdateChecker(UpdateAgent agent, UpdateListener listener) throws Exception {
        if(agent==null)throw new Exception("UpdateAgent is not running. Please check the AndroidManifest.XML");
        this.agent = agent;
        this.listener = listener;
        this.task = null;
        version = null;
    }
    /**
     * AsyncTask does not call onPostExecute after a cancel, so a cancelled fetch never reaches
     * applyVersion.
     */
    public void cancel(){
        if(task!=null){
            task.cancel(true);
            task = null;
        }
    }
    public boolean isRunning(){
        return task != null;
    }
    public void connect(){
        logClient("try to connect to server");
        task = new VersionFetchTask(this);
        // The system property "version.server" points it elsewhere (the stand-in server).
        task.execute(System.getProperty("version.server", "http://version-server.example/") + "appversion/service/recent.php?appId=" + agent.getAppId() + "&marketId=" + agent.getMarketId());
    }
    public class VersionFetchTask extends AsyncTask<String, Void, VersionInfo> {
        public UpdateChecker owner;
        public VersionFetchTask(UpdateChecker owner) {
            this.owner = owner;
        }
        @Override
        public VersionInfo doInBackground(String... params) {
            //server에 최신 버젼 정보 쿼리.
            return owner.queryServer(params[0]);
        }
        @Override
        public void onPostExecute(VersionInfo res) {
            //처리된 결과를 agent & caller에게 전달.
            owner.applyVersion(res);
        }
    }

    //버젼 변경시 처리
    public final void applyVersion(VersionInfo version){
        // Clears task first, so isRunning is already false when the agent and then the listener
        // are told. A null version, from any failure in queryServer, is passed on unchanged.
        task = null;
        this.version = version;
        //버젼 정보를 agent에게 전달
        agent.onVersionChanged(version);
        if(listener!=null)listener.onVersionReceived(this.version);
    }
    //서버의 쿼리값을 획득. 디코딩시도.
    public final VersionInfo queryServer(String addr){
        // Any exception, a missing stream or an empty body yields null instead of throwing.
        InputStream is=null;
        VersionInfo version = null;
        try {
            // HTTP로 값을 받기 위한 Client 객체 생성
            HttpClientBuilder cb =  HttpClientBuilder.create();
            HttpClient client = cb.build();
            // 값 가져오기
            HttpResponse response = client.execute(new HttpGet(addr));
            // Content를 가져오기 위한 Entity 객체 생성
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            if(is!=null){
                String result = readStream(is);
                logClient("SERVER RES : "+result);
                if(result!=null && result.length()>0)
                    version = new VersionInfo(result);
            }
        } catch (Exception e) {  }
        return version;
    }
    public final void logClient(Object log){
        // Messages go to the listener when one is set, otherwise to the agent's log.
        if(listener!=null)listener.printVersionClientLog(log);
        else agent.LogD(log);
    }
    /**
     * Joins lines without line breaks and closes the stream once reading ends; an empty body gives
     * an empty string.
     */
    public static String readStream(InputStream in) throws Exception {
        if(in==null)return null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line, str = "";
        while ((line = reader.readLine()) != null) str += line;
        in.close();
        return str;
    }
}
