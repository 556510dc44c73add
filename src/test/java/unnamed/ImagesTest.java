/*
 * Checks how sprite images are built from bin files, from the raw palette-and-index conversion in
 * BinImageLoader up to the wrappers that load lists of codes with a cache. The tests also cover
 * TileMap's tile codes and FramePlayer's stepping. Some tests write small bin files of their own
 * through binFile, palette and frame, so each case has known colours and widths. Assertions read
 * single ARGB pixels through argb.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.class)
public class ImagesTest {

	private static final byte[] COLOURS = { 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88, (byte) 0x99 };
	/**
	 * A grid of 3 columns and 2 rows of palette indices; the assertions show that index n takes
	 * colour bytes 3n to 3n+2, so 0 is 0x112233, 1 is 0x445566 and 2 is 0x778899.
	 */
	private static final byte[][] PIXELS = { { 0, 1, 2 }, { 2, 1, 0 } };

	private static int argb(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/** A bin file of the test's own, laid out as BinImageLoader reads it, served beside the game's. */
	private static String binFile(String name, byte[][] entries) throws IOException {
		// Writing under target/test-classes puts the file at the classpath root, which is why the
		// returned path is "/" + name.
		DataOutputStream out = new DataOutputStream(new FileOutputStream("target/test-classes/" + name));
		// All entry lengths are written before any entry body, so the reader can locate entry n by
		// summing the lengths in front of it.
		out.writeByte(2);
		out.writeShort(entries.length);
		for (int i = 0; i < entries.length; i++) {
			out.writeInt(entries[i].length);
		}
		for (int i = 0; i < entries.length; i++) {
			out.write(entries[i]);
		}
		out.close();
		return "/" + name;
	}

	/** Two colours; a frame's pixels take the second. */
	private static byte[] palette(int rgb) {
		return new byte[] { 1, 0, 0, 0, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb };
	}

	/** One row of pixels of colour 1. */
	private static byte[] frame(int width) {
		// Bytes from index 3 on are the pixels, all set to index 1, so every pixel takes the
		// palette's second colour; the frame's width comes back as the width given here.
		byte[] entry = new byte[3 + width];
		entry[1] = (byte) width;
		for (int i = 3; i < entry.length; i++) {
			entry[i] = 1;
		}
		return entry;
	}

	@Test
	public void aFrameBecomesAPngWithItsPaletteTransformAndTransparentIndex() {
		// A transparent index of -1 clears no pixel, and transform 0 keeps the grid's layout, so
		// the image is 3 by 2.
		Image plain = BinImageLoader.createImage(COLOURS, PIXELS, -1, 0);
		assertEquals(3, plain.getWidth());
		assertEquals(2, plain.getHeight());
		assertEquals(0xFF112233, argb(plain, 0, 0));
		assertEquals(0xFF445566, argb(plain, 1, 0));
		assertEquals(0xFF778899, argb(plain, 0, 1));

		// Under transform 1 the top-left pixel takes index 2, and under transform 4 width and
		// height swap to 2 by 3.
		assertEquals(0xFF778899, argb(BinImageLoader.createImage(COLOURS, PIXELS, -1, 1), 0, 0));
		Image rotated = BinImageLoader.createImage(COLOURS, PIXELS, -1, 4);
		assertEquals(2, rotated.getWidth());
		assertEquals(3, rotated.getHeight());
		assertEquals(0xFF778899, argb(rotated, 0, 0));
		assertEquals(0xFF112233, argb(rotated, 1, 0));

		// Index 1 loses its alpha while indices 0 and 2 stay opaque; index 4 has no colour in a
		// 9-byte palette, so nothing is cleared.
		Image clear = BinImageLoader.createImage(COLOURS, PIXELS, 1, 0);
		assertEquals(0, argb(clear, 1, 0) >>> 24);
		assertEquals(0xFF112233, argb(clear, 0, 0));
		assertEquals(0xFF778899, argb(clear, 2, 0));
		assertEquals(0xFF112233, argb(BinImageLoader.createImage(COLOURS, PIXELS, 4, 0), 0, 0));
	}

	@Test
	public void binFilesGiveTheirPaletteAndFramesAndNullOnABadIndexOrFile() {
		// Entry 0 of the splash file is a palette of 6 bytes and entry 1 a full-screen frame;
		// entry 2 and a missing file both give null.
		byte[] palette = BinImageLoader.loadPalette("/splash.bin", 0);
		BinImage frame = BinImageLoader.loadFrame("/splash.bin", 1);
		assertEquals(6, palette.length);
		assertEquals(240, frame.width);
		assertEquals(320, frame.height);
		Image splash = BinImageLoader.createImage(palette, frame.frames, frame.anchorCode, 0);
		assertEquals(0xFF283C78, argb(splash, 239, 319));
		assertNull(BinImageLoader.loadFrame("/splash.bin", 2));
		assertNull(BinImageLoader.loadPalette("/none.bin", 0));
	}

	@Test
	public void aWrapperLoadsItsCodesInOrderAndKeepsOnlyTheLastRequestCached() {
		MiniBinImageWrapper actors = new MiniBinImageWrapper();
		// addCode and addCodes return the slot of the first code they add: code 1 takes slot 0,
		// and codes 2 and 3 start at slot 1.
		assertEquals(0, actors.addCode(1));
		assertEquals(1, actors.addCodes(new int[] { 2, 3 }));
		FrameImage[] first = actors.load();
		assertEquals(3, first.length);
		assertEquals(16, first[2].width);
		// Once a load has taken the pending codes, a second load with none pending gives null.
		assertNull(actors.load());

		actors.addCode(2);
		FrameImage[] second = actors.load();
		// Code 2 was part of the last request, so its image is reused; code 1 was not part of the
		// request just before, so it is built again.
		assertSame(first[1], second[0]);
		actors.addCode(1);
		assertNotSame(first[0], actors.load()[0]);
	}

	@Test
	public void framesOfSeveralFilesTakeTheirOwnFrameAndPalette() throws IOException {
		String narrow = binFile("narrow.bin", new byte[][] { palette(0x445566), frame(2) });
		String wide = binFile("wide.bin", new byte[][] { palette(0x778899), frame(3) });
		// Each path gives its own frame, 2 and 3 pixels wide, coloured by the palette in its own
		// file.
		FrameImage[] frames = BinImageLoader.createGroupedImages(new int[] { 0, 0 }, new int[] { 0, 0 }, new int[] { 1, 1 },
				new String[] { narrow, wide });
		assertEquals(2, frames[0].width);
		assertEquals(0xFF445566, argb(frames[0].image, 0, 0));
		assertEquals(3, frames[1].width);
		assertEquals(0xFF778899, argb(frames[1].image, 0, 0));
	}

	@Test
	public void aWrapperKeepsCodesThatDifferOnlyInTheirPaletteApart() throws IOException {
		final String path = binFile("palettes.bin", new byte[][] { palette(0x445566), palette(0x778899), frame(1) });
		// Every code maps to the same frame entry 2 and differs only in getLevel, which here is
		// the code itself, so palette entries 0 and 1 give the two colours.
		BinImageWrapper sheet = new BinImageWrapper() {
			public short getChannelCount() {
				return 2;
			}

			public short getRowIndex(short code) {
				return 2;
			}

			public short getColIndex(short code) {
				return 0;
			}

			public short getLevel(short code) {
				return code;
			}

			public String getPath(short code) {
				return null;
			}

			public String getResourcePath() {
				return path;
			}
		};
		sheet.addCodes(new int[] { 0, 1 });
		FrameImage[] frames = sheet.load();
		assertEquals(0xFF445566, argb(frames[0].image, 0, 0));
		assertEquals(0xFF778899, argb(frames[1].image, 0, 0));
	}

	@Test
	public void tileCodesPickTheirFramePaletteAndOffsetFromTheCityFile() {
		TileMap tiles = new TileMap();
		// Codes 72 and 28 take the colours that LevelTest finds for the water and the wall, and
		// their srcY offsets are 0 and 48.
		tiles.addCode(72);
		tiles.addCode(28);
		FrameImage[] frames = tiles.load();
		assertEquals(0xFF203070, argb(frames[0].image, 8, 8));
		assertEquals(0, frames[0].srcY);
		assertEquals(0xFF8A5A2A, argb(frames[1].image, 8, 8));
		assertEquals(48, frames[1].srcY);
	}

	@Test
	public void aFramePlayerStepsThroughItsRangeOnceOrInALoopAndBackwards() {
		FramePlayer player = new FramePlayer();
		player.setRange((short) 0, (short) 2);
		player.frameDuration = 100;
		player.play(false);
		// An update of exactly frameDuration does not advance; the next 1 ms brings the total to
		// 101 and moves to frame 1.
		assertFalse(player.update(100));
		assertEquals(0, player.frame);
		assertTrue(player.update(1));
		assertTrue(player.update(101));
		assertEquals(2, player.frame);
		// A one-shot play stops on its last frame and keeps showing it.
		assertFalse(player.update(101));
		assertFalse(player.playing);
		assertEquals(2, player.frame);

		// Looping from 0 over 0..2, three steps of 101 ms run 1, 2 and then wrap back to 0.
		player.play(true);
		player.update(101);
		player.update(101);
		player.update(101);
		assertTrue(player.playing);
		assertEquals(0, player.frame);

		player.stop();
		// A start above the end plays backwards, with direction -1, so 3 steps to 2.
		player.setRange((short) 3, (short) 1);
		player.play(false);
		assertEquals(-1, player.direction);
		player.update(101);
		assertEquals(2, player.frame);

		player.stop();
		// A range of one frame ends at once, even when set to loop.
		player.setRange((short) 4, (short) 4);
		player.play(true);
		assertFalse(player.update(101));
		assertFalse(player.playing);
	}
}
