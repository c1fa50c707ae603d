/*
 * Offers a no-op logging hook and builds a "class - method : line : " prefix from the current call
 * stack.
 */
package com.rentetro.multibanner.util;

public interface LogMessages {

    default void showLog(Object object){
    }

     static String getLogHeader(){
        StringBuilder logmessage = new StringBuilder();
        try {
            // Frame of the caller that requested the log
            final StackTraceElement trace = new Exception().getStackTrace()[3];
            logmessage.append(trace.getClassName()).append(" - ");
            logmessage.append(trace.getMethodName()).append(" : ");
            logmessage.append(trace.getLineNumber()).append(" : ");
            return logmessage.toString();
        }catch(Exception e){
            // Reached when the stack has fewer than four frames, so index 3 is out of range.
            return "Not Found Tag";
        }
    }
}
