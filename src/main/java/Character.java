import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font: glyph i of codes is the region (xs[i], ys[i], widths[i], heights[i]) of the
 * sheet. Characters with no glyph, such as ' ', advance by spaceWidth. '^' in a text ends a line.
 */
public final class Character {
	Image sheet;
	byte lineHeight;
	byte spaceWidth;
	byte[] codes;
	byte[] widths;
	byte[] heights;
	int[] xs;
	int[] ys;
	int glyphCount;
	int screenWidth;
	int screenHeight;

	public Character(String sheetName, byte lineHeight, byte spaceWidth, byte[] codes, byte[] widths,
			byte[] heights, int[] xs, int[] ys, byte unused1, byte unused2, int screenWidth, int screenHeight) {
		try {
			sheet = Image.createImage(sheetName);
		} catch (Exception e) {
			System.out.println("Exception while loading font " + sheetName + " " + e);
		}
		this.lineHeight = lineHeight;
		this.spaceWidth = spaceWidth;
		this.codes = codes;
		this.widths = widths;
		this.heights = heights;
		this.xs = xs;
		this.ys = ys;
		// only codes with a full region are glyphs
		glyphCount = Math.min(Math.min(codes.length, widths.length), Math.min(heights.length, Math.min(xs.length, ys.length)));
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public final byte[] encode(String text) {
		byte[] encoded = new byte[text.length()];
		for (int i = 0; i < encoded.length; i++)
			encoded[i] = (byte) text.charAt(i);
		return encoded;
	}

	private final int glyph(byte code) {
		for (int i = 0; i < glyphCount; i++)
			if (codes[i] == code) return i;
		return -1;
	}

	private final int advance(int glyph) {
		return glyph < 0 ? spaceWidth : widths[glyph] + 1;
	}

	private final int width(byte[] text, int from, int to) {
		int w = 0;
		for (int i = from; i < to; i++)
			w += advance(glyph(text[i]));
		return w;
	}

	/**
	 * Returns the end (exclusive) of each line. A line ends at every '^', and at the last space
	 * that keeps it within width. The next line starts one past its end.
	 */
	public final int[] breakLines(byte[] text, int width) {
		IntStack ends = new IntStack();
		int lineStart = 0;
		int lastSpace = -1;
		for (int i = 0; i < text.length; i++) {
			if (text[i] == '^') {
				ends.push(i);
				lineStart = i + 1;
				lastSpace = -1;
				continue;
			}
			if (text[i] == ' ') lastSpace = i;
			if (lastSpace > lineStart && width(text, lineStart, i + 1) > width) {
				ends.push(lastSpace);
				lineStart = lastSpace + 1;
				lastSpace = -1;
			}
		}
		ends.push(text.length);
		return ends.toArray();
	}

	public final int[] wrap(byte[] text, int width) {
		return breakLines(text, width);
	}

	/** Draws the lines from firstLine on, lineSpacing apart, each anchored at x. */
	public final void drawText(Graphics g, byte[] text, int[] lines, int x, int y, int firstLine, int lineSpacing, int anchor, boolean unused) {
		int start = 0;
		for (int k = 0; k < lines.length; k++) {
			int end = lines[k];
			if (k >= firstLine) {
				int from = start, to = end;
				while (from < to && text[from] == ' ') from++;
				while (to > from && text[to - 1] == ' ') to--;
				drawLine(g, text, from, to, x, y + (k - firstLine) * lineSpacing, anchor);
			}
			start = end + 1;
		}
	}

	public final void drawString(Graphics g, String text, int x, int y, int anchor, boolean unused) {
		byte[] encoded = encode(text);
		drawLine(g, encoded, 0, encoded.length, x, y, anchor);
	}

	public final void drawText(Graphics g, String text, int x, int y, int anchor, boolean unused) {
		drawString(g, text, x, y, anchor, unused);
	}

	// Anchors as in Graphics: HCENTER or RIGHT move x by the line's width, BOTTOM moves y up by lineHeight.
	private final void drawLine(Graphics g, byte[] text, int from, int to, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0)
			x -= width(text, from, to) / 2;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= width(text, from, to);
		if ((anchor & Graphics.BOTTOM) != 0)
			y -= lineHeight;
		for (int i = from; i < to; i++) {
			int glyph = glyph(text[i]);
			if (glyph >= 0) {
				g.setClip(x, y, widths[glyph], heights[glyph]);
				g.drawImage(sheet, x - xs[glyph], y - ys[glyph], Graphics.TOP | Graphics.LEFT);
			}
			x += advance(glyph);
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}
}
