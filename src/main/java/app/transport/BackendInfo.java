package app.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Defines a logical backend name. */
public interface BackendInfo {

  /**
   * @return The backend's name.
   */
  @NonNull
  String getName();

  /**
   * @return backend specific extras, can be null.
   */
  @Nullable
  byte[] getExtras();
}
