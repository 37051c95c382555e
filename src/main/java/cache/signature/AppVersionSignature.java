package cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * 설치된 앱의 버전 코드를 서명에 포함시켜 버전 변경 시 디스크 캐시 키가 달라지도록 만든다.
 */
public final class AppVersionSignature {
  /**
   * One signature per package name, kept for the life of the process.
   */
  public static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

  /**
   * 현재 컨텍스트의 패키지명에 기반해 signatureCache에서 기존 서명을 조회하거나,
   * 없다면 새로 생성해 캐시에 등록한 뒤 반환한다. 동시에 등록된 경우 먼저 등록된 서명을 사용한다.
   */
  @NonNull
  public static Key obtain(@NonNull Context context) {
    String packageName = context.getPackageName();
    // Lock-free read first. On a miss two threads may both build a signature, but putIfAbsent
    // keeps only the first, so all callers share one instance.
    Key result = signatureCache.get(packageName);
    if (result == null) {
      result = createDefaultSignature(context);
      Key alreadyPut = signatureCache.putIfAbsent(packageName, result);
      if (alreadyPut != null) {
        result = alreadyPut;
      }
    }
    return result;
  }

  /**
   * PackageManager로부터 버전 코드를 조회해 ObjectKey(String)로 감싼다. 버전 조회 실패 시
   * getVersionName에서 처리되는 fallback 로직을 활용한다.
   */
  @NonNull
  public static Key createDefaultSignature(@NonNull Context context) {
    PackageInfo packageInfo = getPackageInfo(context);
    // The value is versionCode as a decimal string, e.g. versionCode 42 gives "42".
    String versionCode = getVersionName(packageInfo);

    return new ObjectKey(versionCode);
  }

  /**
   * 현재 패키지의 정보를 조회한다. 찾지 못하면 오류를 기록하고 null을 반환한다.
   */
  @Nullable
  public static PackageInfo getPackageInfo(@NonNull Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), /* flags= */ 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
    }

    // Null here makes getVersionName fall back to a random UUID.
    return null;
  }

  /**
   * 버전 코드를 문자열로 반환한다. 패키지 정보가 없으면 임의의 UUID를 대신 사용한다.
   */
  @NonNull
  public static String getVersionName(@Nullable PackageInfo info) {
    // A random UUID is fixed only for this process through signatureCache. After a restart the key
    // differs and earlier disk entries stop matching.
    return info != null ? String.valueOf(info.versionCode) :
        UUID.randomUUID().toString();
  }
}
