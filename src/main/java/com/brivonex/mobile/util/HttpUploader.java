/*
 * Uploads a file's raw bytes with an HTTP POST and decodes the reply through
 * DataUtils.readStreamToString. The server's response must therefore use the same framed GZIP
 * format as other responses.
 */
package com.brivonex.mobile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUploader {
   /**
    * Posts the file as an octet stream and returns the decoded response, or null on failure.
    */
	public static String uploadFile(File file, String path) {
      String result = null;
      try {
              URL url = new URL(path);
              HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
              urlConnection.setRequestMethod("POST");
              urlConnection.setDoInput(true);
              urlConnection.setDoOutput(true);
              urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
              urlConnection.setRequestProperty("Connection", "close");

              // The body is fully written and closed before getInputStream reads the reply.
              OutputStream out = urlConnection.getOutputStream();
              copyFileToStream(out, file);
              out.flush();
              out.close();
              InputStream inputStream = urlConnection.getInputStream();
              // readStreamToString never throws, so a reply it cannot decode gives an empty
              // string. Null means the upload or connection failed, including HTTP error statuses
              // that make getInputStream throw.
              result = DataUtils.readStreamToString(inputStream);
              urlConnection.disconnect();
      } catch (final Exception e) {
              e.printStackTrace();
      }
      return result;
	}

	protected static void copyFileToStream(OutputStream out, File file) throws Exception {
      InputStream in = null;
      try {
              in = new FileInputStream(file);
              int c;
              // Copies one byte at a time. Read errors are logged and rethrown, so uploadFile
              // returns null.
              while ((c = in.read()) != -1) {
                      out.write(c);
              }
      } catch (final Exception e) {
              e.printStackTrace();
              throw e;
      } finally {
              DataUtils.closeQuietly(in);
      }
	}
}
