package com.mj.blg.google;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class TmpOutsideMainTest {
	@Test public void shows() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		android.view.View v = a.findViewById(android.R.id.content);
		assertNotNull(v);
		System.out.println("OUTSIDE-CHECK " + ((android.view.ViewGroup) v).getChildAt(0) + " fs=" + ((a.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
	}
}
