package com.obbedex.bugfly.serialize;

/**
 * Text lines, each indented by two spaces per level.
 */
public class LogLines {
    private final StringBuilder mBuilder = new StringBuilder();

    public LogLines append(int indent, String line) {
        for (int i = 0; i < indent; i++) mBuilder.append("  ");
        mBuilder.append(line).append('\n');
        return this;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
