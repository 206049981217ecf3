package com.renvonia.cmsv6;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class SplashDownloadThread extends Thread {

    SplashDownloadThread(SplashActivity splashactivity, String s) {
        super();
        activity = splashactivity;
        url = s;
    }

    public final void run() {
        boolean flag;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet httpget = new HttpGet(url);
            HttpEntity httpentity = httpclient.execute(httpget).getEntity();
            long l = httpentity.getContentLength();
            if (l > 0L) {
                activity.fileLength = l;
                activity.downloadedLength = 0L;
                activity.showProgressMax();
                InputStream inputstream = httpentity.getContent();
                FileOutputStream fileoutputstream = null;
                if (inputstream != null) {
                    File file = new File(Environment.getExternalStorageDirectory(), activity.updateFile);
                    fileoutputstream = new FileOutputStream(file);
                    byte buffer[] = new byte[1024];
                    int i = 0;
                    do
                    {
                        int j = inputstream.read(buffer);
                        if (j == -1)
                            break;
                        fileoutputstream.write(buffer, 0, j);
                        activity.downloadedLength = activity.downloadedLength + (long)j;
                        i += j;
                        // refresh the progress after about every 20 KB
                        if (i > 20480)
                        {
                            activity.showProgress();
                            i = 0;
                        }
                    } while (true);
                }
                fileoutputstream.flush();
                fileoutputstream.close();
                flag = true;
            } else {
                flag = false;
            }
        } catch (ClientProtocolException clientprotocolexception) {
            SplashActivity.logger.debug((new StringBuilder()).append("downFile ClientProtocolException ").append(clientprotocolexception.getMessage()).toString());
            flag = false;
        } catch (IllegalArgumentException illegalargumentexception) {
            SplashActivity.logger.debug((new StringBuilder()).append("downFile IllegalArgumentException ").append(illegalargumentexception.getMessage()).toString());
            flag = false;
        } catch (Exception exception) {
            SplashActivity.logger.debug((new StringBuilder()).append("downFile IOException ").append(exception.getMessage()).toString());
            flag = false;
        }
        httpclient.getConnectionManager().shutdown();
        if (flag)
            activity.showDownloadDone();
        else
            activity.showDownloadFailed();
    }

    final SplashActivity activity;
    private final String url;
}
