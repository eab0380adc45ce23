package com.dratetor.router.protocol.lifecycle;

import android.content.res.Resources;

/** What the Application answers through the channel: resources, system services, theme. */
public interface ApplicationProtocol {
    Resources getResources();

    Object getSystemService(String name);

    Resources.Theme getTheme();
}
