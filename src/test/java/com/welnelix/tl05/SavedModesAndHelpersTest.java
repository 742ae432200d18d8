/*
 * Checks three helpers. ModeDB keeps a fixed-size table of 50 saved modes through insert, update
 * and delete. EffectManager maps effect names and view ids to drawable resources and indexes. The
 * three swatch views return the colour under a point once they are laid out and drawn. The helpers
 * mode and row build a Mode and flatten it to one string, so one assertEquals checks a whole
 * record.
 */
package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.welnelix.tl05.bean.Mode;
import com.welnelix.tl05.db.ModeDB;
import com.welnelix.tl05.utils.EffectManager;
import com.welnelix.tl05.view.SwatchesView;
import com.welnelix.tl05.view.WW_SwatchesView;
import com.welnelix.tl05.view.W_SwatchesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Saved modes in ModeDB, EffectManager's names, and the swatch views' colours. */
@RunWith(RobolectricTestRunner.class)
public class SavedModesAndHelpersTest {
	/**
	 * Sets all five fields, so a row compared later has no field left at its default.
	 */
	private static Mode mode(int id, int bcolor, int mode, int direction, String effect) {
		Mode m = new Mode();
		m.setId(id);
		m.setBcolor(bcolor);
		m.setMode(mode);
		m.setDirection(direction);
		m.setEffect(effect);
		return m;
	}

	/**
	 * Joins the fields with single spaces, e.g. id 5, Color.BLUE, 1, 1, "d12" gives "5 -16776961 1
	 * 1 d12".
	 */
	private static String row(Mode m) {
		return m.getId() + " " + m.getBcolor() + " " + m.getMode() + " " + m.getDirection() + " " + m.getEffect();
	}

	@Test
	public void modeDbInsertsUpdatesListsAndDeletes() {
		ModeDB db = new ModeDB(RuntimeEnvironment.getApplication());
		List<Mode> all = db.getAll();
		// The table starts with 50 rows, and the first is id 1, black, mode 0, direction 0,
		// "Undefined".
		assertEquals(50, all.size());
		assertEquals("1 " + Color.BLACK + " 0 0 Undefined", row(all.get(0)));

		// The id 7 given here is not kept: the inserted row is expected last, as id 51.
		db.insert(mode(7, Color.RED, 1, 2, "d3"));
		db.update(mode(5, Color.BLUE, 1, 1, "d12"));
		// No row has id 99, and the count stays 50 (one insert, one delete), so this update must
		// not add a row.
		db.update(mode(99, Color.GREEN, 1, 1, "none"));
		db.delete("2");
		all = db.getAll();
		assertEquals(50, all.size());
		// Deleting id 2 shifts later rows down one place, which puts id 3 at index 1 and id 5 at
		// index 3.
		assertEquals(3, all.get(1).getId());
		assertEquals("5 " + Color.BLUE + " 1 1 d12", row(all.get(3)));
		assertEquals("51 " + Color.RED + " 1 2 d3", row(all.get(49)));
		db.close();
	}

	@Test
	public void effectManagerMapsNamesAndIds() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(R.drawable.d3, EffectManager.getImageId(context, "d3"));
		// An unknown name maps to 0, not to an exception.
		assertEquals(0, EffectManager.getImageId(context, "nothing"));
		assertEquals(R.drawable.t5, EffectManager.getSeTiaoId(context, R.id.imageView5));
		assertEquals(12, EffectManager.getSeTiaoIndex(context, R.drawable.t12));
	}

	/**
	 * Compares each of the four 8-bit channels, blue at shift 0 up to alpha at shift 24, and
	 * allows a difference of up to 6 per channel for rounding in gradients; e.g. 0x7EFFFFFF passes
	 * for 0x80FFFFFF.
	 */
	private static void near(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			int e = (expected >>> shift) & 0xFF, a = (actual >>> shift) & 0xFF;
			assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), Math.abs(e - a) <= 6);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void swatchesGiveTheColourUnderAPoint() {
		// Native graphics mode makes the draw calls below produce real pixels.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		SwatchesView hues = new SwatchesView(screen, null);
		W_SwatchesView white = new W_SwatchesView(screen, null);
		WW_SwatchesView warm = new WW_SwatchesView(screen, null);
		LinearLayout layout = new LinearLayout(screen);
		for (View view : new View[] { hues, white, warm }) {
			layout.addView(view, new LinearLayout.LayoutParams(300, 300));
		}
		screen.setContentView(layout);
		for (View view : new View[] { hues, white, warm }) {
			// Each view is given its 300x300 bounds and drawn once before any getColor call.
			view.layout(0, 0, 300, 300);
			view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		}

		// hues run right to left, fading to white downwards
		near(0xFFFF0000, hues.getColor(0, 0));
		near(0xFF00FFFF, hues.getColor(150, 0));
		near(0xFFFFFFFF, hues.getColor(150, 299));
		near(0xFFFFFFFF, hues.getColor(300, 10)); // outside: the last point inside

		// white, fading to transparent to the right
		near(0xFFFFFFFF, white.getColor(0, 100));
		near(0x80FFFFFF, white.getColor(150, 100));
		// A negative x is expected to give the half-transparent middle colour, not the opaque left
		// edge.
		near(0x80FFFFFF, white.getColor(-1, 100));

		// white to warm white to the right, in a bitmap 100 pixels short
		near(0xFFFFFFFF, warm.getColor(0, 50));
		near(0xFFFFFF95, warm.getColor(299, 50));
		near(0xFFFFFF95, warm.getColor(10, 250));
		near(0xFFFFFFFF, warm.getColor(10, 150)); // the bitmap's lower part is inside too
	}
}
