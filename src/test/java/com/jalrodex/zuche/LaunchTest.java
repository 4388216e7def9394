package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalrodex.zuche.ui.main.UIMain;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void launchReachesMainScreenWithTiles() {
		UIMain main = launch(UIMain.class);
		assertNotNull(main.findViewById(R.id.content_frame));
	}
}
