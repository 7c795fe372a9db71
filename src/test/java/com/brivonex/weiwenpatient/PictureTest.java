/*
 * Drives the picture flow of a BasePatientActivity subclass against the test back end: the
 * choose-picture dialogs, reading a file path from a content URI, and the three upload paths.
 * Screen copies every message its handler gets, and each test reads the latest one to learn the
 * outcome: 6003 carries the uploaded picture id, and 6002 reports a closed session. setUp opens a
 * real session on the server and installs it as the current user before the screen is built.
 * Uploaded bytes are then checked against the server's stored copy.
 */
package com.brivonex.weiwenpatient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.support.Settle;
import com.brivonex.weiwenpatient.app.BasePatientActivity;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.services.PatientActions;
import com.brivonex.weiwenpatient.services.PatientRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import patientserver.PatientServer;

/** P10: the choose-picture dialogs and the picture uploads. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    /** A patient screen that keeps the messages its handler saw. */
    public static class Screen extends BasePatientActivity {
        /**
         * Copies of the messages handled so far, in arrival order.
         */
        final List<Message> seen = new ArrayList<>();

        @Override
        protected void appendHandleMessage(Message msg) {
            super.appendHandleMessage(msg);
            // A copy is stored because the looper recycles the original message after dispatch,
            // which would wipe its what and obj.
            seen.add(Message.obtain(msg));
        }

        /**
         * These wrappers give the test access to the activity's protected picture methods.
         */
        File file(Uri uri) {
            return getFile(uri);
        }

        void submit(File f) {
            submitPicPatient(f);
        }

        void submit(File f, int total) {
            submitPicPatient(f, total);
        }

        Message last() {
            // Idling first delivers any pending messages; with none seen, the get throws
            // IndexOutOfBoundsException.
            shadowOf(Looper.getMainLooper()).idle();
            return seen.get(seen.size() - 1);
        }
    }

    private PatientServer server;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        server = Settle.server();
        // The server and the client use the same app key, so requests the app signs are accepted.
        server.setAppKey("patient-app-key");
        AppState.setTag("patient-app-key");
        User user = new User();
        // The session id comes from the server's own login page, so uploads run under a session
        // the server knows as open.
        user.setSessionId(new JSONObject(LoginTest.fetch("http://127.0.0.1:" + server.port() + "/sina/login")).getString("sessionId"));
        PatientContext.setUser(user);
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    private File image() throws Exception {
        // A small 16 by 12 red image written as a PNG temp file serves as upload input.
        Bitmap b = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private Intent chosen(AlertDialog dialog, int item, int requestCode) {
        // Clicks the given dialog item, checks the request code of the activity started for
        // result, and returns its intent.
        shadowOf(dialog).clickOnItem(item);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void chooseDialogsReachCameraGalleryAndNoPicture() {
        // Dialog 8863 offers two items: the camera under request code 8861 and the gallery under
        // 8862.
        screen.showDialog(8863);
        AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(two).getItems().length);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, chosen(two, 0, 8861).getAction());
        Intent gallery = chosen(two, 1, 8862);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        // Dialog 8864 has a third, leading item that starts nothing and instead sends message
        // 6004.
        screen.showDialog(8864);
        AlertDialog three = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, shadowOf(three).getItems().length);
        shadowOf(three).clickOnItem(0);
        assertEquals(6004, screen.last().what);
        // file_camera must be set before the camera item is chosen, because its URI becomes the
        // capture intent's output extra.
        screen.file_camera = new File(PathManager.getCameraDir(), "cam.jpg");
        Intent camera = chosen(three, 1, 8861);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Uri.fromFile(screen.file_camera), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(Intent.ACTION_GET_CONTENT, chosen(three, 2, 8862).getAction());
    }

    @Test
    public void contentUriGivesItsDataPathOrNull() {
        Uri uri = Uri.parse("content://com.example.files/pictures/9");
        RoboCursor rows = new RoboCursor();
        // getFile reads the _data column of the matched row; with no rows it returns null.
        rows.setColumnNames(List.of("_id", "_display_name", "_data"));
        rows.setResults(new Object[][] {{9, "a.jpg", "/sdcard/DCIM/a.jpg"}});
        shadowOf(screen.getContentResolver()).setCursor(uri, rows);
        assertEquals(new File("/sdcard/DCIM/a.jpg"), screen.file(uri));
        rows.setResults(new Object[0][]);
        assertNull(screen.file(uri));
    }

    @Test
    public void submitPicPatientSendsTheScaledImage() throws Exception {
        screen.submit(image());
        Message m = screen.last();
        assertEquals(6003, m.what);
        // The message object is the picture id, which the server uses to look up the bytes it
        // stored.
        byte[] sent = server.picture((String) m.obj);
        assertTrue(sent.length > 0);
        // The bytes sent are those of the scaled copy written to the image directory, not of the
        // original PNG.
        assertArrayEquals(Files.readAllBytes(new File(PathManager.getImageDir(), "516.jpg").toPath()), sent);

        // With a total given, the result is wrapped in an object whose status is that total and
        // whose message is the picture id.
        screen.submit(image(), 3);
        m = screen.last();
        assertEquals(6003, m.what);
        // Both fields are read by reflection and made accessible before use.
        Field status = m.obj.getClass().getDeclaredField("status"), picId = m.obj.getClass().getDeclaredField("message");
        status.setAccessible(true);
        picId.setAccessible(true);
        assertEquals(3, status.get(m.obj));
        assertArrayEquals(Files.readAllBytes(new File(PathManager.getCameraDir(), "3516.jpg").toPath()),
                server.picture((String) picId.get(m.obj)));
    }

    /**
     * Builds the upload URL as request URL, '?', then every signed parameter URL-encoded and
     * followed by '&', giving for example "...?sid=abc&source=android&...&".
     */
    private String uploadUrl(String sid) throws Exception {
        HttpRequest req = PatientRequests.createRequest(PatientActions.UPLOADIMG);
        req.addParameter("sid", sid);
        req.addParameter("source", "android");
        DataUtils.signRequest(req);
        StringBuilder url = new StringBuilder(req.getRequestUrl()).append('?');
        for (Object e : req.getParams().entrySet()) {
            Map.Entry<?, ?> p = (Map.Entry<?, ?>) e;
            url.append(p.getKey()).append('=').append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8")).append('&');
        }
        return url.toString();
    }

    @Test
    public void uploadImagePostSendsTheFileAndAnswersWithThePicId() throws Exception {
        File f = image();
        screen.uploadImagePost(uploadUrl(PatientContext.getUser().getSessionId()), f);
        Message m = screen.last();
        assertEquals(6003, m.what);
        // uploadImagePost sends the file unchanged, so the server's copy equals the original
        // bytes.
        assertArrayEquals(Files.readAllBytes(f.toPath()), server.picture((String) m.obj));
    }

    @Test
    public void uploadsOfAClosedSessionEndIn6002() throws Exception {
        // A session id the server does not accept ends each of the three upload paths in message
        // 6002.
        screen.uploadImagePost(uploadUrl("closed"), image());
        assertEquals(6002, screen.last().what);
        PatientContext.getUser().setSessionId("closed");
        screen.submit(image());
        assertEquals(6002, screen.last().what);
        screen.submit(image(), 2);
        assertEquals(6002, screen.last().what);
    }
}
