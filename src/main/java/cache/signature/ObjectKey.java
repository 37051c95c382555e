package cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * 임의의 객체를 감싸 그 toString() 문자열을 시그니처로 활용하는 구현체.
 */
public final class ObjectKey implements Key {
  public final Object key;

  public ObjectKey(@NonNull Object object) {
    // Null is rejected here, so equals, hashCode and the digest can use key without checks.
    key = Preconditions.checkNotNull(object);
  }

  /**
   * 두 오브젝트가 동등하면 서로 같은 캐시 항목으로 간주된다.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + key + '}';
  }

  /**
   * 객체의 toString() 결과를 CHARSET으로 바이트화해 시그니처에 추가한다.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The digest depends only on toString(), so unequal objects with the same string share a disk
    // key.
    messageDigest.update(key.toString().getBytes(CHARSET));
  }
}
