// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader): the service
// side as its client sees it (see DownloaderServiceMarshaller).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
