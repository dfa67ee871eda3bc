/*
 * Asks an ad server, in one HTTP POST, whether ads are enabled for this application, and returns
 * the answer it finds in a response header. A single instance is made on first use and shared.
 * fetchAdsEnabled opens the connection, sends the application id and a request code as headers,
 * reads the body to its end, takes the header, and closes whatever it opened in a finally block.
 */
package mainapp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AppInfo;

public final class AdsFetcher
{
    /**
     * The current AdsFetcher instance.
     */
    private static AdsFetcher instance;
    private String adsUrl = "http://www.adserver.example/vAppAdsController";

    /**
     * Gets the current AdsFetcher instance.
     * @return The current AdsFetcher instance.
     */
    public static AdsFetcher getInstance()
    {
        if (instance == null)
        {
            instance = new AdsFetcher();
        }

        return instance;
    }

    /**
     * Asks the ad server whether app ads are enabled for this application.
     * @return The value of the VservAppAdsEnabled response header.
     */
    public final String fetchAdsEnabled() throws IOException
    {
        HttpConnection connection = null;
        InputStream inputStream = null;
        OutputStream outStream = null;
        String ads = "";

        try
        {
            connection = (HttpConnection) Connector.open(adsUrl);

            connection.setRequestMethod(HttpConnection.POST);

            connection.setRequestProperty("smAppId", AppInfo.smid);
            connection.setRequestProperty("RequestCode", "get");

            outStream = connection.openOutputStream();

            StringBuffer stringBuffer = new StringBuffer();

            // Opening the input stream sends the request, and the body is read to its end before
            // the header is read.
            inputStream = connection.openDataInputStream();

            int ch;

            while ((ch = inputStream.read()) != -1)
            {
                stringBuffer.append((char) ch);
            }

             // This is null when the server sends no such header; RunOnLineMidlet turns null into
             // an empty string.
             ads = connection.getHeaderField("VservAppAdsEnabled");
            
            return ads;
        }
        finally
        {
            // Each resource is closed only if it was opened, so a failure at any earlier step
            // still releases what exists.
            if (inputStream != null)
            {
                inputStream.close();
            }

            if (outStream != null)
            {
                outStream.close();
            }

            if (connection != null)
            {
                connection.close();
            }
        }
    }
}
