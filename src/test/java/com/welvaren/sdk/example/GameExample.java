package com.welvaren.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.welvaren.sdk.WelvarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What a game does with the SDK, run under Robolectric:
 * mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		WelvarenSDK.getInstance().init(game, new WelvarenSDK.SdkListener() {
			@Override
			public void onChanged(String module, String event, Bundle data) {
				System.out.println("game <- " + module + "/" + event + " " + data);
			}
		});
		System.out.println("SDK " + WelvarenSDK.SDK_VERSION + " started with " + WelvarenSDK.getInstance().getContext());
	}
}
