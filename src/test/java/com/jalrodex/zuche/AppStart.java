package com.jalrodex.zuche;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.jalrodex.zuche.ui.main.UIMain;

import org.junit.Test;

/**
 * The start command (README): the launcher from the manifest runs to the main screen against the
 * replacement server, and what the main screen shows is printed. Not part of the test run.
 */
public class AppStart extends AppTest {

	@Test
	public void start() {
		UIMain main = launch(UIMain.class);
		Gallery adverts = (Gallery) main.findViewById(R.id.imagesGallery);
		idleUntil("the adverts", () -> adverts.getAdapter() != null && adverts.getAdapter().getCount() > 0);
		System.out.println("== " + main.getClass().getSimpleName() + " ==");
		print(main.getWindow().getDecorView());
		System.out.println("[adverts: " + adverts.getAdapter().getCount() + "]");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
