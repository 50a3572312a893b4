/*
 * Stand-in for the tracing class of the runtime the crypto provider was written for
 * (com.ibm.misc.Debug), which no registry serves. Only the members the provider calls are here.
 * Tracing is off (getInstance returns null) unless the system property com.ibm.misc.debug names
 * the component (a comma-separated list, or "all"); then every call is printed to System.err.
 */
package com.ibm.misc;

import java.util.Arrays;

public class Debug {

    private final String component;

    private Debug(String component) {
        this.component = component;
    }

    public static Debug getInstance(String component) {
        String wanted = System.getProperty("com.ibm.misc.debug");
        if (wanted == null) {
            return null;
        }
        for (String name : wanted.split(",")) {
            if (name.trim().equalsIgnoreCase(component) || name.trim().equalsIgnoreCase("all")) {
                return new Debug(component);
            }
        }
        return null;
    }

    private void print(long level, String className, String method, String what, Object[] parms) {
        StringBuilder line = new StringBuilder("[").append(component).append(' ').append(level)
                .append("] ").append(what).append(' ').append(className).append('.').append(method);
        if (parms != null && parms.length > 0) {
            line.append(' ').append(Arrays.deepToString(parms));
        }
        System.err.println(line);
    }

    public void entry(long level, String className, String method) {
        print(level, className, method, "entry", null);
    }

    public void entry(long level, String className, String method, Object parm) {
        print(level, className, method, "entry", new Object[] { parm });
    }

    public void entry(long level, String className, String method, Object parm1, Object parm2) {
        print(level, className, method, "entry", new Object[] { parm1, parm2 });
    }

    public void entry(long level, String className, String method, Object[] parms) {
        print(level, className, method, "entry", parms);
    }

    public void exit(long level, String className, String method) {
        print(level, className, method, "exit", null);
    }

    public void exit(long level, String className, String method, Object result) {
        print(level, className, method, "exit", new Object[] { result });
    }

    public void text(long level, String className, String method, String text) {
        print(level, className, method, "text " + text, null);
    }

    public void text(long level, String className, String method, String text, Object parm) {
        print(level, className, method, "text " + text, new Object[] { parm });
    }

    public void exception(long level, String className, String method, Throwable t) {
        print(level, className, method, "exception " + t, null);
    }
}
