package cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * 디스크 캐시 키에 아무 데이터를 추가하지 않는 특수 Key 구현체.
 *
 * 싱글톤으로 제공되며 {@link #obtain()}을 통해 접근한다.
 */
public final class EmptySignature implements Key {
  /**
   * Object identity equality applies here, so every caller must share this instance for keys to
   * match.
   */
  public static final EmptySignature EMPTY = new EmptySignature();

  /**
   * 전역 단일 인스턴스를 반환한다.
   */
  @NonNull
  public static EmptySignature obtain() {
    return EMPTY;
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }

  /**
   * 어떤 바이트도 추가하지 않는다.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
