/*
 * Checks photo upload from a shared image. An ACTION_SEND intent with a temporary PNG opens
 * UploadActivity, whose button uploads the file; My Photos then shows it with the same bytes. Also
 * covered are a failed upload with the server stopped, the redirect to LoginActivity when signed
 * out, and the server's refusal of a wrong upload key.
 */
package com.belsanix.fivehundredpx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.oauth.OAuth;

import org.apache.http.entity.mime.content.InputStreamBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends AppTest {

	/**
	 * Filled before each test; uploaded() compares the newest photo's image with these bytes.
	 */
	private byte[] image;

	@Before
	public void takeAnImage() throws Exception {
		// A PNG unlike the ones the stand-in makes for photos: one of its avatars
		image = new URL(new URL(api.apiUrl()), "/images/user/3/1.jpg").openStream().readAllBytes();
	}

	/** The newest photo of the signed-in user's My Photos, once its image is the uploaded one */
	private JSONObject uploaded() {
		// The server sorts created_at by descending id, so index 0 is user 1's newest photo.
		List<Map.Entry<String, String>> mine = new java.util.ArrayList<>(OAuth.newList("feature", "user", "user_id", "1", "sort", "created_at"));
		try {
			JSONObject photo = new Request(RuntimeEnvironment.getApplication()).sendRequest("photos", mine)
					.getJSONArray("photos").getJSONObject(0);
			// Gives null until the image served for that photo equals the shared bytes, and also
			// on any error, so waitFor can poll it.
			return Arrays.equals(image, new URL(photo.getString("image_url")).openStream().readAllBytes()) ? photo : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Shares the image to the app and gives the upload screen's button */
	private Button share() throws Exception {
		File file = File.createTempFile("shared", ".png");
		Files.write(file.toPath(), image);
		// The stream extra is a file Uri to the temporary copy of image.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		send.setPackage("com.belsanix.fivehundredpx");
		UploadActivity upload = start(UploadActivity.class, send);
		((EditText) upload.findViewById(R.id.photo_name_input)).setText("Morning swim");
		((EditText) upload.findViewById(R.id.photo_description_input)).setText("Cold water, warm light");
		return (Button) ((ViewGroup) upload.findViewById(R.id.photo_name_input).getParent()).getChildAt(2);
	}

	@Test
	public void aSharedImageIsUploadedWithItsNameAndDescriptionAndShowsInMyPhotos() throws Exception {
		signIn();
		Button button = share();
		button.performClick();
		waitFor(() -> uploaded() != null);
		// Waits for both the upload and the screen finishing itself, whichever the app does last.
		waitFor(() -> ((Activity) button.getContext()).isFinishing());
		assertEquals("Cold water, warm light", uploaded().getString("description"));
		JSONObject shown = (JSONObject) page(startMain(), 6, 1).getAdapter().getItem(0);
		assertEquals("Morning swim", shown.getString("name"));
		assertArrayEquals(image, new URL(shown.getString("image_url")).openStream().readAllBytes());
	}

	@Test
	public void aFailedUploadIsToastedAndGivesTheButtonBack() throws Exception {
		signIn();
		Button button = share();
		// Stopping the server before the click makes the upload fail.
		api.stop();
		button.performClick();
		// The label changes at once on click; waitFor then holds until the failure gives the
		// enabled button back.
		assertEquals("Please wait...", button.getText().toString());
		waitFor(button::isEnabled);
		assertEquals("Upload", button.getText().toString());
		assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signedOutTheUploadScreenOpensTheLoginScreen() {
		UploadActivity upload = start(UploadActivity.class, new Intent());
		assertEquals(LoginActivity.class.getName(), started(upload).getComponent().getClassName());
	}

	@Test
	public void aWrongUploadKeyIsRefused() throws Exception {
		signIn();
		// No photo was created in this test, so the server holds no upload key for id 1 and
		// answers 403 with this error.
		JSONObject answer = new Request(RuntimeEnvironment.getApplication()).uploadRequest("wrong", "1",
				new InputStreamBody(new ByteArrayInputStream(image), "photo.png"));
		assertEquals("Invalid upload key", answer.getString("error"));
	}
}
