package com.lantatix.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lantatix.fineadscreensdk.config.LibraryConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 편의용 로그 클래스
 *
 */
public class LogUtil
{
    /**
     * Substituted in out() and in the file line when the tag is null or empty, so Log never
     * receives an empty tag.
     */
    private static final String DEF_TAG = "APPLOG";

    /**
     * Only used as switch keys in out(); any value outside 0..4 falls through to verbose.
     */
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_VERBOSE = 4;

    /**
     * Per-instance tag used by the one-argument methods; it may be null, in which case DEF_TAG
     * applies.
     */
    private String TAG = null;

    /**
     * 공통 Tag 설정용 (인스턴스별)
     *
     * @param tag
     */
    public LogUtil(String tag)
    {
        this.TAG = tag;
    }

    /**
     * 디버그 용 로그 출력 (E)
     *
     * @param message
     */
    public void e(String message)
    {
        e(TAG, message);
    }

    /**
     * 디버그 용 로그 출력 (D)
     *
     * @param message
     */
    public void d(String message)
    {
        d(TAG, message);
    }

    /**
     * 디버그 용 로그 출력 (I)
     *
     * @param message
     */
    public void i(String message)
    {
        i(TAG, message);
    }

    /**
     * 디버그 용 로그 출력 (V)
     *
     * @param message
     */
    public void v(String message)
    {
        v(TAG, message);
    }

    /**
     * 디버그 용 로그 출력 (W)
     *
     * @param message
     */
    public void w(String message)
    {
        w(TAG, message);
    }

    /**
     * 디버그 용 로그 출력 (E)
     *
     * @param tag
     * @param message
     */
    public static void e(String tag, String message)
    {
        out(LEVEL_ERROR, tag, message);
    }

    /**
     * 디버그 용 로그 출력 (D)
     *
     * @param tag
     * @param message
     */
    public static void d(String tag, String message)
    {
        out(LEVEL_DEBUG, tag, message);
    }

    /**
     * 디버그 용 로그 출력 (I)
     *
     * @param tag
     * @param message
     */
    public static void i(String tag, String message)
    {
        out(LEVEL_INFO, tag, message);
    }

    /**
     * 디버그 용 로그 출력 (V)
     *
     * @param tag
     * @param message
     */
    public static void v(String tag, String message)
    {
        out(LEVEL_VERBOSE, tag, message);
    }

    /**
     * 디버그 용 로그 출력 (W)
     *
     * @param tag
     * @param message
     */
    public static void w(String tag, String message)
    {
        out(LEVEL_WARNING, tag, message);
    }

    /**
     * Exception 로그 출력
     *
     * @param ex
     */
    public static void printStackTrace(NoClassDefFoundError ex)
    {
        // The catch swallows any failure while printing so logging can never throw into the
        // caller.
        try
        {
            if (LibraryConfig.ENABLE_LOG && ex != null)
            {
                ex.printStackTrace();
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Exception is more specific than Throwable, so callers with an Exception reach this overload.
     */
    public static void printStackTrace(Exception ex)
    {
        try
        {
            if (LibraryConfig.ENABLE_LOG && ex != null)
            {
                ex.printStackTrace();
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Exception 로그 출력
     *
     * @param ex
     */
    public static void printStackTrace(Throwable ex)
    {
        try
        {
            if (LibraryConfig.ENABLE_LOG && ex != null)
            {
                ex.printStackTrace();
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * 로그출력 실행
     * @param level
     * @param tag
     * @param message
     */
    private static void out(int level, String tag, String message)
    {
        // With LibraryConfig.ENABLE_LOG false nothing is written, whatever the level.
        if (LibraryConfig.ENABLE_LOG)
        {
            if (TextUtils.isEmpty(tag))
            {
                tag = DEF_TAG;
            }
            // An unknown level goes to Log.v through the shared default branch.
            switch (level)
            {
                case LEVEL_ERROR:
                    Log.e(tag, message);
                    break;
                case LEVEL_DEBUG:
                    Log.d(tag, message);
                    break;
                case LEVEL_INFO:
                    Log.i(tag, message);
                    break;
                case LEVEL_WARNING:
                    Log.w(tag, message);
                    break;
                case LEVEL_VERBOSE:
                default:
                    Log.v(tag, message);
                    break;
            }
        }
    }

    /**
     * 로그정보를 외부 스토리지에 파일로 저장
     * @param tag
     * @param message
     */
    private static void writeLogToFile(String tag, String message)
    {
        // Only messages from these five tags, compared ignoring case, are appended to the file.
        boolean equalTag = false;

        equalTag = "EnglishScreenService".equalsIgnoreCase(tag);
        equalTag = equalTag || "ScreenJobService".equalsIgnoreCase(tag);
        equalTag = equalTag || "ScreenJobHelper".equalsIgnoreCase(tag);
        equalTag = equalTag || "EScreenOnOffRecevier".equalsIgnoreCase(tag);
        equalTag = equalTag || "printStackTrace".equalsIgnoreCase(tag);

        // File logging obeys the same ENABLE_LOG switch as console output.
        if (LibraryConfig.ENABLE_LOG && equalTag)
        {
            try
            {
                //tag 목록에 포함되는 경우에만 스토리지에 write
                String logPath =  Environment.getExternalStorageDirectory()+ File.separator + "com.lantatix.fineadscreen" + File.separator+"log"+ File.separator;
                File logDir = makeDirectory(logPath);
                // makeFile returns null when the directory could not be made; writeFile then
                // returns false and nothing is written.
                File logFile = makeFile(logDir, logPath+"log.txt");

                // The timestamp has no year, for example "03-14 09:05:07.123 ScreenJobService
                // started".
                SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

                //write
                writeFile(logFile, (fmt.format(new Date()) +" "+ (TextUtils.isEmpty(tag)?DEF_TAG:tag)+" "+message).getBytes());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * 디렉토리를 생성한다.
     *
     * @param inpath
     * @return
     */
    private static File makeDirectory(String inpath)
    {
        File path = new File(inpath);
        // mkdirs also creates missing parent folders; its result is not checked, and makeFile's
        // isDirectory test covers failure.
        if (false == path.exists())
        {
            path.mkdirs();
        }
        return path;
    }
    /**
     * 파일을 만들면서 File 객체를 리턴한다.
     *
     * @param path
     *            생성할 폴더위치
     * @param filename
     *            생성할 파일명
     * @return 생성된 파일정보
     */
    private static File makeFile(File path, String filename)
    {
        // Null is returned, not thrown, so callers must handle it.
        if (false == path.isDirectory())
        {
            return null;
        }

        // filename is a full path, so path is used only for the directory check.
        File file = new File(filename);
        if (false == file.exists())
        {
            try
            {
                // A failed create leaves the file missing, and writeFile then reports false.
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return file;
    }
    /**
     * 해당 파일에 특정 데이터를 쓴다.
     *
     * @param file
     *            데이터를 쓸 파일
     * @param data
     *            쓸 데이터
     * @return 성공유무
     */
    private static boolean writeFile(File file, byte[] data)
    {
        // Returns false without writing for a null or missing file or null data.
        if(null == file || false == file.exists()|| null == data){
            return false;
        }
        FileWriter fileWriter = null;
        try {
            // The true flag appends, so each call adds one newline-terminated line.
            fileWriter = new FileWriter(file, true);
            try {
                fileWriter.write(new String(data)+"\n");
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // True is returned even when the write itself threw.
        return true;
    }
}
