/*
 * Measures every cell once in the constructor and keeps only the row heights, column widths and
 * totals, so paint just walks those cached sizes and cells resized later are not measured again.
 * Gaps are counted only between rows and columns, not around the edges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Table of sprites: each row is as tall as its tallest cell and each column as wide as its widest.
 */
public final class GridPanel extends Sprite {
	private Sprite[][] cells;
	private int colWidths[];
	private int rowHeights[];
	private int rowCount;
	private int colCount;
	private int hGap;
	private int vGap;

	public GridPanel(Sprite[][] cells, int hGap, int vGap) {
		this.cells = cells;
		this.hGap = hGap;
		this.vGap = vGap;
		this.rowCount = this.cells.length;
		this.colCount = 0;
		for (int r = 0; r < this.rowCount; r++) {
			// Rows may differ in length; the column count comes from the longest row, and shorter
			// rows simply leave their missing columns empty.
			if (this.colCount < this.cells[r].length) {
				this.colCount = this.cells[r].length;
			}
		}
		this.rowHeights = new int[this.rowCount];
		this.colWidths = new int[this.colCount];
		for (int c = 0; c < this.colCount; c++) {
			this.colWidths[c] = 0;
		}
		this.height = 0;
		for (int r = 0; r < this.rowCount; r++) {
			this.rowHeights[r] = 0;
			for (int c = 0; c < this.cells[r].length; c++) {
				Sprite item = this.cells[r][c];
				if (this.rowHeights[r] < item.height) {
					this.rowHeights[r] = item.height;
				}
				if (this.colWidths[c] < item.width) {
					Log.debug("New col [" + c + "] m_width taken from [" + r + "] row id " + item.width);
					this.colWidths[c] = item.width;
				}
			}
			this.height += this.rowHeights[r];
		}
		// Example: two rows 12 and 20 high with vGap 0 give height 32; two columns 30 and 50 wide
		// with hGap 4 give width 84.
		this.height += (this.rowCount - 1) * this.vGap;
		this.width = 0;
		for (int c = 0; c < this.colCount; c++) {
			this.width += this.colWidths[c];
		}
		this.width += (this.colCount - 1) * this.hGap;
	}

	public final void paint(Graphics g, int x, int y, int anchor) {
		int drawX = x;
		int drawY = y;
		// The panel is placed by its anchor; cells are always drawn TOP|LEFT.
		if ((anchor & Graphics.HCENTER) != 0) {
			drawX -= this.width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			drawX -= this.width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			drawY -= this.height / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			drawY -= this.height;
		}
		int lineY = drawY;
		for (int r = 0; r < this.cells.length; r++) {
			int lineX = drawX;
			for (int c = 0; c < this.cells[r].length; c++) {
				Sprite item = this.cells[r][c];
				// Cells for which overlapsRange(lineY, 0, 320) is false are skipped.
				if (item.overlapsRange(lineY, 0, 320)) {
					item.paint(g, lineX, lineY, Graphics.TOP | Graphics.LEFT);
				}
				// Each column advances by its widest cell, so narrower cells sit at the left of
				// their column.
				lineX += this.colWidths[c] + this.hGap;
			}
			lineY += this.rowHeights[r] + this.vGap;
		}
	}
}
