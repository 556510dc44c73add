/*
 * Answers yes to the sound question, checks that the first menu music player has started, then
 * confirms exit and waits until the game clears that player slot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.class)
public class SoundTest {

	@Test
	public void yesPlaysTheMenuMusicUntilTheMidletEnds() throws Exception {
		Play.waitForScreen(17);
		Phone.tap(Phone.SOFT1);
		Play.waitForScreen(0);
		assertTrue(Game.soundOn);
		// The array is fetched once, so the wait below watches the same slot the game nulls.
		final Player[] players = (Player[]) Phone.field(Play.game().musicPlayer, "players");
		assertEquals(Player.STARTED, players[0].getState());
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(3);
		Phone.tap(Phone.SOFT1);
		Phone.waitFor("the players cleared", new Phone.Condition() {
			public boolean holds() {
				return players[0] == null;
			}
		});
	}
}
