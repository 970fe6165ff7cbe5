package prirelor.android.dailycal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void freshCatalog() {
		Utility.calendars = null;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("<DigitalDogsUniqueText>", 0);
	}

	static MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("prirelor.android.dailycal");
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void launcherStartListsCatalog() {
		MainActivity main = launch();
		ListView list = main.findViewById(R.id.main_calendars_list);
		shadowOf(list).populateItems();
		StringBuilder shown = new StringBuilder();
		for (int i = 1; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			shown.append(((TextView) row.findViewById(R.id.mi_title)).getText()).append(" | ")
					.append(((TextView) row.findViewById(R.id.mi_description)).getText()).append(" | ")
					.append(((TextView) row.findViewById(R.id.mi_year_text)).getText()).append('\n');
		}
		System.out.println("Catalog shown:\n" + shown);
		assertEquals(3, list.getChildCount());
		assertTrue(shown.toString().contains("Sunrise Daily | A sunrise photograph for every day | 2026"));
		assertTrue(shown.toString().contains("Wisdom Daily | A thought and a quote for every day | 2026"));
		assertEquals("DailyCal", ((TextView) main.findViewById(R.id.top_bar_heading)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.redeem_button).getVisibility());
	}
}
