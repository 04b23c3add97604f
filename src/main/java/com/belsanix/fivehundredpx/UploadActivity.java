/*
 * Screen that receives a shared image and posts it with a name and description. onCreate wraps the
 * shared stream in a multipart body held in the photo field. uploadPhoto, wired to a button, later
 * runs two requests on a worker thread: one creates the photo record and returns an id and upload
 * key, then one sends that body under them. The result goes back to the UI thread, which closes
 * the screen or restores the button.
 */
package com.belsanix.fivehundredpx;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import net.oauth.OAuth;

import org.apache.http.entity.mime.content.InputStreamBody;
import org.json.JSONObject;

public class UploadActivity extends Activity {
    private InputStreamBody photo;
    private File photoFile;
    private String photoString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored access, login is started, but onCreate carries on, so the upload layout
        // is still set up beneath it.
        if (!Access.load(this)) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        }
        setContentView(R.layout.upload);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        // Only a send intent with a stream extra fills the photo field; any other intent, or an
        // exception while opening the stream, leaves it null.
        if (Intent.ACTION_SEND.equals(action)) {
            if (extras.containsKey(Intent.EXTRA_STREAM)) {
                try {
                    Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
                    this.photoFile = new File(uri.toString());
                    ContentResolver cr = getContentResolver();
                    InputStream is = cr.openInputStream(uri);
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    mime.getExtensionFromMimeType(cr.getType(uri));
                    // The body is always labelled as generic binary and named after the URI's last
                    // path segment.
                    String mimeType = "application/octet-stream";
                    String fileName = uri.getLastPathSegment();
                    this.photo = new InputStreamBody(is, mimeType, fileName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (extras.containsKey(Intent.EXTRA_TEXT)) {
            }
        }
    }

    /**
     * Drains the stream into memory in 16 KB reads until read returns -1, without closing it. With
     * full reads, 40,000 bytes take three reads of 16384, 16384 and 7232 bytes, then one more that
     * ends the loop. On an IOException it returns null rather than a partial array.
     */
    public static byte[] getBytesFromStream(InputStream is) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[16384];
            while (true) {
                int nRead = is.read(data, 0, data.length);
                if (nRead == -1) {
                    break;
                }
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
            return buffer.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Button handler, so v must be a Button. It disables the button, then runs the two requests on
     * a background thread so the network calls stay off the UI thread. An upload closes the screen;
     * a failure is toasted and gives the button back.
     */
    public void uploadPhoto(final View v) {
        // Kept so a failed upload can put the original label back.
        final CharSequence label = ((Button) v).getText();
        ((Button) v).setText("Please wait...");
        ((Button) v).setEnabled(false);
        final EditText photoNameEditText = (EditText) findViewById(R.id.photo_name_input);
        final EditText photoDescriptionEditText = (EditText) findViewById(R.id.photo_description_input);
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request(UploadActivity.this.getBaseContext());
                ArrayList<Map.Entry<String, String>> parameters = new ArrayList<>();
                // Building a User may itself send the profile request the first time, and here
                // that happens off the UI thread.
                parameters.add(new OAuth.Parameter("user_id", new User(UploadActivity.this.getBaseContext()).getUserId()));
                parameters.add(new OAuth.Parameter("name", photoNameEditText.getText().toString()));
                parameters.add(new OAuth.Parameter("description", photoDescriptionEditText.getText().toString()));
                // A null answer skips the upload step and counts as failure.
                JSONObject jsonObject = request.postRequest("photos/", parameters);
                boolean done = false;
                if (jsonObject != null) {
                    try {
                        String photoId = jsonObject.getJSONObject("photo").getString("id");
                        String uploadKey = jsonObject.getString("upload_key");
                        // The second request reuses the id and upload key from the first answer,
                        // together with the body prepared in onCreate.
                        JSONObject uploadObject = request.uploadRequest(uploadKey, photoId, UploadActivity.this.photo);
                        // As with votes, an answer without "photo" is the API's error
                        done = uploadObject.has("photo");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Copied into a final local so the UI-thread Runnable can read it.
                final boolean uploaded = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploaded) {
                            finish();
                        } else {
                            Toast.makeText(UploadActivity.this, "Upload failed", Toast.LENGTH_LONG).show();
                            ((Button) v).setText(label);
                            v.setEnabled(true);
                        }
                    }
                });
            }
        });
        upload.start();
    }
}
