/*
 * Plays level 1 through the running game, pressing keys and waiting for the screens and actor
 * states the game reaches. The tests run in name order, and each one starts from where the
 * previous left the game. Menu's private hero, map, enemies, bystanders and loading fields are
 * read through Phone.field. Rendering into an off-screen image checks actor and tile colours.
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

/**
 * Level 1 played as a person plays it: hero (4,15) between a wall at column 2 and one at column 16,
 * a bystander at (8,15) and three enemies idling at (11..13,15).
 */
@RunWith(Phone.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelTest {

	private static Menu menu() {
		return Play.game().menu;
	}

	private static Hero hero() {
		return (Hero) Phone.field(menu(), "hero");
	}

	private static TileMap2 map() {
		return (TileMap2) Phone.field(menu(), "map");
	}

	private static Mob2[] enemies() {
		return (Mob2[]) Phone.field(menu(), "enemies");
	}

	private static void waitForPlay() throws InterruptedException {
		Phone.waitFor("the level", new Phone.Condition() {
			public boolean holds() {
				// loading is read as a boxed Boolean, so Boolean.FALSE.equals also covers a null
				// read; an animIndex of 12 or more means the hero has settled after startLevel.
				return Game.state == 5 && !Play.game().paused && Boolean.FALSE.equals(Phone.field(menu(), "loading"))
						&& hero() != null && hero().animIndex >= 12;
			}
		});
	}

	private static void waitForPause() throws InterruptedException {
		Phone.waitFor("the pause screen", new Phone.Condition() {
			public boolean holds() {
				return Play.game().paused && Play.view().focusIndex == 12 && Play.view().actionState == 0;
			}
		});
	}

	private static void step(int key) throws InterruptedException {
		Phone.tap(key);
		Phone.waitFor("the hero at rest", new Phone.Condition() {
			public boolean holds() {
				// Each tap waits until the hero is back in animations 12..15, so the next tap
				// never falls in the middle of a move.
				return hero().animIndex >= 12 && hero().animIndex <= 15;
			}
		});
	}

	private static void waitForMessage(final int title) throws InterruptedException {
		Phone.waitFor("message " + title, new Phone.Condition() {
			public boolean holds() {
				// Menu sets title to string 12 when a level is won and to string 13 when it is
				// lost, and state 9 is the message screen.
				return Game.state == 9 && Lang.strings[title].equals(Menu.title);
			}
		});
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Only RGB is compared, so the alpha of the screen image does not matter.
		return rgb[0] & 0xFFFFFF;
	}

	// the colour drawn one pixel above an actor's foot point
	private static int colourAt(Image screen, Actor actor) {
		// World coordinates minus the map's view origin give screen coordinates; 16-pixel tiles
		// make 2 * 16 + 8 the centre of column 2.
		return pixel(screen, actor.x - map().viewX, actor.y - 1 - map().viewY);
	}

	@Test
	public void a_levelListStartsLevelOneThroughTheIntroAndDrawsItsActors() throws Exception {
		// The path runs from screen 17 through 0 to the level list 5, which offers one level
		// before any win, then through the intro screen 16 into play.
		Play.waitForScreen(17);
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(0);
		Phone.tap(Phone.SELECT);
		Play.waitForScreen(5);
		assertEquals(1, Play.view().items.size());
		Phone.tap(Phone.SELECT);
		Play.waitForScreen(16);
		Phone.tap(Phone.SOFT1);
		waitForPlay();
		assertEquals(4, hero().tileX);
		assertEquals(15, hero().tileY);
		assertEquals(3, enemies().length);
		Mob[] bystanders = (Mob[]) Phone.field(menu(), "bystanders");
		assertEquals(2, bystanders.length);

		Image screen = Image.createImage(240, 320);
		// The hero, an enemy and a bystander each draw their own colour one pixel above their foot
		// point.
		menu().render(screen.getGraphics(), false);
		assertEquals(0x40D040, colourAt(screen, hero()));
		assertEquals(0xE08020, colourAt(screen, enemies()[0]));
		assertEquals(0xF090C0, colourAt(screen, bystanders[0]));
		assertEquals(0xE0E0E0, pixel(screen, map().actors[0].x - map().viewX, map().actors[0].y - map().viewY));
		// the wall of column 2 where it stops the hero, the water of the border beside it
		assertEquals(0x8A5A2A, pixel(screen, 2 * 16 + 8 - map().viewX, 15 * 16 + 8 - map().viewY));
		assertEquals(0x203070, pixel(screen, 8 - map().viewX, 15 * 16 + 8 - map().viewY));
	}

	@Test
	public void b_arrowsMoveTheHeroTileByTileWallsStopItAndTheViewFollows() throws Exception {
		short viewY = map().viewY;
		// The first LEFT leaves the hero on column 4 while the view moves, the second reaches
		// column 3, and the third is stopped by the wall on column 2; of the two RIGHT taps, only
		// one moves the hero.
		step(Phone.LEFT);
		assertEquals(4, hero().tileX);
		assertTrue(map().viewY > viewY);
		step(Phone.LEFT);
		assertEquals(3, hero().tileX);
		step(Phone.LEFT);
		assertEquals(3, hero().tileX);
		step(Phone.RIGHT);
		step(Phone.RIGHT);
		assertEquals(4, hero().tileX);
		assertEquals(15, hero().tileY);
		assertTrue(map().viewX > 0);
	}

	@Test
	public void c_aCastDownsTheEnemiesInLineAndWinningOpensTheNextLevel() throws Exception {
		// A cast from column 4 costs two charges, 12 to 10, and downs all three enemies, so the
		// win message follows.
		Phone.tap(Phone.SELECT);
		assertEquals(10, hero().charges);
		waitForMessage(12);
		for (int i = 0; i < enemies().length; i++) {
			assertFalse(enemies()[i].active);
		}
		// Winning calls map.wakeAll, which makes active the map actor that starts out inactive.
		assertTrue(map().actors[1].active);
		int time = Play.game().records[0];
		assertTrue(time > 0);
		assertEquals(Game.scoreText, Menu.gridLabels[0][1]);
		// The digits follow timeText; for 75300 ms this gives 1.15: 1 minute, tens of seconds
		// 75300 / 10000 % 6 = 1, units 75300 / 1000 % 10 = 5.
		assertEquals((time / 60000) + "." + (time / 10000 % 6) + (time / 1000 % 10), Game.scoreText);
		assertEquals(1, Game.saveFlag);

		Phone.tap(Phone.SELECT);
		Play.waitForScreen(5);
		// saveFlag 1 unlocks level 2, so the level list now has two items; the records screen 13
		// shows level 1's time.
		assertEquals(2, Play.view().items.size());
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(0);
		Phone.tap(Phone.DOWN);
		Phone.tap(Phone.SELECT);
		Play.waitForScreen(13);
		assertEquals(Lang.strings[0] + "1: " + Game.scoreText, ((MultiLineText) Play.view().items.elementAt(2)).lines[0]);

		// what the MIDlet reads when it is started again
		Play.game().records[0] = 0;
		Game.saveFlag = 0;
		Play.game().loadGameData();
		assertEquals(time, Play.game().records[0]);
		assertEquals(1, Game.saveFlag);
		Phone.tap(Phone.SOFT2);
		Play.waitForScreen(0);
	}

	@Test
	public void d_anEnemyReachingTheHeroEndsTheLevelAndOkRestartsIt() throws Exception {
		Phone.tap(Phone.SELECT);
		Play.waitForScreen(5);
		Phone.tap(Phone.SELECT);
		waitForPlay();
		// From column 4, the first RIGHT does not change the tile and the second moves the hero to
		// 5, in reach of the enemies, which then catch it.
		step(Phone.RIGHT);
		step(Phone.RIGHT);
		assertEquals(5, hero().tileX);
		waitForMessage(13);
		assertTrue(hero().dead);
		assertNull(Menu.gridLabels);
		// the chasing enemy crossed the bystander's tile
		assertTrue(((Mob[]) Phone.field(menu(), "bystanders"))[0].dying);
		// After a loss, OK restarts the same level through resume, so the hero is back at its
		// start and alive.
		Phone.tap(Phone.SELECT);
		waitForPlay();
		assertEquals(4, hero().tileX);
		assertFalse(hero().dead);
	}

	@Test
	public void e_eachPauseItemDoesWhatItsLabelSays() throws Exception {
		// The first pause item resumes play; the item two below it, labelled with string 76,
		// restarts the level, so the hero is back on column 4.
		Phone.tap(Phone.SOFT1);
		waitForPause();
		Phone.tap(Phone.SELECT);
		waitForPlay();

		step(Phone.LEFT);
		step(Phone.LEFT);
		assertEquals(3, hero().tileX);
		Phone.tap(Phone.SOFT2);
		waitForPause();
		Phone.tap(Phone.DOWN);
		Phone.tap(Phone.DOWN);
		assertEquals(Lang.strings[76], ((MultiLineText) Play.view().items.elementAt(2)).lines[0]);
		Phone.tap(Phone.SELECT);
		waitForPlay();
		assertEquals(4, hero().tileX);

		Phone.tap(Phone.SOFT1);
		waitForPause();
		// The second item leaves for the level list and unload clears the hero; UP from the first
		// item reaches the one that opens screen 0.
		Phone.tap(Phone.DOWN);
		Phone.tap(Phone.SELECT);
		Play.waitForScreen(5);
		assertNull(hero());

		Phone.tap(Phone.SELECT);
		waitForPlay();
		Phone.tap(Phone.SOFT1);
		waitForPause();
		Phone.tap(Phone.UP);
		Phone.tap(Phone.SELECT);
		Play.waitForScreen(0);
		assertNull(hero());
	}
}
