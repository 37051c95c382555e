package cache.signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

/**
 * 앱 버전 시그니처에 기기의 UI 야간 모드 비트를 더한 캐시 키.
 *
 * 같은 앱 버전이라도 야간 모드 상태가 다르면 다른 캐시 항목으로 구분된다.
 */
public final class UiModeSignature implements Key {
  /**
   * The stored value holds only the night-mode bits; other uiMode bits never reach equality, hash
   * or digest.
   */
  public final int uiMode;
  public final Key signature;

  public UiModeSignature(int uiMode, Key signature) {
    this.uiMode = uiMode;
    this.signature = signature;
  }

  /**
   * 앱 버전 시그니처 + 현재 UI 모드 플래그(0x30 마스크)를 결합한 시그니처 생성.
   * Configuration.uiMode의 야간 모드 비트만 추출한다.
   */
  @NonNull
  public static Key obtain(@NonNull Context context) {
    Key appVersionSignature = AppVersionSignature.obtain(context);
    // The mask drops every uiMode bit except night mode, so other configuration changes give the
    // same key.
    int currentNightMode =
        context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

    return new UiModeSignature(currentNightMode, appVersionSignature);
  }

  /**
   * 두 시그니처가 UI 모드와 기반 시그니처 모두 동일할 때만 true.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof UiModeSignature) {
      UiModeSignature other = (UiModeSignature) o;
      // equals uses the same two fields as hashCode, which keeps equal keys in the same hash
      // bucket.
      return uiMode == other.uiMode && signature.equals(other.signature);
    }
    return false;
  }

  /** uiMode와 기반 시그니처를 함께 해시화한다. */
  @Override
  public int hashCode() {
    return Util.hashCode(signature, uiMode);
  }

  /** 기반 시그니처 업데이트 후 uiMode를 4바이트로 디스크 캐시 키에 추가. */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Base signature bytes go first, then uiMode. Swapping the order changes every digest and
    // orphans existing disk entries.
    signature.updateDiskCacheKey(messageDigest);

    // putInt writes big-endian, e.g. uiMode 0x20 becomes bytes 00 00 00 20.
    byte[] data = ByteBuffer.allocate(4).putInt(uiMode).array();
    messageDigest.update(data);
  }
}
