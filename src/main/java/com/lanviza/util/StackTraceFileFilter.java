package com.lanviza.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name starts with the prefix.
 */
public class StackTraceFileFilter implements FilenameFilter {

    private final String prefix;

    public StackTraceFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
