/*
 * Walks through start-up, the menus and exit on one running MIDlet. Tests run in name order, and
 * each one begins on the screen the previous one left. The z_ test comes last because it ends the
 * MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

@RunWith(Phone.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndMenusTest {

	/**
	 * Moves down downs times from the current item, selects it, then waits for the screen to
	 * settle.
	 */
	private static void open(int downs, int screen) throws InterruptedException {
		for (int i = 0; i < downs; i++) {
			Phone.tap(Phone.DOWN);
		}
		Phone.tap(Phone.SELECT);
		Play.waitForScreen(screen);
	}

	/**
	 * The right soft key must read Lang.strings[11] first, so a screen without a back label fails
	 * here rather than on a wrong screen.
	 */
	private static void back(int screen) throws InterruptedException {
		assertEquals(Lang.strings[11], Play.view().labels[1]);
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(screen);
	}

	@Test
	public void a_startShowsTheSplashTheSoundQuestionThenTheSilentMainMenu() throws Exception {
		Play.waitForScreen(17);
		// The logo is read from a private game field. Answering the sound question with the right
		// soft key leaves sound off and no music player.
		assertEquals(240, ((Image) Phone.field(Play.game(), "logoImage")).getWidth());
		assertEquals(Lang.strings[63], Play.firstLine());
		assertEquals(Lang.strings[9], Play.view().labels[1]);
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(0);
		assertEquals(Lang.strings[45], Play.firstLine());
		assertFalse(Game.soundOn);
		assertNull(Play.game().musicPlayer);
	}

	@Test
	public void b_mainMenuItemsOpenTheirScreensAndBackReturns() throws Exception {
		// Screen 2 holds a submenu whose first two items open 10 and 4. Back from either returns
		// to 2, then to 0.
		open(0, 5);
		back(0);
		open(1, 13);
		back(0);
		open(2, 2);
		open(0, 10);
		assertEquals(Lang.strings[39].substring(0, 10), Play.firstLine().substring(0, 10));
		// a text is as tall as its lines
		MultiLineText help = (MultiLineText) Play.view().items.elementAt(0);
		assertTrue(help.lines.length > 1);
		assertEquals(help.lines.length * Layer.defaultFont.getHeight(), Play.view().totalHeight);
		back(2);
		open(1, 4);
		assertEquals(Lang.strings[38].substring(0, 10), Play.firstLine().substring(0, 10));
		back(2);
		back(0);
		// The fourth main menu item opens screen 15.
		open(3, 15);
		back(0);
	}

	@Test
	public void c_listMovesWrapAroundWithArrowsAndDigitsUnderItsSoftKeyLabels() throws Exception {
		// UP on item 0 wraps to item 3, and the selected item takes a different colour from the
		// rest. The digits '8' and '2' act as down and up: '8' wraps 3 back to 0, then '8' and '2'
		// cancel out.
		GameView view = Play.view();
		assertEquals(Lang.strings[7], view.labels[0]);
		assertEquals(Lang.strings[5], view.labels[1]);
		assertEquals(0, view.itemIndices[0]);
		Phone.tap(Phone.UP);
		assertEquals(3, view.itemIndices[0]);
		assertEquals(16762660, ((TextSprite) view.items.elementAt(3)).color);
		assertEquals(13615259, ((TextSprite) view.items.elementAt(0)).color);
		Phone.tap('8');
		assertEquals(0, view.itemIndices[0]);
		Phone.tap('8');
		Phone.tap('2');
		assertEquals(0, view.itemIndices[0]);
	}

	@Test
	public void z_rightSoftKeyAsksBeforeExitNoReturnsYesEndsTheMidlet() throws Exception {
		// The right soft key on the menu asks for confirmation on screen 3. Its right key (no)
		// returns to 0, and its left key (yes) replaces the current MIDlet, which the wait detects
		// against the captured one.
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(3);
		assertEquals(Lang.strings[6], Play.firstLine());
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(0);
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(3);
		final Object midlet = Phone.midlet();
		Phone.tap(Phone.SOFT1);
		Phone.waitFor("the MIDlet to end", new Phone.Condition() {
			public boolean holds() {
				return Phone.midlet() != midlet;
			}
		});
	}
}
