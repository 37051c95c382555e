package app.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import com.google.android.datatransport.Encoding;

/** Defines a logical backend that targets a specific set of encodings. */
public interface EncodedBackend extends BackendInfo {

  /**
   * The set of {@link Encoding}s supported by the backend.
   */
  Set<Encoding> getSupportedEncodings();

  /**
   * @return The backend's name.
   */
  @Override
  @NonNull
  String getName();

  /**
   * @return backend specific extras, can be null.
   */
  @Override
  @Nullable
  byte[] getExtras();
}
