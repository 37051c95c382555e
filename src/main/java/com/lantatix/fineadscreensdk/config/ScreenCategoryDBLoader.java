/*
 * Downloads zipped category databases on a background thread, unzips each into a work directory
 * under the cache dir, and copies the result into the app's databases directory. For DB files
 * whose name contains db_word, the user's tb_word and tb_conversation rows are read before the old
 * file is deleted and written back after the new one is installed. A category whose install
 * succeeds has the server's CategoryDBInfo stored as its local record. After all categories, one
 * aggregated result goes to the listener and the work directory is deleted. Inside doUpdateDB,
 * failures inside a category become RESULT_ERROR for that category rather than escaping the
 * thread.
 */
package com.lantatix.fineadscreensdk.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.data.CategoryDBInfo;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.data.WordData;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import zip.ZipHelper;

import database.SettingsDatabase;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 서버로부터 카테고리 DB 파일을 다운로드 하기위한 클래스
 *
 */
public class ScreenCategoryDBLoader {

    private static final String TAG = "ScreenCategoryDBLoader";
    private Context mContext;

    /**
     * Singleton slot; getInstance keeps the Context from the first call and ignores later ones.
     */
    private static ScreenCategoryDBLoader mInstance;
    /**
     * Cache subdirectory that holds downloaded archives and unzipped DB files; it is removed at
     * the end of each batch.
     */
    public static final String workDirName = "finescreen"; //작업디렉토리명
    public ScreenCategoryDBLoader(Context context) {
        mContext = context;
    }

    public static ScreenCategoryDBLoader getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new ScreenCategoryDBLoader(context);
        }

        return mInstance;
    }

    /**
     * 작업을 위한 디렉토리 가져오기
     */
    private File getWorkDirectory() {
        // Recreated on every call if it is missing, so work after deleteWorkDirectory gets a
        // fresh, empty directory.
        String filePath = mContext.getCacheDir().getPath() + File.separator + workDirName;
        File targetDir = new File(filePath);
        if (!targetDir.exists())
            targetDir.mkdirs();
        return targetDir;
    }

    /**
     * 작업을 위한 디렉토리 삭제
     */
    private void deleteWorkDirectory() {
        LogUtil.e(TAG, "deleteWorkDirectory");
        File workDirectory = getWorkDirectory();
        // Children are deleted before the directory, because File.delete only succeeds on an empty
        // directory.
        if(workDirectory.isDirectory()) {
            String[] children = workDirectory.list();
            for(int i=0; i < children.length; i++){
                File file = new File(workDirectory, children[i]);
                file.delete();
            }
        }
        workDirectory.delete();
    }

    /**
     * 작업 디렉토리로 부터 (각 카테고리) 파일얻기
     *
     * @param filename 작업 디렉토리 안의 파일명
     * @return 작업 파일
     */
    private File getWorkFile(String filename) {
        // No existence check, because this also names targets that have not been written yet, such
        // as the download or unzip output.
        String filePath = getWorkDirectory().getPath() + File.separator + filename;
        return new File(filePath);
    }

    /**
     * 카테고리별 DB를 서버에서 다운로드하여 설치하고 결과를 보고함
     *
     * @param categoryIds : 복수개의 카테고리 아이디
     */
    public void doUpdateDB(final String[] categoryIds, final ScreenCategoryDBListener dbListener) {
        // All work runs on a new thread, so onLoad arrives on that thread and not on the caller's;
        // categories are processed one after another.
        new Thread() {
            @Override
            public void run() {
                // Null or empty input reports RESULT_ERROR and returns before any download, and
                // the work directory is left in place.
                if(categoryIds == null || categoryIds.length == 0) {
                    doReport(ScreenCategoryDBListener.RESULT_ERROR);
                    return;
                }

                int failCount = 0;
                for(String categoryId : categoryIds) {
                    int result = doDownloadDB(categoryId);
                    if(result == ScreenCategoryDBListener.RESULT_ERROR) {
                        failCount++;
                    } else if(result == ScreenCategoryDBListener.RESULT_UPDATE) {
                        // Only after a successful install is the server's CategoryDBInfo stored as
                        // the local record; a failed category keeps its previous record.
                        ConfigManager.getInstance(mContext).setCategoryDBInfo(categoryId, new Gson().toJson(ConfigManager.getInstance(mContext).getCategoryDBInfoServer(categoryId)));
                    }
                }


                // For example, 3 ids with 3 failures report RESULT_ERROR, 0 failures report
                // RESULT_UPDATE, and 1 or 2 failures report RESULT_PARTIAL_UPDATE.
                if(failCount == categoryIds.length) {
                    doReport(ScreenCategoryDBListener.RESULT_ERROR);
                } else if(failCount == 0){
                    doReport(ScreenCategoryDBListener.RESULT_UPDATE);
                } else {
                    doReport(ScreenCategoryDBListener.RESULT_PARTIAL_UPDATE);
                }
                // Runs after onLoad has returned.
                deleteWorkDirectory();
            }

            /**
             * 결과 보고함
             *
             */
            private void doReport(int result) {
                // A null listener is accepted, and the result is then dropped.
                if(dbListener != null) {
                    dbListener.onLoad(result);
                }
            }

            /**
             * 심플 파일 다운로드(진행상태 생략)
             *
             * @param categoryResourceInfo 다운로드 경로와 헤더 정보
             * @return 다운로드된 파일, 실패시 null
             */
            private File doFileDownload(CategoryDBInfo categoryResourceInfo) {
                //1. 카테고리정보로 부터 리소스 다운로드 경로와 파일명 얻기

                String downloadUrl = categoryResourceInfo.getDBDownloadUrl();
                String filename;
                try {
                    // The last URL path segment becomes the local file name, e.g. a URL ending in
                    // /db/eng.zip gives eng.zip; a URL without path segments gives null or empty,
                    // which the next line rejects.
                    filename = Uri.parse(downloadUrl).getLastPathSegment();
                }catch(Exception e) {
                    LogUtil.printStackTrace(e);
                    return null;
                }

                if (TextUtils.isEmpty(filename)) return null;

                // 임시 다운로드 위치설정
                File saveFile = getWorkFile(filename);

                // Declared outside the try so that the finally block can close whatever was
                // opened.
                URL url = null;
                OkHttpClient client = null;
                Request.Builder builder = null;
                Response response = null;
                byte[] buffer;

                InputStream is = null;
                FileOutputStream fos = null;
                ByteArrayOutputStream baos = null;

                try {
                    url = new URL(downloadUrl);
                    client = new OkHttpClient();

                    builder = new Request.Builder();
                    builder.url(url);

                    // getHeaderInfo must be a JSON object string, and each key becomes a request
                    // header with its string value; invalid JSON throws, and the method then
                    // returns null.
                    JSONObject jsonData = new JSONObject(categoryResourceInfo.getHeaderInfo());
                    Iterator<String> iter = jsonData.keys();
                    while(iter.hasNext()) {
                        String key = iter.next();
                        String value = jsonData.getString(key);
                        builder.addHeader(key, value);
                    }

                    // Synchronous execute, running on the worker thread started in doUpdateDB.
                    response = client.newCall(builder.build()).execute();

                    is = new BufferedInputStream(response.body().byteStream());
                    // The whole body is read into memory first and then written to saveFile in a
                    // single write.
                    baos = new ByteArrayOutputStream();

                    byte[] barray = new byte[4096];

                    int bytesIn;
                    while ((bytesIn = is.read(barray)) != -1) {
                        baos.write(barray, 0, bytesIn);
                    }

                    buffer = baos.toByteArray();

                    fos = new FileOutputStream(saveFile);
                    fos.write(buffer);

                    long reltotal = saveFile.length();

                    // An empty body leaves a 0-byte file and returns null, so the category counts
                    // as failed.
                    if(reltotal > 0) {
                        try {
                            fos.close();
                            baos.close();
                            is.close();
                            response.close();
                        }catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                        return saveFile;
                    } else {
                        try {
                            fos.close();
                            baos.close();
                            is.close();
                            response.close();
                        }catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                        return null;
                    }

                } catch (Exception ex) {
                    LogUtil.printStackTrace(ex);
                    // An exception here returns null; the caller counts it as a failure and
                    // reports once for all categories.
                } finally {
                    // Also reached after both returns above, so the closes there and these closes
                    // both run.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (baos != null) {
                            baos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (response != null) {
                            response.close();
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                return null;
            }

            /**
             * 카테고리로 부터 파일다운로드
             *
             * @param categoryId 카테고리 아이디
             * @return 1:정상, 2:오류
             */
            private int doDownloadDB(String categoryId) {

                // Server-side info for this category; null means there is nothing to download, and
                // the category counts as failed.
                CategoryDBInfo categoryResourceInfoServer = ConfigManager.getInstance(mContext).getCategoryDBInfoServer(categoryId);

                if (categoryResourceInfoServer == null) {
                    LogUtil.e(TAG, "categoryResourceInfo == null");
                    return ScreenCategoryDBListener.RESULT_ERROR;
                }

                // 2. 다운로드 수행 및 설치수행
                File downloadedFile = doFileDownload(categoryResourceInfoServer);

                if (downloadedFile == null) {

                    return ScreenCategoryDBListener.RESULT_ERROR;

                } else {
                    try {
                        // The archive is unzipped into the work directory under the category's DB
                        // file name, which is where doInstall copies from.
                        String dbFileName = ScreenContentsManager.getDBFileName(categoryId);
                        ZipHelper.unzip(downloadedFile, getWorkFile(dbFileName));
                        LogUtil.e(TAG, "unzip ======================");
                        doDBCheckAndUpdate(dbFileName);
                        LogUtil.e(TAG, "doDBCheckAndUpdate ======================");
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                        return ScreenCategoryDBListener.RESULT_ERROR;
                    }

                    return ScreenCategoryDBListener.RESULT_UPDATE;
                }
            }
        }.start();
    }


    /**
     * DB 업데이트를 처리함
     *
     * 1. 백업대상 DB가 존재하는 경우 백업
     * 2. DB 설치수행
     * 3. 백업된 대상 재설치 및 업데이트(단어, 회화만 처리)
     *
     * @param dbFileName 설치할 DB 파일명
     */
    private void doDBCheckAndUpdate(String dbFileName) {
        LogUtil.e(TAG, "dbFileName = " + dbFileName);
        // Installed location in the app's databases directory.
        File dbFile = mContext.getDatabasePath(dbFileName);

        //기본DB설치전 사용자 단어/회화 백업수행
        ArrayList<WordData> userWordList = new ArrayList<WordData>();
        ArrayList<WordData> conversationList = new ArrayList<WordData>();
        try {
            // Rows must be read before the delete below; only file names containing db_word have
            // tb_word and tb_conversation rows saved.
            if(dbFile.exists()) {
                if(dbFileName.contains("db_word")) {
                    userWordList.addAll(SettingsDatabase.getDatabase(mContext).getWordDataList("tb_word", 2, 0));
                    conversationList.addAll(SettingsDatabase.getDatabase(mContext).getWordDataList("tb_conversation", 2, 0));
                }
                // The old file is deleted for every category, not only word DBs.
                dbFile.delete();
                LogUtil.e(TAG, "doDBCheckAndUpdate = backup");
            }
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Wrapped so that doDownloadDB's catch turns the failure into RESULT_ERROR.
            throw new RuntimeException(e);
        }

        //기본DB설치수행
        if(doInstall(dbFileName)) {
            LogUtil.e(TAG, "doInstall ==========================");
            //백업된 대상 재설치 및 업데이트(단어, 회화만 처리)
            try {
                // reInstance is called only when there are rows to restore, and before they are
                // written into the newly copied DB.
                if(!userWordList.isEmpty() || !conversationList.isEmpty()) {
                    SettingsDatabase.getDatabase(mContext).reInstance();
                }
                if(!userWordList.isEmpty()) {
                    // The saved rows exist only in these local lists, so they last for this call
                    // alone.
                    SettingsDatabase.getDatabase(mContext).doUpdateWordData("tb_word", userWordList);
                    userWordList.clear();
                }
                if(!conversationList.isEmpty()) {
                    SettingsDatabase.getDatabase(mContext).doUpdateWordData("tb_conversation", conversationList);
                    conversationList.clear();
                }
            }catch (Exception e) {
                LogUtil.e(TAG, e.toString());
                throw new RuntimeException(e);
            }
        } else {
            LogUtil.e(TAG, "doInstall is failed");
            // By this point the previous DB file has already been deleted.
            throw new RuntimeException("doInstall is failed");
        }
    }

    /**
     * DB 설치수행
     *
     * @param dbFileName 설치할 DB 파일명
     * @return 설치 성공여부
     */
    private boolean doInstall(String dbFileName) {
        LogUtil.e(TAG, "doInstall dbFileName = "+dbFileName);
        // The source is the unzipped file in the work directory, and the destination is the same
        // name in the databases directory.
        final File oriFile = getWorkFile(dbFileName);
        LogUtil.e(TAG, "doInstall orgFile = "+oriFile.getAbsolutePath());
        final File mFile = mContext.getDatabasePath(dbFileName);

        LogUtil.e(TAG, "doInstall mFile = "+mFile.getAbsolutePath());
        final File mDir = new File(mFile.getParent());
        if(mFile.exists()) {
            if(!mFile.delete()) {
                LogUtil.e(TAG, "mFile delete failed");
            }
        }
        try {
            // mkdirs returns true only when it created the directory, so createNewFile runs just
            // in that case; otherwise the FileOutputStream below creates the file.
            if(mDir.mkdirs()) {
                if(!mFile.createNewFile()) {
                    LogUtil.e(TAG, "mFile createNewFile failed");
                }
            }
        } catch(Exception e) {
            LogUtil.e(TAG, e.toString());
            LogUtil.printStackTrace(e);
        }

        InputStream is = null;
        OutputStream os = null;

        // Copy the database
        byte[] buffer = new byte[4096];

        boolean result = true;
        try {
            is = new FileInputStream(oriFile);
            // Append mode; once the delete above has succeeded, the copy is written into an empty
            // file.
            os = new FileOutputStream(mFile, true);

            int bytesIn;
            while ((bytesIn = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesIn);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            // Only copy errors, such as a missing source file, make the result false; errors while
            // preparing the file above are only logged.
            result = false;
        } finally {
            // Close the stream
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        }
        return result;
    }
}
