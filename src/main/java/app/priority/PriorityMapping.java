/*
 * Keeps a two-way mapping between Priority constants and small integers, with an EnumMap for one
 * direction and a SparseArray for the other. Lookups in either direction throw instead of
 * returning a default.
 */
package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.datatransport.Priority;

import java.util.EnumMap;

public final class PriorityMapping {

  public static SparseArray<Priority> priorityByValue = new SparseArray<>();
  public static EnumMap<Priority, Integer> valueByPriority =
      new EnumMap<>(Priority.class);

  static {
    // Only these three constants are mapped. The SparseArray is then filled from the EnumMap, so
    // both directions always agree.
    valueByPriority.put(Priority.DEFAULT, 0);
    valueByPriority.put(Priority.VERY_LOW, 1);
    valueByPriority.put(Priority.HIGHEST, 2);
    for (Priority priority : valueByPriority.keySet()) {
      priorityByValue.append(valueByPriority.get(priority), priority);
    }
  }

  /**
   * Throws for any Priority constant that is not put into the map by the static block.
   */
  public static int toInt(@NonNull Priority priority) {
    Integer priorityInt = valueByPriority.get(priority);
    if (priorityInt == null) {
      throw new IllegalStateException(
          "PriorityMapping is missing known Priority value " + priority);
    }
    return priorityInt;
  }

  @NonNull
  public static Priority valueOf(int priorityInt) {
    Priority priority = priorityByValue.get(priorityInt);
    if (priority == null) {
      throw new IllegalArgumentException("Unknown Priority for value " + priorityInt);
    }
    return priority;
  }
}
