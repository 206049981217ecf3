/*
 * Downloads the update file on a background thread with an HTTP GET and writes it to the external
 * storage directory under the activity's updateFile name. Progress is shared through the
 * activity's fileLength and downloadedLength fields. showProgressMax is called once the size is
 * known, and showProgress roughly every 20 KB after that. At the end the connection manager is
 * shut down and either showDownloadDone or showDownloadFailed is called.
 */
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

    SplashDownloadThread(SplashActivity splashactivity, String url) {
        super();
        activity = splashactivity;
        this.url = url;
    }

    public final void run() {
        boolean success;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet httpget = new HttpGet(url);
            HttpEntity httpentity = httpclient.execute(httpget).getEntity();
            long contentLength = httpentity.getContentLength();
            // An unknown length (getContentLength gives a negative value) or a zero length counts
            // as failure before any file is opened.
            if (contentLength > 0L) {
                activity.fileLength = contentLength;
                // The counters are set before showProgressMax, so the bar starts at 0 of the full
                // size.
                activity.downloadedLength = 0L;
                activity.showProgressMax();
                InputStream inputstream = httpentity.getContent();
                FileOutputStream fileoutputstream = null;
                if (inputstream != null) {
                    File file = new File(Environment.getExternalStorageDirectory(), activity.updateFile);
                    fileoutputstream = new FileOutputStream(file);
                    byte buffer[] = new byte[1024];
                    int sinceProgress = 0;
                    do
                    {
                        // read returns -1 at end of stream, which ends the loop; short reads are
                        // written with their actual count.
                        int count = inputstream.read(buffer);
                        if (count == -1)
                            break;
                        fileoutputstream.write(buffer, 0, count);
                        activity.downloadedLength = activity.downloadedLength + count;
                        // With full 1024-byte reads, the first refresh comes on the 21st buffer,
                        // when sinceProgress reaches 21504, the first total above 20480.
                        sinceProgress += count;
                        // refresh the progress after about every 20 KB
                        if (sinceProgress > 20480)
                        {
                            activity.showProgress();
                            sinceProgress = 0;
                        }
                    } while (true);
                }
                fileoutputstream.flush();
                fileoutputstream.close();
                success = true;
            } else {
                success = false;
            }
        } catch (ClientProtocolException clientprotocolexception) {
            SplashActivity.logger.debug("downFile ClientProtocolException " + clientprotocolexception.getMessage());
            success = false;
        } catch (IllegalArgumentException illegalargumentexception) {
            SplashActivity.logger.debug("downFile IllegalArgumentException " + illegalargumentexception.getMessage());
            success = false;
        } catch (Exception exception) {
            // Any other failure, including I/O errors while reading or writing, is logged and
            // counts as a failed download.
            SplashActivity.logger.debug("downFile IOException " + exception.getMessage());
            success = false;
        }
        // Every exception is caught above, so the client is always shut down before the outcome is
        // reported.
        httpclient.getConnectionManager().shutdown();
        if (success)
            activity.showDownloadDone();
        else
            activity.showDownloadFailed();
    }

    final SplashActivity activity;
    private final String url;
}
