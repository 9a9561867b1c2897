/*
 * Checks font 2, taken once the loading screen has built it, for line breaking and for text drawn
 * with anchors, by reading single pixels back from an image filled with black.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Font 2 as the loading screen builds it: capitals 5 pixels wide and 8 high, a space of 5. */
public class FontTest {
	static Character font;

	@BeforeClass
	public static void loadFonts() throws Exception {
		Phone.start();
		while (GameCanvas.characters[2] == null) Phone.frames(1);
		font = GameCanvas.characters[2];
	}

	@Test
	public void linesBreakAtTheLastSpaceThatFitsAndAtEveryCaret() {
		// Each A advances 6 and the space 5, so at index 5 the first line would be 35 wide, over
		// 30, and it ends at the space at 4; the caret at 10 ends the second line.
		assertArrayEquals(new int[] {4, 10, 13}, font.breakLines(font.encode("AAAA AAAA ^AA"), 30));
		// Two carets in a row give an empty line ending at 2.
		assertArrayEquals(new int[] {1, 2, 4}, font.wrap(font.encode("A^^A"), 200));
		// With no space to break at, the text stays on one line even though it is 54 wide.
		assertArrayEquals(new int[] {9}, font.breakLines(font.encode("AAAAAAAAA"), 30));
	}

	@Test
	public void anchorsPlaceTheTextLikeGraphicsAnchors() {
		Image image = Image.createImage(240, 320);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		font.drawString(g, "A", 120, 100, Graphics.HCENTER | Graphics.TOP, true);
		font.drawString(g, "AB", 238, 319, Graphics.RIGHT | Graphics.BOTTOM, true);
		font.drawText(g, font.encode("A^ A"), font.breakLines(font.encode("A^ A"), 200), 10, 200, 0, 10, Graphics.LEFT | Graphics.TOP, true);
		// Centred: half the advance of A, 3, moves x from 120 to 117, and the 5 by 8 glyph covers
		// 117 to 121 and 100 to 107.
		assertTrue(lit(image, 117, 100) && lit(image, 121, 107));
		assertFalse(lit(image, 116, 100) || lit(image, 122, 100) || lit(image, 117, 108));
		assertTrue(lit(image, 226, 307) && lit(image, 236, 314));
		assertFalse(lit(image, 237, 307) || lit(image, 225, 307));
		// The line after the caret starts 10 lower, and its leading space is trimmed, so its A
		// still starts at x 10.
		assertTrue(lit(image, 10, 200) && lit(image, 10, 210));
		assertFalse(lit(image, 10, 208));
	}

	private static boolean lit(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return (pixel[0] & 0xffffff) != 0;
	}
}
