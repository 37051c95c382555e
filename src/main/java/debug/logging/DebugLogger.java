/*
 * Formats debug lines under a fixed tag with an empty prefix, adding the thread id and the simple
 * class and method name of the first stack frame outside the logging pipeline.
 */
package debug.logging;

import java.util.Locale;

public class DebugLogger extends AbstractLogger {

    public DebugLogger(boolean enabled) {
        super(enabled);
    }

    @Override
    public String formatMessage(String format, Object[] args) {
        // With null or empty args the format is left as is, so a literal "%" in a message without
        // arguments is not parsed.
        if (args != null && args.length != 0) {
            format = String.format(Locale.US, format, args);
        }
        Throwable stackTrace = new Throwable().fillInStackTrace();
        StackTraceElement[] stackTraceElements = stackTrace.getStackTrace();
        String callerTag = "<unknown>";
        // The first five frames are skipped unchecked. After them, the first class not in
        // LogPipeline.ignoredClassNames is the caller, and if there is none the tag stays
        // "<unknown>".
        for (int i = 5; i < stackTraceElements.length; i++) {
            String className = stackTraceElements[i].getClassName();
            if (!LogPipeline.ignoredClassNames.contains(className)) {
                final StackTraceElement stackTraceElement = stackTraceElements[i];
                String callerClassName = stackTraceElement.getClassName();
                String callerSimpleClassName =
                        callerClassName.substring(callerClassName.lastIndexOf('.') + 1);
                int dollarIndex = callerSimpleClassName.lastIndexOf('$');
                // Strips the package and outer classes, so "com.example.Outer$Inner" with method
                // "run" becomes "Inner.run".
                callerSimpleClassName = callerSimpleClassName.substring(dollarIndex + 1);
                String callerMethodName = stackTraceElement.getMethodName();
                callerTag = callerSimpleClassName + "." + callerMethodName;
                break;
            }
        }
        long threadId = Thread.currentThread().getId();
        // Thread 12, caller Inner.run and message "loaded 3" give "[12] Inner.run: loaded 3".
        return String.format(Locale.US, "[%d] %s: %s", threadId, callerTag, format);
    }

    @Override
    public String getTag() {
        return "AppMetricaDebug";
    }

    @Override
    public String getPrefix() {
        return "";
    }
}
