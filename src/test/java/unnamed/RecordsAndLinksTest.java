/*
 * Tests the game's records, the online status text, sending an SMS and submitting a score. Each
 * test runs under Phone, so it reads and changes the live objects of the running MIDlet. Static
 * fields it sets stay set for the tests that follow, so the score test puts the site URL back when
 * it is done.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.class)
public class RecordsAndLinksTest {

	/**
	 * Returns the last line of the outbox file that the SMS connection appends "address<TAB>text"
	 * lines to, or null if the file is empty, so only the newest message is compared.
	 */
	private static String lastSms() throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(System.getProperty("sms.outbox")));
		String line, last = null;
		while ((line = in.readLine()) != null) {
			last = line;
		}
		in.close();
		return last;
	}

	/**
	 * Unlike Play.waitForScreen, this does not require Game.state 4 or an idle actionState; it
	 * waits only for the screen index with needsRepaint set.
	 */
	private static void waitForMessageScreen(final int screen) throws InterruptedException {
		Phone.waitFor("screen " + screen, new Phone.Condition() {
			public boolean holds() {
				return Play.view().focusIndex == screen && Play.view().needsRepaint;
			}
		});
	}

	@Test
	public void theLowerTimeWinsAndRecordsSurviveASaveAndLoad() {
		Game game = Play.game();
		// Only a strictly lower time is taken: 5000 sets the record, 6000 and an equal 5000 are
		// refused, and 4000 replaces it.
		assertTrue(game.tryRecord(2, 5000));
		assertFalse(game.tryRecord(2, 6000));
		assertFalse(game.tryRecord(2, 5000));
		assertTrue(game.tryRecord(2, 4000));
		// The record and flag are cleared in memory after saving, so the load itself must bring
		// back 4000 and 2.
		Game.saveFlag = 2;
		game.saveGameData();
		game.records[2] = 0;
		Game.saveFlag = 0;
		game.loadGameData();
		assertEquals(4000, game.records[2]);
		assertEquals(2, Game.saveFlag);

		// A saveFlag of -1 reads back as 0 after a save and load.
		Game.saveFlag = -1;
		game.saveGameData();
		game.loadGameData();
		assertEquals(0, Game.saveFlag);
	}

	@Test
	public void theOnlineStatusListsEachScoreThatHasALabel() {
		// With only the second label set, selecting item 6 must end the status text with the
		// label, " : ", and the value.
		GameView.firstLabel = null;
		GameView.secondLabel = "B";
		GameView.secondValue = "2";
		Play.view().selectIndex(6);
		String[] lines = ((MultiLineText) Play.view().items.elementAt(0)).lines;
		assertEquals("B : 2", lines[lines.length - 1]);
	}

	@Test
	public void anSmsToANumberIsSentAndToAnythingElseFails() throws Exception {
		// runAction(8, 0) sends smsText to smsAddress; success shows screen 8, and the outbox
		// gains "address<TAB>text".
		Play.waitForScreen(17);
		TextConstants.smsText = "hello";
		TextConstants.smsAddress = "+79001234567";
		Play.view().runAction(8, 0);
		waitForMessageScreen(8);
		assertEquals("+79001234567\thello", lastSms());

		// A non-number address makes the connection throw IOException, so screen 7 shows
		// Lang.strings[24] and the outbox's last line stays the earlier one.
		TextConstants.smsAddress = "nobody";
		Play.view().runAction(8, 0);
		waitForMessageScreen(7);
		assertTrue(Play.firstLine().startsWith(Lang.strings[24]));
		assertEquals("+79001234567\thello", lastSms());
	}

	@Test
	public void theScoreGoesToTheSiteWhenOneIsNamedAndOnScreenOtherwise() {
		GameView view = Play.view();
		assertEquals("http://localhost/score?t=", AppConfig.siteUrl);
		assertTrue(BrowserBridge.isAvailable());
		assertEquals(0, BrowserBridge.request((javax.microedition.midlet.MIDlet) Phone.midlet(), "1.05"));
		view.runAction(10, 0);
		assertEquals(0, view.focusIndex);

		// With siteUrl null the bridge reports unavailable, so action 10 shows the score on screen
		// 14 instead of staying on screen 0.
		String site = AppConfig.siteUrl;
		AppConfig.siteUrl = null;
		try {
			assertFalse(BrowserBridge.isAvailable());
			Game.scoreText = "1.05";
			view.runAction(10, 0);
			assertEquals(14, view.focusIndex);
			assertEquals(Lang.strings[52] + "1.05", Play.firstLine());
		} finally {
			AppConfig.siteUrl = site;
		}
	}
}
