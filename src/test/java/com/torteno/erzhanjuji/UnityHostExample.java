/*
 * Runs the activity as a real launch would, then makes one purchase and one parameter query from
 * the -Dkey, -Dunit and -Dparam properties.
 */
package com.torteno.erzhanjuji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The hosts' part, left out of the test run: Android launches the game, then Unity's scripts call it.
// mvn test -Dtest=UnityHostExample -Dkey=3 -Dunit=g3_600 -Dparam=gifiSwith
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		// Nothing is asserted, so the log, Unity messages included, is printed to standard output
		// to show the results.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("a1b2c3") };
		ErPaoShouActivity activity = Robolectric.buildActivity(ErPaoShouActivity.class).setup().get();
		// A missing or non-numeric -Dkey makes parseInt throw.
		activity.buyGoods(Integer.parseInt(System.getProperty("key")), System.getProperty("unit"), 0);
		activity.getParameter(System.getProperty("param"));
	}
}
