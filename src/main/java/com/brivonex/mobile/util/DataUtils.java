/*
 * Static helpers shared by the data layer: JSON and cursor conversion into ResultItem, request
 * signing, decoding of framed GZIP responses, file, stream and object serialization, and small
 * string and date tools. Network responses go through readStreamToString, which strips framing
 * bytes with stripFramingBytes, skips a header and decompresses with decompress. Most methods
 * catch their own exceptions, log them and return a default instead of throwing: an empty string,
 * null or an empty ResultItem. Callers must check the returned value rather than rely on
 * exceptions.
 */
package com.brivonex.mobile.util;

import android.database.Cursor;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.response.result.ResultItem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtils {
    /**
     * Converts a JSONObject into a ResultItem, nested objects and arrays included.
     */
    @SuppressWarnings("rawtypes")
	public static ResultItem jsonToResultItem(JSONObject json) {
        ResultItem resultItem = new ResultItem();
        // A null object yields an empty ResultItem rather than null.
        if (json != null) {
                Iterator iterator = json.keys();
                while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        try {
                            // The JSON library returns JSONObject.NULL for a JSON null. It passes
                            // the null check and is stored as the string "null".
                            Object value = json.get(key);
                            if (value != null) {
                                if (value instanceof JSONObject) {
                                        resultItem.addValue(key, jsonToResultItem((JSONObject) value));
                                } else if (value instanceof JSONArray) {
                                        List list = new ArrayList();
                                        for (int i = 0; i < ((JSONArray)value).length(); i++) {
                                            Object element = ((JSONArray)value).get(i);
                                            // Only object elements are converted. Numbers, strings
                                            // and nested arrays stay in the list as the JSON
                                            // library returned them, not as strings.
                                            if (element instanceof JSONObject) {
                                        		element = jsonToResultItem(((JSONArray)value).getJSONObject(i));
                                            }
                                            list.add(element);
                                        }
                                        resultItem.addValue(key, list);
                                } else {
                                        // Scalars are stored as strings, so a JSON 5 or true comes
                                        // back as "5" or "true".
                                        resultItem.addValue(key, value.toString());
                                }
                            }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
        }
        return resultItem;
    }

    
    /**
     * Reads a value from a Map or ResultItem; a String is returned as it is.
     */
    public static Object extractValue(Object obj, String key) {
        Object value = null;
        if (obj != null) {
                if (obj instanceof Map) {
                        value = ((Map<?,?>)obj).get(key);
                } else if (obj instanceof ResultItem) {
                        value = ((ResultItem)obj).getValue(key);
                } else if (obj instanceof String) {
                        value = obj;
                }
        }
        return value;
    }

    /** Skips the header bytes and decompresses the rest as UTF-8 text. */
    public static String decodeBytesWithHeader(byte[] byteData, int header) {
        String result = "";
        try {
                // A header longer than the data makes the array size negative. That exception is
                // caught and an empty string returned, as is any decompress failure, since a null
                // result fails at dataValue.length.
                int datasize = byteData.length;
                byte[] headerBytes = new byte[header];
                byte[] compressed = new byte[datasize-headerBytes.length];
                System.arraycopy(byteData, 0, headerBytes, 0, headerBytes.length);
                // Everything after the header is treated as the GZIP stream. With header 2 and 50
                // input bytes, bytes 2 to 49 are decompressed.
                System.arraycopy(byteData, headerBytes.length, compressed, 0, compressed.length);
                byte[] dataValue = decompress(compressed);
                result = new String(dataValue, 0, dataValue.length, "UTF-8");
        } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }

    /** Drops the extra byte that follows every block of 100 bytes. */
    public static byte[] stripFramingBytes(byte[] input) {
        int total = input.length;
        // Inputs under 101 bytes hold no full block plus extra byte and are returned as the same
        // array.
        if (total >= 101) {
                // Example: 250 bytes gives loop 2 and remainder 48, so the result has 248 bytes.
                // Bytes 0-99 and 101-200 are copied, bytes 100 and 201 are dropped, and the last
                // 48 bytes from 202 follow.
                int remainderBytes = total % 101;
                int loop = total / 101;
                byte[] result = new byte[100 * loop + remainderBytes];
                int sourceOffset = 0;
                int targetOffset = 0;
                int copySize = 0;
                for (int i = 0; i < loop; i++) {
                        if (i == 0) {
                                sourceOffset = 0;
                                targetOffset = 0;
                        } else {
                                // Block i starts at i*101 in the input, past i dropped bytes, and
                                // lands at i*100 in the output. The formula also gives 0 for the
                                // first block.
                                sourceOffset = i*100+i;
                                targetOffset = i*100;
                        }
                        copySize = 100;
                        System.arraycopy(input, sourceOffset, result, targetOffset, copySize);
                }
                // A trailing partial block is copied whole, because its size is below 101 and no
                // dropped byte follows it.
                if (remainderBytes > 0) {
                        System.arraycopy(input, loop * 101, result, loop * 100, remainderBytes);
                }
                return result;
        }
        return input;
    }

    public static String formatDate(Date date, String format) {
        String day = "";
        try {
                SimpleDateFormat formator = new SimpleDateFormat(format);
                day = formator.format(date);
        } catch (Exception e) {
                e.printStackTrace();
        }
        return day;
    }

    /**
     * Parses a date; a value shorter than the format gets a leading zero.
     */
    public static Date parseDate(String time, String format) {
        Date date = null;
        try {
                // Only one zero is added, for values one character short: "930" with "HHmm"
                // becomes "0930". A null time throws here, and the method returns null.
                if (time.length() < format.length()) {
                        time = "0"+time;
                }
                SimpleDateFormat formator = new SimpleDateFormat(format);
                date = formator.parse(time);
        } catch (Exception e) {
                // Unparseable text returns null, so callers must check the result.
                e.printStackTrace();
        }
        return date;
}

    public static String md5Hex(String str) {
        String s = null;
        char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // charset's bytes.
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char hexChars[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                    byte digestByte = md[i];
                    // The shift binds before the mask, so sign extension is masked off. The
                    // negative byte 0xA7 gives 'a' and then '7'.
                    hexChars[k++] = hexDigits[digestByte >> 4 & 0xf];
                    hexChars[k++] = hexDigits[digestByte & 0xf];
            }
            s = new String(hexChars);
        } catch (Exception e) {
        }
        // Null when hashing throws, for example on a null input.
        return s;
    }

    /** Adds a timestamp and an MD5 signature over all request parameters but an earlier sign. */
    public static void signRequest(HttpRequest request) {
    	// The timestamp is added before the loop so that it is covered by the signature.
    	request.addParameter("times", formatDate(new Date(), "yyyyMMddHHmmss"));
    	StringBuffer buffer = new StringBuffer();
    	Iterator iterator = request.getParams().entrySet().iterator();
    	while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                // An existing sign parameter is left out of the hashed text, so a request can be
                // signed again.
                if ("sign".equals(key))
                        continue;
                Object value = entry.getValue();
                // Keys and values are joined with no separator, in the map's iteration order. A
                // null value adds only its key, so a=1 and b=null give "a1b".
                buffer.append(key);
                if (value != null)
                        buffer.append(value);
                }
    	// The digest covers AppState.getTag() followed by the joined parameters.
    	String sign = md5Hex(AppState.getTag()+buffer.toString());
        request.addParameter("sign", sign);
    }
	
    /**
     * Reads the whole stream, removes the framing bytes and decodes the
     * compressed content behind a two byte header.
     */
    public static String readStreamToString(InputStream in) {
        String outString = "";
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            int c;
            // Reads byte by byte into memory, so the whole response is held before any decoding
            // starts.
            while ((c = in.read()) != -1) {
                    outputStream.write(c);
            }
            outputStream.flush();
            // The framing bytes come out of the raw stream first. Then the first two bytes of that
            // result are skipped as header and the rest is decompressed.
            byte[] byteDataNew = stripFramingBytes(outputStream.toByteArray());
            outString = decodeBytesWithHeader(byteDataNew, 2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
            // The caller's stream is closed here and cannot be reused after this call.
            closeQuietly(in);
        }
        // Empty on any read or decode failure.
        return outString;
    }

    public static void writeStreamToFile(InputStream in, String filename) {
        OutputStream out = null;
        try {
                out = new FileOutputStream(filename);
                // Copies in 2 KB chunks and overwrites any existing file.
                byte[] buffer = new byte[2048];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                }
                out.flush();
        } catch (Exception e) {
                e.printStackTrace();
                // A file cut off partway is no copy of the stream.
                deletePath(filename);
        } finally {
                // Both streams are closed whether or not the copy succeeded, including the
                // caller's input.
                closeQuietly(in);
                closeQuietly(out);
        }
    }

    /**
     * Runs a command and returns its error output, a line break and its standard output.
     */	
    public static String runCommand(String[] cmd) {
        byte[] data = null;
        InputStream in = null;
        InputStream stderr = null;
        Process process = null;
        ProcessBuilder processBuilder = new ProcessBuilder(cmd);
        try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                process = processBuilder.start();
                in = process.getInputStream();
                final InputStream stdout = in;
                final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
                // Standard output is read beside the error output, so a full pipe can't block the command.
                Thread outReader = new Thread() {
                        @Override
                        public void run() {
                                int c;
                                try {
                                        while ((c = stdout.read()) != -1) {
                                                outBytes.write(c);
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                };
                outReader.start();
                stderr = process.getErrorStream();
                int ch;
                while ((ch = stderr.read()) != -1) {
                        baos.write(ch);
                }
                // The line break separates the error output from the standard output in the
                // returned text.
                baos.write('\n');
                // Joining before copying outBytes ensures the reader thread has finished draining
                // standard output.
                outReader.join();
                baos.write(outBytes.toByteArray());
                data = baos.toByteArray();
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
                closeQuietly(stderr);
                closeQuietly(in);
                if (process != null) {
                        process.destroy();
                }
        }
        if (data == null) {
                return "";
        }
        // Decoded with the platform default charset. An empty string means the command could not
        // start or reading failed. A command with no output still returns a single line break.
        return new String(data);
    }

    public static void writeBytesToFile(byte[] bytes, String fileName) {
        OutputStream out = null;
        try {
                out = new FileOutputStream(fileName);
                // Overwrites any existing file. A failed write is only logged.
                out.write(bytes);
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
                closeQuietly(out);
        }
    }

    /**
     * Appends a query to a URL, joined with "?" or "&".
     */
    public static String appendQuery(String httpUrl, String query) {
        // httpUrl must be non-null. It is trimmed even when the query is blank.
        String url = httpUrl.trim();
        if (!isEmpty(query)) {
                // Example: "/list" with "page=2" gives "/list?page=2". Adding "size=10" to that
                // gives "/list?page=2&size=10".
                if (url.indexOf("?") < 0) {
                        url += "?";
                } else {
                        url += "&";
                }
                url += query;
        }
        return url;
    }

    /**
     * Synchronized on the DataUtils class, so writes from several saveAsync threads run one at a
     * time, across all files.
     */
    public static synchronized void serializeToFile(Object obj, String filePath) {
        ObjectOutputStream objectOutputStream = null;
        try {
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(filePath));
                // Write failures are dropped without logging. An unreadable file left behind is
                // removed by deserializeFromFile on its next read.
                objectOutputStream.writeObject(obj);
                objectOutputStream.flush();
        } catch (Exception e) {
        } finally {
                DataUtils.closeQuietly(objectOutputStream);
        }
    }

    /**
     * Reads a serialized object; an unreadable file is deleted.
     */
    public static Object deserializeFromFile(String filePath) {
        Object result = null;
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        try {
                fileInputStream = new FileInputStream(filePath);
                objectInputStream = new ObjectInputStream(fileInputStream);
                result = objectInputStream.readObject();
        } catch (final Exception e) {
                // A missing file also lands here, and deletePath then does nothing because the
                // path is neither a file nor a directory. Any failure returns null.
                deletePath(filePath);
        } finally {
                DataUtils.closeQuietly(objectInputStream);
                DataUtils.closeQuietly(fileInputStream);
        }
    	return result;
    }

    /**
     * Serializes the object to the file on a background thread.
     */
    public static void saveAsync(Object data, String path) {
        // Returns at once with no completion signal. The thread holds the object reference, so the
        // object's state when the thread runs is what gets written.
        new ObjectSaveThread(data, path).start();
    }

    public static ResultItem parseResult(String value) {
        ResultItem result = new ResultItem();
        try {
                // Invalid or null JSON leaves the empty ResultItem created above, so the result is
                // never null.
                result = DataUtils.jsonToResultItem(new JSONObject(value));
        } catch (Exception e) {
                e.printStackTrace();
        }
        return result;
    }

    /**
     * Decompresses GZIP data.
     */
    public static byte[] decompress(byte[] data) {
        byte[] output = null;
        byte[] buf = new byte[1024];
        int buflenCurrent = buf.length;
        GZIPInputStream gzip = null;
        int readLength = 0;
        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
                in = new ByteArrayInputStream(data);
                gzip = new GZIPInputStream(in);
                out = new ByteArrayOutputStream();
                // Reads up to 1024 bytes per pass until the GZIP stream ends.
                while ((readLength = gzip.read(buf, 0, buflenCurrent)) != -1) {
                        out.write(buf, 0, readLength);
                }
                out.flush();
                output = out.toByteArray();
        } catch (final Exception e) {
                e.printStackTrace();
        } finally {
                closeQuietly(out);
                closeQuietly(gzip);
                closeQuietly(in);
        }
        // Null, not an empty array, when the data is not valid GZIP.
        return output;
    }

    public static boolean fileExists(String filename) {
        boolean result = false;
        // Any exception, such as one from a null name, yields false.
        try {
                File file = new File(filename);
                if (file.exists()) {
                        result = true;
                }
        } catch (final Exception e) {
                e.printStackTrace();
        }
        return result;
    }

    /**
     * True for null, blank strings and empty collections, maps, result items and arrays.
     */
    public static boolean isEmpty(Object object) {
        boolean result = false;
        if (object == null)
                result = true;
        else if (object instanceof String) {
                // Whitespace-only strings count as empty.
                if (object.toString().trim().length() == 0)
                        result = true;
        } else if (object instanceof Collection<?>) {
                if (((Collection<?>) object).size() == 0)
                        result = true;
        } else if (object instanceof Map<?, ?>) {
                if (((Map<?, ?>) object).size() == 0)
                        result = true;
        }
        else if (object instanceof ResultItem) {
            if (((ResultItem) object).getValues().size() == 0)
                    result = true;
    	} else if (object instanceof Object[]) {
            // Only object arrays are checked. A primitive array such as byte[] is not an Object[]
            // and is reported as non-empty.
            if (((Object[]) object).length == 0)
                    result = true;
        }
        return result;
    }

    /**
     * Deletes a file, or the files directly inside a directory.
     */
    public static void deletePath(String path) {
        File file = new File(path);
        try {
                // A plain file is deleted. For a directory, only its direct children are deleted
                // and the directory itself stays; File.delete fails on child directories that
                // still hold files.
                if (file.isFile()) {
                        if (fileExists(path))
                                file.delete();
                } else if (file.isDirectory()) {
                        File files[] = file.listFiles();
                        // listFiles may return null, which isEmpty treats as empty.
                        if (!isEmpty(files)) {
                                for (int i = 0; i < files.length; i++) {
                                        files[i].delete();
                                }
                        }
                }
        } catch (final Exception e) {
                e.printStackTrace();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
                // Null is ignored and close errors are logged, so finally blocks can close any mix
                // of streams.
                if (closeable != null) {
                        closeable.close();
                }
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    public static void createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
                // Creates missing parents too. The mkdirs result is not checked, so callers get
                // the path even if creation failed.
                file.mkdirs();
        }
    }

    /**
     * Converts every cursor row into a ResultItem of String values.
     */
    public static List cursorToList(Cursor cursor) {
        ResultItem resultItem = null;
        List list = new ArrayList();
        // The cursor is left past its last row and is not closed here; the caller keeps ownership
        // of it.
        if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                        int columnNumber = cursor.getColumnCount();
                        resultItem = new ResultItem();
                        for (int i = 0; i < columnNumber; i++) {
                                // Every column is read with getString, so numbers arrive as text
                                // and SQL NULL as null.
                                resultItem.addValue(cursor.getColumnName(i), cursor.getString(i));
                        }
                        list.add(resultItem);
                        cursor.moveToNext();
                }
        }
        return list;
    }

    public static String readText(InputStream inputStream, String charset) {
        StringBuffer text = new StringBuffer();
        int c = -1;
        try {
                // An unknown charset throws here and the method returns an empty string. A read
                // failure midway returns the text read so far.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
                while ((c = reader.read()) != -1) {
                        text.append((char) c);
                }
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
                // The caller's stream is always closed.
                closeQuietly(inputStream);
        }
        return text.toString();
    }
}
