package com.zaltador.collect.utils;

import com.obbedex.ft_logger.LogProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Holds the timed log upload rules the collect rules give (one rule an entry); each setting replaces the last. */
public class UpLoadUtils {
    private static final UpLoadUtils INSTANCE = new UpLoadUtils();
    private List<String> taskRules = Collections.emptyList();

    public static UpLoadUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void settingTaskRule(List<String> rules) {
        taskRules = Collections.unmodifiableList(new ArrayList<>(rules));
        LogProxy.d("UpLoadUtils", "task rules: " + taskRules);
    }
}
