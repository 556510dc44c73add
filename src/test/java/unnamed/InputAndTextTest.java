package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.telrivia.fullscreen.FullCn;

@RunWith(Phone.class)
public class InputAndTextTest {

	@Test
	public void motorolaKeyCodesBecomeTheGamesKeyBits() {
		final int[] seen = new int[1];
		FullCn canvas = new FullCn() {
			public void KEYPRESSED(int keyCode) {
				seen[0] = keyCode;
			}

			protected void paint(javax.microedition.lcdui.Graphics g) {
			}
		};
		int[][] codes = { { -21, -6 }, { 21, -6 }, { -22, -7 }, { -20, -5 }, { -1, -1 }, { -6, -2 }, { -2, -3 },
				{ -5, -4 }, { '5', '5' } };
		for (int i = 0; i < codes.length; i++) {
			canvas.keyPressed(codes[i][0]);
			assertEquals(codes[i][1], seen[0]);
		}
		assertEquals(1, Layer.mapKeyCode(-6) & 3);
		assertEquals(2, Layer.mapKeyCode(-7) & 3);
		assertEquals(4, Layer.mapKeyCode(-5));
		assertEquals(0x1000, Layer.mapKeyCode('5'));
		assertEquals(0, Layer.mapKeyCode(-20));
	}

	@Test
	public void theCanvasReportsAPressForOneUpdateAndHoldsTheKeyUntilItsRelease() throws Exception {
		GameCanvas canvas = Play.canvas();
		// hidden, the canvas stops the game loop, so the test runs the updates
		canvas.hideNotify();
		Thread.sleep(300);
		try {
			canvas.update(0);
			canvas.keyPressed(Phone.UP);
			canvas.update(0);
			assertTrue(canvas.isPressed(8));
			assertTrue(canvas.isHeld(8));
			canvas.update(0);
			assertFalse(canvas.isPressed(8));
			assertTrue(canvas.isHeld(8));
			canvas.keyReleased(Phone.UP);
			canvas.update(0);
			assertTrue(canvas.isReleased(8));
			assertFalse(canvas.isHeld(8));
			canvas.keyPressed('#');
			canvas.keyReleased('#');
			canvas.update(0);
			assertTrue(canvas.isPressed(0x40000));
			assertFalse(canvas.isHeld(0x40000));
		} finally {
			canvas.showNotify();
		}
	}

	@Test
	public void aSoftKeyWithoutALabelDoesNothing() throws Exception {
		Play.waitForScreen(17);
		Play.view().selectIndex(10);
		assertEquals("", Play.view().labels[0]);
		Phone.tap(Phone.SOFT1);
		Play.waitForScreen(10);
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(2);
	}

	@Test(timeout = 20000)
	public void textWrapsAtTheLastSpaceKeepsLongWordsAndEmptyLines() {
		Font font = Layer.defaultFont;
		int width = font.stringWidth("aaa bbb") + 2;
		assertArrayEquals(new String[] { "aaa bbb", "ccc" }, TextWrap.wrap("aaa bbb ccc", font, width));
		assertArrayEquals(new String[] { "a", "", "b" }, TextWrap.wrap("a\n\nb", font, width));
		assertArrayEquals(new String[] { "aaaaaaaaaaaa", "bb" }, TextWrap.wrap("aaaaaaaaaaaa bb", font, width / 2));
		String[] flowed = TextWrap.wrap("aaaaaaaaaaaa", font, width / 2, true);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < flowed.length; i++) {
			assertTrue(font.stringWidth(flowed[i]) < width / 2);
			joined.append(flowed[i]);
		}
		assertTrue(flowed.length > 1);
		assertEquals("aaaaaaaaaaaa", joined.toString());
		assertArrayEquals(new String[] { "a", "b" }, TextWrap.wrap("ab", font, font.charWidth('a'), true));
	}

	@Test
	public void langNeedsExactly77TextsAndAFile() throws Exception {
		File file = new File("target/test-classes/lang/short.lng");
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.writeUTF("ab");
		out.writeUTF("\u0001\u0001");
		out.close();
		String before = Lang.strings[0];
		try {
			Lang.loadStrings("/lang/short.lng");
			fail("two lengths accepted");
		} catch (IOException e) {
			assertEquals("Wrong string count: 2", e.getMessage());
		}
		assertSame(before, Lang.strings[0]);
		try {
			Lang.loadStrings("/lang/none.lng");
			fail("a missing file accepted");
		} catch (IOException e) {
			assertTrue(e.getMessage().endsWith("File not found"));
		}
	}
}
