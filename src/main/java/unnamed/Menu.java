package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The level: loads a map one section per frame, then runs the hero, the enemies (Mob2) and the
 * bystanders (Mob) on it until every enemy is down (won) or the hero is caught (lost).
 */
public final class Menu {
	/** Title and grid of the message screen 11, set when a level ends. */
	public static String title = "";
	public static String[][] gridLabels = null;
	public static Random random = new Random();

	private Game game;
	private GameCanvas canvas;
	private TileMap2 map;
	private Hero hero;
	private Mob2[] enemies;
	private Mob[] bystanders;
	private byte level;
	private boolean loading;
	// the level has ended and its message is shown
	private boolean finished;
	private boolean won;
	// time in play, in ms
	private int time;

	public Menu(Game game, GameCanvas canvas) {
		this.game = game;
		this.canvas = canvas;
		this.map = new TileMap2();
	}

	/**
	 * Starts loading level n (0..2); update reads one map section per frame.
	 */
	public final void runCommand(byte n) {
		// Kept so resume and the records use the same level index.
		level = n;
		// Both resets run before loading, so nothing of the previous level stays in the map.
		map.reset();
		map.reset2();
		map.loadResources();
		map.loadMap("/maps/level" + (n + 1) + ".map");
		// While loading, update only calls loadPart, one section per frame; the test maps take
		// eight.
		loading = true;
		finished = false;
		time = 0;
	}

	// The actors' resources read Config.tileSize, so they load after the map.
	private void startLevel() {
		map.finalizeLoading();
		hero = new Hero(map);
		hero.loadResources();
		Mob.loadResources();
		Mob2.uploadResources();
		for (int i = 0; i < map.marks.length; i++) {
			if (map.marks[i].type == 0) {
				// Marks hold pixels; shifting by Config.shift gives the tile, e.g. 64 >> 4 = 4
				// with 16-pixel tiles.
				hero.placeOnTile((short) (map.marks[i].markX >> Config.shift), (short) (map.marks[i].markY >> Config.shift));
			}
		}
		enemies = new Mob2[map.countMeleeActors()];
		for (int i = 0; i < enemies.length; i++) {
			enemies[i] = new Mob2(map.getMeleeKind(i), map, hero);
			enemies[i].setTile(map.getMeleeX(i), map.getMeleeY(i));
			// Each enemy decides its first action before the first frame is played.
			enemies[i].think();
		}
		bystanders = new Mob[map.countRangedActors()];
		for (int i = 0; i < bystanders.length; i++) {
			bystanders[i] = new Mob(map.getRangedKind(i) == 4);
			bystanders[i].setTile(map.getRangedX(i), map.getRangedY(i));
			bystanders[i].revive();
		}
		// Cleared only now, so play starts after every actor exists.
		loading = false;
		followHero(0);
	}

	private void followHero(int dt) {
		map.setView(dt, (short) (hero.x + hero.getOffsetX()), (short) (hero.y + hero.getOffsetY()));
	}

	public final void update(long dt) {
		if (loading) {
			if (map.loadPart()) {
				startLevel();
			}
			return;
		}
		int delta = (int) dt;
		if (finished) {
			followHero(delta);
			// A win returns to the level list (state 5); a loss restarts the level.
			if (canvas.isPressed(1 | 4 | 4096)) {
				game.hideMessage();
				if (won) {
					game.enterState(5);
				} else {
					resume();
				}
			}
			return;
		}
		// Checked before time is added, so the frame that opens the pause is not counted.
		if (canvas.isPressed(1 | 2)) {
			game.pause();
			return;
		}
		time += delta;
		// Each direction has two key bits; a press starts the move and its release ends it.
		if (canvas.isPressed(32 | 0x800)) {
			hero.tryDodgeLeft();
		}
		if (canvas.isReleased(32 | 0x800)) {
			hero.endDodgeLeft();
		}
		if (canvas.isPressed(64 | 0x2000)) {
			hero.tryDodgeRight();
		}
		if (canvas.isReleased(64 | 0x2000)) {
			hero.endDodgeRight();
		}
		if (canvas.isPressed(8 | 0x200)) {
			hero.tryDodgeUp();
		}
		if (canvas.isReleased(8 | 0x200)) {
			hero.endDodgeUp();
		}
		if (canvas.isPressed(16 | 0x8000)) {
			hero.tryDodgeDown();
		}
		if (canvas.isReleased(16 | 0x8000)) {
			hero.endDodgeDown();
		}
		if (canvas.isPressed(4 | 0x1000)) {
			hero.castSkill();
		}
		if (canvas.isReleased(4 | 0x1000)) {
			hero.endCastSkill();
		}
		hero.advanceAnimation(delta);
		// With no enemies at all this stays true and the level is won on its first frame.
		boolean allDown = true;
		for (int i = 0; i < enemies.length; i++) {
			Mob2 enemy = enemies[i];
			if (!enemy.active) {
				continue;
			}
			enemy.advanceAnimation(delta);
			// a cast brings down every enemy in its line
			if (hero.skillStarted && !enemy.attacking && hero.checkHit(enemy)) {
				enemy.startAttack();
			}
			for (int j = 0; j < bystanders.length; j++) {
				// A bystander sharing a tile with an active enemy dies, checked every frame.
				if (bystanders[j].tileX == enemy.tileX && bystanders[j].tileY == enemy.tileY) {
					bystanders[j].die();
				}
			}
			// Read after the hit test, so the state at the end of this frame decides.
			if (enemy.active) {
				allDown = false;
			}
		}
		// Cleared after the loop, so a cast's hit test runs on one frame only.
		hero.skillStarted = false;
		for (int j = 0; j < bystanders.length; j++) {
			bystanders[j].advanceAnimation(delta);
		}
		followHero(delta);
		// The loss waits until the hero's death animation has stopped playing.
		if (hero.dead && !hero.animState.playing) {
			title = Lang.strings[13];
			gridLabels = null;
			endLevel(false);
		} else if (allDown) {
			map.wakeAll();
			// The record is offered before records[level] is read for the grid below.
			game.tryRecord(level, time);
			// saveFlag only grows, up to 2; replaying an earlier level never lowers it.
			if (level < 2 && Game.saveFlag <= level) {
				Game.saveFlag = (byte) (level + 1);
			}
			game.saveGameData();
			Game.scoreText = timeText(time);
			title = Lang.strings[12];
			gridLabels = new String[][] { { Lang.strings[14], Game.scoreText },
					{ Lang.strings[15], timeText(game.records[level]) } };
			endLevel(true);
		}
	}

	private void endLevel(boolean levelWon) {
		won = levelWon;
		finished = true;
		game.showMessage();
	}

	// minutes.seconds, as the records screen shows a time
	private static String timeText(int ms) {
		int minute = ms / 60000;
		// e.g. 83500 ms gives 1 minute and 23 s, "1.23"; 65000 ms gives "1.05", seconds always two
		// digits.
		int second = (ms - minute * 60000) / 1000;
		return minute + "." + second / 10 + second % 10;
	}

	public final void render(Graphics g, boolean paused) {
		if (loading) {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, 240, 320);
			g.setFont(Layer.boldFont);
			g.setColor(0x000000);
			g.drawString(Lang.strings[10], 240 >> 1, 320 >> 1, Graphics.HCENTER | Graphics.BOTTOM);
			return;
		}
		map.render(g, hero, enemies, bystanders);
	}

	/**
	 * Releases the map, the sheets and the actors.
	 */
	public final void unload() {
		map.reset();
		map.reset2();
		Mob.reset();
		Mob2.releaseResources();
		hero = null;
		enemies = null;
		bystanders = null;
	}

	/**
	 * Restarts the level.
	 */
	public final void resume() {
		runCommand(level);
	}

	/**
	 * Leaves the level for the level list.
	 */
	public final void onExit() {
		game.enterState(5);
	}
}
