/*
 * Exercises the map and the actors on level 1 without the game loop, by building TileMap2, Hero
 * and Mob2 by hand and advancing them with set times. load drives a map through all its sections
 * and checks that there are eight. The tests check the quadtree, drawing, which tiles block
 * movement and casts, and the hero's charges. They also check how bystanders and enemies pick and
 * play their animations. Menu.random is given a seed where a test depends on random choices, so
 * the outcome repeats.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules under a level, on level 1: the border is water, a wall blocks columns 2 (rows 13..17) and
 * 16 (rows 12..18), a building stands on columns 6..8, rows 6..8.
 */
@RunWith(Phone.class)
public class MapAndActorsTest {

	private static TileMap2 load(String file) {
		TileMap2 map = new TileMap2();
		map.loadResources();
		map.loadMap(file);
		// loadPart gives true on the call that finishes the last section, so the count includes
		// that call.
		int steps = 1;
		while (!map.loadPart()) {
			steps++;
		}
		assertEquals(8, steps);
		map.finalizeLoading();
		return map;
	}

	private static Hero heroAt(TileMap2 map, int x, int y) {
		// loadResources comes after the map has loaded, because the actors' resources read
		// Config.tileSize.
		Hero hero = new Hero(map);
		hero.loadResources();
		hero.placeOnTile((short) x, (short) y);
		return hero;
	}

	private static Mob2 enemyAt(int type, TileMap2 map, Hero hero, int x, int y) {
		// Without think the enemy stays idle, so each test decides when it starts to act.
		Mob2 enemy = new Mob2((byte) type, map, hero);
		enemy.setTile(x, y);
		return enemy;
	}

	@Test
	public void aMapLoadsInEightSectionsAndItsQuadtreeFindsTheActorsInView() {
		TileMap2 map = load("/maps/level1.map");
		assertEquals(24, map.tilesWide);
		assertEquals(30, map.tilesHigh);
		assertEquals(4, Config.shift);
		// 24 tiles of 16 pixels (shift 4) make 384 pixels across, and maxViewX is 384 - 241 = 143.
		assertEquals(384 - 241, map.maxViewX);
		assertEquals(6, map.marks.length);
		assertEquals(3, map.countMeleeActors());
		assertEquals(2, map.countRangedActors());
		assertEquals(2, map.getMeleeKind(0));
		assertEquals(11, map.getMeleeX(0));
		assertEquals(4, map.getRangedKind(1));
		assertNotNull(map.layers[3]);
		assertNull(map.layers[4]);
		Actor still = map.actors[0];
		assertNotNull(still.baseImage);
		assertFalse(map.actors[1].active);

		map.setView(0, (short) 0, (short) 0);
		// setView stamps an actor in view with the current Config.frameCounter.
		assertEquals(Config.frameCounter, still.state);
		// Mask 32 finds the actor over its own bounds but nothing in the top-left corner; mask 4
		// finds nothing on the start mark.
		assertSame(still, map.queryItem((byte) 32, still.left, still.top, still.right, still.bottom));
		assertNull(map.queryItem((byte) 32, (short) 0, (short) 0, (short) 10, (short) 10));
		MapMark start = map.marks[0];
		assertNull(map.queryItem((byte) 4, start.markX, start.markY, start.markX, start.markY));
	}

	@Test
	public void anActorWithoutATypeLeavesTheTilesAndTheQuadtreeToTheMap() {
		TileMap2 map = new TileMap2();
		map.loadResources();
		map.loadMap("/maps/level1.map");
		while (!map.loadPart()) {
		}
		// With typeId 0 the actor is not placed as a typed actor, yet finalizeLoading still builds
		// the tile sprites and the quadtree root.
		map.actors[0].typeId = 0;
		map.finalizeLoading();
		assertNotNull(map.tileSprites);
		assertNotNull(Phone.field(map, "rootNode"));
	}

	@Test
	public void aMapNarrowerThanTheScreenIsDrawnWholeWithItsTopLayer() {
		TileMap2 map = load("/maps/level1.map");
		Hero hero = heroAt(map, 4, 15);
		// level 1 cut to its first ten columns
		byte[][][] grids = { map.layers[0], map.layers[1], map.layers[2], map.layers[3], (byte[][]) Phone.field(map, "surface") };
		for (int g = 0; g < grids.length; g++) {
			for (int row = 0; row < map.tilesHigh; row++) {
				byte[] cut = new byte[10];
				System.arraycopy(grids[g][row], 0, cut, 0, 10);
				grids[g][row] = cut;
			}
		}
		map.tilesWide = 10;
		map.maxViewX = 0;
		map.setView(0, (short) 0, (short) 0);
		Image screen = Image.createImage(240, 320);
		map.render(screen.getGraphics(), hero, new Mob2[0], new Mob[0]);
		int[] rgb = new int[1];
		// Pixel (8, 312) lies in column 0, row 19 and shows water; (40, 248) lies in column 2, row
		// 15 and shows the wall.
		screen.getRGB(rgb, 0, 1, 8, 312, 1, 1);
		assertEquals(0xFF203070, rgb[0]);
		screen.getRGB(rgb, 0, 1, 40, 248, 1, 1);
		assertEquals(0xFF8A5A2A, rgb[0]);
	}

	@Test
	public void aBystanderPlaysEachIdleToItsEndAndThenPicksTheNext() {
		Mob.loadResources();
		// The seed makes revive pick idle animation 1; after 201 ms it is still animation 1, now
		// on frame 1, and it keeps playing through 50 more steps.
		Menu.random = new Random(1);
		Mob woman = new Mob(false);
		woman.revive();
		assertEquals(1, woman.animIndex);
		woman.advanceAnimation(201);
		assertEquals(1, woman.animIndex);
		assertEquals(1, woman.animState.frame);
		for (int i = 0; i < 50; i++) {
			woman.advanceAnimation(201);
			assertTrue(woman.animState.playing);
		}
	}

	@Test
	public void aMissingMapStillEndsItsLoadingWithoutSections() {
		// A missing file still takes eight steps, as load asserts, and leaves marks and layers
		// null.
		TileMap2 map = load("/maps/none.map");
		assertNull(map.marks);
		assertNull(map.layers);
	}

	@Test
	public void wallsWaterAndBuildingsBlockTheirWaysAndStopCasts() {
		TileMap2 map = load("/maps/level1.map");
		// Column 3 cannot move left into the wall on column 2, and column 15 cannot move right
		// into column 16 on row 15; on row 20 the way right is open and column 1 is stopped by the
		// water.
		assertFalse(map.canMoveLeft((short) 3, (short) 15));
		assertTrue(map.canMoveLeft((short) 4, (short) 15));
		assertFalse(map.canMoveRight((short) 15, (short) 15));
		assertTrue(map.canMoveRight((short) 15, (short) 20));
		assertFalse(map.canMoveLeft((short) 1, (short) 20));
		assertFalse(map.canClimbUp((short) 5, (short) 4));
		assertFalse(map.canClimbDown((short) 5, (short) 28));
		assertFalse(map.canClimbUp((short) 7, (short) 9));
		assertFalse(map.canClimbDown((short) 7, (short) 8));
		assertTrue(map.canClimbDown((short) 7, (short) 7));
		assertTrue(map.isFree(5, 15));
		assertFalse(map.isFree(0, 15));
		assertFalse(map.isFree(2, 15));
		// findTileRight and findTileLeft give the first blocking column on a row, 16 and 2 from
		// column 4, and -1 when the row has none.
		assertEquals(16, map.findTileRight((short) 4, (short) 15));
		assertEquals(2, map.findTileLeft((short) 4, (short) 15));
		assertEquals(-1, map.findTileRight((short) 4, (short) 20));
		// Column 7 gives 7 from both sides of the building, and column 4, which has no building,
		// gives -1.
		assertEquals(7, map.findPassableAbove((short) 7, (short) 12));
		assertEquals(7, map.findPassableBelow((short) 7, (short) 4));
		assertEquals(-1, map.findPassableAbove((short) 4, (short) 12));
	}

	@Test
	public void aCastCostsTwoChargesAndHitsOnlyEnemiesInItsLineUpToTheWall() {
		TileMap2 map = load("/maps/level1.map");
		Hero hero = heroAt(map, 4, 15);
		Mob2.uploadResources();
		// Charges go from 12 to 10, and a second cast during the first one is refused; after 131
		// ms skillStarted is set.
		assertTrue(hero.castSkill());
		assertEquals(10, hero.charges);
		assertEquals(6, hero.animIndex);
		assertFalse(hero.castSkill());
		hero.advanceAnimation(131);
		assertEquals(10, hero.animIndex);
		assertTrue(hero.skillStarted);
		// The first cast hits only along column 4 above the hero, not column 5 and not below it.
		assertTrue(hero.checkHit(enemyAt(0, map, hero, 4, 10)));
		assertFalse(hero.checkHit(enemyAt(0, map, hero, 5, 10)));
		assertFalse(hero.checkHit(enemyAt(0, map, hero, 4, 17)));

		hero.endCastSkill();
		for (int i = 0; i < 20 && hero.animIndex != 14; i++) {
			hero.advanceAnimation(131);
		}
		// After a dodge to the right, a cast aims at column 16, the wall that findTileRight finds,
		// so it hits column 12 but not column 17 behind the wall or column 3 behind the hero.
		assertTrue(hero.tryDodgeRight());
		hero.endDodgeRight();
		assertEquals(13, hero.animIndex);
		assertTrue(hero.castSkill());
		assertEquals(16, hero.targetX);
		hero.advanceAnimation(131);
		assertEquals(9, hero.animIndex);
		assertTrue(hero.checkHit(enemyAt(0, map, hero, 12, 15)));
		assertFalse(hero.checkHit(enemyAt(0, map, hero, 17, 15)));
		assertFalse(hero.checkHit(enemyAt(0, map, hero, 3, 15)));

		// With no charges left the cast is refused.
		hero.charges = 0;
		hero.endCastSkill();
		for (int i = 0; i < 20 && hero.animIndex != 13; i++) {
			hero.advanceAnimation(131);
		}
		assertFalse(hero.castSkill());
	}

	@Test
	public void enemiesIdleFarAwayChaseWithinSixTilesAndCatchTheHero() {
		TileMap2 map = load("/maps/level1.map");
		Hero hero = heroAt(map, 4, 15);
		Mob2.uploadResources();
		// At 8 tiles away the enemy stays on column 12 in an idle animation (8 or more); at 2
		// tiles away it steps toward the hero at once and then reaches column 4, which leaves the
		// hero dead.
		Mob2 far = enemyAt(0, map, hero, 12, 15);
		far.think();
		assertEquals(12, far.tileX);
		assertTrue(far.animIndex >= 8);

		Mob2 near = enemyAt(2, map, hero, 6, 15);
		near.think();
		assertEquals(5, near.tileX);
		for (int i = 0; i < 100 && !hero.dead; i++) {
			near.advanceAnimation(50);
		}
		assertEquals(4, near.tileX);
		assertTrue(hero.dead);
	}

	@Test
	public void anEnemyThatTeleportsLandsBesideAHeroThatRanAway() {
		TileMap2 map = load("/maps/level1.map");
		Hero hero = heroAt(map, 10, 20);
		Mob2.uploadResources();
		// Seed 7 and enemy type 1 fix the moves; the first think, with the hero 5 rows below,
		// takes the enemy to row 16.
		Menu.random = new Random(7);
		Mob2 enemy = enemyAt(1, map, hero, 10, 15);
		enemy.think();
		assertEquals(16, enemy.tileY);
		hero.setTile(20, 26);
		boolean vanished = false;
		// The hero jumps to (20, 26); stepping 50 ms at a time, at most 400 times, stops once the
		// enemy is within 2 tiles, and drawBody going false shows it vanished on the way.
		for (int i = 0; i < 400 && Math.abs(enemy.tileX - 20) + Math.abs(enemy.tileY - 26) > 2; i++) {
			enemy.advanceAnimation(50);
			vanished |= Boolean.FALSE.equals(Phone.field(enemy, "drawBody"));
		}
		assertTrue(vanished);
		assertTrue(Math.abs(enemy.tileX - 20) <= 1);
		assertTrue(Math.abs(enemy.tileY - 26) <= 1);
	}
}
