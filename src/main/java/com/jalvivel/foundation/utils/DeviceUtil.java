package com.jalvivel.foundation.utils;

import java.io.File;

public class DeviceUtil {

    /** The CPU cores the kernel lists (cpu0, cpu1...), else the cores the VM sees. */
    public static int getCPUCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu\\d+"));
        return cpus != null && cpus.length > 0 ? cpus.length : Runtime.getRuntime().availableProcessors();
    }
}
