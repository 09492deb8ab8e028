/*
 * Robolectric tests for reading the clipboard aloud. A first press of the custom notification icon
 * starts the speaking service, and a second press stops it and clears its saved switch value. Only
 * plain-text clips are spoken. A shared counter opens the ad screen on every fiftieth spoken clip
 * and then resets to 0.
 */
package com.alviza.studytogglesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class CopyToVoiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final ClipboardManager clipboard =
			(ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

	/**
	 * Nserivce2 only requests that SpeakS start. Robolectric does not run started services, so the
	 * test builds SpeakS from that same intent.
	 */
	private ServiceController<SpeakS> pressCustomIcon() {
		Robolectric.buildService(Nserivce2.class).create().startCommand(0, 1);
		Intent started = shadowApp.getNextStartedService();
		assertEquals(SpeakS.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(SpeakS.class, started).create().startCommand(0, 1);
	}

	@Test
	public void customIconSpeaksEachTextClipAndSecondPressStops() {
		// Resets the icon state so that the next press counts as turning speaking on.
		new NotificationController().setCustomIconActive(false);
		ServiceController<SpeakS> speaker = pressCustomIcon();
		// The TextToSpeech most recently created, which is the one SpeakS just made.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();

		// A cleared clipboard has nothing to speak.
		clipboard.clearPrimaryClip();
		// Clearing the clipboard must not speak anything.
		assertNull(shadowOf(tts).getLastSpokenText());
		clipboard.setPrimaryClip(ClipData.newPlainText("t", "hello there"));
		assertEquals("hello there", shadowOf(tts).getLastSpokenText());

		// A second start of Nserivce2 acts as the second press and stops SpeakS.
		Robolectric.buildService(Nserivce2.class).create().startCommand(0, 2);
		assertEquals(SpeakS.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());
		speaker.destroy();
		// After SpeakS is destroyed, its switch value in the package-named preferences reads 0.
		assertEquals(0, app.getSharedPreferences(app.getPackageName(), 0)
				.getInt("com.alviza.studytogglesfree.switcherintss", -1));
	}

	@Test
	public void onlyPlainTextIsSpokenAndEveryFiftiethClipOpensTheAdScreen() {
		new NotificationController().setCustomIconActive(false);
		pressCustomIcon();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();

		clipboard.setPrimaryClip(ClipData.newRawUri("u", Uri.parse("content://x/1")));
		// A URI clip has no plain text, so nothing is spoken.
		assertNull(shadowOf(tts).getLastSpokenText());

		app.getSharedPreferences(app.getPackageName(), 0).edit()
				.putInt("com.alviza.studytogglesfree.ads", 49).commit();
		clipboard.setPrimaryClip(ClipData.newPlainText("t", "fifty"));
		assertEquals("com.alviza.studytogglesfree.Startadv",
				shadowApp.getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, app.getSharedPreferences(app.getPackageName(), 0)
				.getInt("com.alviza.studytogglesfree.ads", -1));
	}
}
