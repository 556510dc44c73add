/*
 * Builds and drives the menu screens on top of ScrollList. layoutItem fills the item list for a
 * menu id and sets its two bottom labels, update turns the canvas key bits into focus moves,
 * scrolling and activations, and paint draws the background, the visible items, the scrollbar and
 * the labels. Activations end in runAction, which either passes a menu id to selectIndex or calls
 * into Game. actionState links update and paint: in state 0 the list is shown and keys are read,
 * in states 1 and 2 a centred waiting string is drawn instead. The static player strings are read
 * only when menu 6 is built.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView extends ScrollList {
	public static String playerName;
	public static String playerRank;
	public static String playerTotal;
	public static String firstLabel;
	public static String secondLabel;
	public static String thirdLabel;
	public static String firstValue;
	public static String secondValue;
	public static String thirdValue;
	private Game game;
	private Image menuImage;
	private Image focusImage;
	private Image iconImage;
	private Image backgroundImage;
	public boolean visible;

	public GameView(Game game, GameCanvas canvas) {
		super(canvas, 19);
		this.game = game;
		this.menuImage = null;
		this.iconImage = null;
		this.focusImage = null;
		this.backgroundImage = null;
		this.originX = 2;
		this.originY = 2;
		this.arrowWidth = 5;
		this.padding = 2;
		// On the 240x320 screen this gives a view 236 wide; with a 16-pixel bold font the height
		// is 320 - 16 - 4 = 300, leaving a strip at the bottom for the labels. rightEdge is then 2
		// + 236 - 5 = 233, where the scrollbar is drawn.
		this.viewWidth = 240 - this.originX * 2;
		this.viewHeight = 320 - Layer.boldFont.getHeight() - this.originY * 2;
		this.rightEdge = this.originX + this.viewWidth - this.arrowWidth;
		this.topEdge = this.originY;
		this.listHeight = this.viewHeight;
		this.layoutFlags = Graphics.HCENTER | Graphics.TOP;
		this.visible = true;
		Log.debug("GUI: Ok");
	}

	public final void loadImages() {
		try {
			// Palette and frame come from entries 0 and 1 of the same resource. On failure the
			// error is only logged and menuImage stays null, so paint just skips the background
			// picture.
			byte[] palette = BinImageLoader.loadPalette("/menu.bin", 0);
			BinImage menuFrame = BinImageLoader.loadFrame("/menu.bin", 1);
			this.menuImage = BinImageLoader.createImage(palette, menuFrame.frames, menuFrame.anchorCode, 0);
		} catch (Exception e) {
			Log.debug("Error loading GUI MENU: " + e);
		}
		// Music is loaded and started only when sound is on; releaseImages clears it under the
		// same condition.
		if (Game.soundOn) {
			this.game.musicPlayer.load(0);
			this.game.musicPlayer.play(0, -1);
		}
	}

	/**
	 * Drops the menu picture and resets visible, then asks for a garbage collection so the image
	 * memory can be reclaimed.
	 */
	public final void releaseImages() {
		this.menuImage = null;
		if (Game.soundOn) {
			this.game.musicPlayer.clearAll();
		}
		this.visible = true;
		System.gc();
	}

	/**
	 * menuId is stored as focusIndex before relayout, and every case indexes itemIndices and
	 * scrollOffsets by it. An id with no case adds nothing but still reaches updateLayout. Any
	 * exception while building is logged and swallowed, leaving the list as far as it got.
	 */
	public final void layoutItem(int menuId, int initialSelection) {
		try {
			this.focusIndex = menuId;
			this.relayout();
			switch (this.focusIndex) {
			// In scrollMode 0 the entries are selectable and focus starts on the first one. The
			// last two arguments of addItemWithAction match the type/argument pairs that runAction
			// case 1 reads for the focused item; type 0 passes the argument to selectIndex, here
			// 5, 13, 2 and 15.
			case 0:
				this.scrollMode = 0;
				this.itemIndices[this.focusIndex] = 0;
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[45], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 0, 5);
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[17], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 0, 13);
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[3], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 0, 2);
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[60], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 0, 15);
				// The image entry is added only when an icon image exists; highlightItem and
				// unhighlightItem swap its picture between iconImage and focusImage.
				if (this.iconImage != null) {
					this.addItemWithAction(new ImageSprite(this.iconImage), 0, 18);
				}
				// Label slot 0 is drawn bottom-left and slot 1 bottom-right by paint.
				this.setLabel(0, Lang.strings[7], 1, -1);
				this.setLabel(1, Lang.strings[5], 0, 3);
				break;

			case 10:
				// scrollMode 1 has no focus: the arrow keys scroll the text by pixels instead.
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[39], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259));
				this.setLabel(1, Lang.strings[11], 0, 2);
				break;
			case 2:
				this.scrollMode = 0;
				this.itemIndices[this.focusIndex] = 0;
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[41], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 0, 10);
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[42], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 0, 4);
				this.setLabel(0, Lang.strings[27], 1, -1);
				this.setLabel(1, Lang.strings[11], 0, 0);
				break;
			case 3:
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[6], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259));
				this.setLabel(0, Lang.strings[8], 2, -1);
				this.setLabel(1, Lang.strings[9], 0, 0);
				break;
			case 4:
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[38], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259));
				this.setLabel(1, Lang.strings[11], 0, 2);
				break;
			case 5:
				this.itemIndices[this.focusIndex] = 0;
				this.scrollMode = 0;
				Log.debug("Menu PLAY " + Game.saveFlag);
				// One entry per level from 0 through Game.saveFlag, shown as strings[0] with a
				// number starting at 1; e.g. saveFlag 2 gives three entries. Each uses action type
				// 4 with the zero-based level.
				for (byte level = 0; level <= Game.saveFlag; level++) {
					this.addItemWithAction(
							new MultiLineText(
									TextWrap.wrap(Lang.strings[0] + " " + (level + 1), Layer.defaultFont, this.contentHeight),
									Layer.defaultFont, 13615259),
							4, level);
				}
				this.setLabel(0, Lang.strings[7], 1, -1);
				this.setLabel(1, Lang.strings[11], 0, 0);
				break;
			case 6:
				this.scrollMode = 1; //menu with text
				String text = Lang.strings[19];
				// With no status text an extra left label is set and strings[20] is added;
				// otherwise the name and rank are appended.
				if (Game.statusText == null || Game.statusText.length() == 0) {
					text += ' ' + Lang.strings[20];
					this.setLabel(0, Lang.strings[25], 8, -1);
					this.setLabel(1, Lang.strings[51], 0, 0);
				} else {
					this.setLabel(1, Lang.strings[51], 0, 0);
					text += ' ' + Lang.strings[21] + ' ' + playerName + ' ' + Lang.strings[22] + ' ' + playerRank;
				}
				text += '\n'+ Lang.strings[50] + ' ' + playerTotal;
				// The header line with the rank is added only when at least one label is
				// non-blank, and each label:value line only for its own non-blank label.
				if (firstLabel != null || secondLabel != null || thirdLabel != null) {
					if ((firstLabel != null && !firstLabel.trim().equals(""))
							|| (secondLabel != null && !secondLabel.trim().equals(""))
							|| (thirdLabel != null && !thirdLabel.trim().equals(""))) {
						text += '\n' + Lang.strings[23] + ' ' + playerRank + '\n';
						if (firstLabel != null && !firstLabel.trim().equals("")) {
							text += '\n' + firstLabel + " : " + firstValue;
						}
						if (secondLabel != null && !secondLabel.trim().equals("")) {
							text += '\n' + secondLabel + " : " + secondValue;
						}
						if (thirdLabel != null && !thirdLabel.trim().equals("")) {
							text += '\n' + thirdLabel + " : " + thirdValue;
						}
					}
				}
				// Unlike the other menus, this text is wrapped to viewWidth with the DefaultLayer
				// font.
				this.addItem(new MultiLineText(TextWrap.wrap(text, DefaultLayer.defaultFont, this.viewWidth),
						DefaultLayer.defaultFont, 13615259));
				break;
			case 7:
				this.scrollMode = 1; //menu with text
				// The message is built from the same text and address that runAction case 8 sends.
				text = Lang.strings[24] + ' ' + Lang.strings[21] + ' ' + TextConstants.smsText + ' '
						+ Lang.strings[22] + ' ' + TextConstants.smsAddress;
				this.addItem(new MultiLineText(TextWrap.wrap(text, Layer.defaultFont, this.contentHeight), Layer.defaultFont,
						13615259));
				this.setLabel(1, Lang.strings[51], 0, 0);
				break;
			case 8:
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[26], Layer.defaultFont, this.contentHeight),
						Layer.defaultFont, 13615259));
				this.setLabel(1, Lang.strings[51], 0, 0);
				break;
			case 11:
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Menu.title, DefaultLayer.boldFont, this.contentHeight),
						DefaultLayer.boldFont, 13615259));
				if (Menu.gridLabels != null) {
					// The cell array takes its column count from row 0 of Menu.gridLabels, and the
					// panel gets a 4-pixel column gap and no row gap.
					Sprite[][] cells = new Sprite[Menu.gridLabels.length][Menu.gridLabels[0].length];
					for (int row = 0; row < Menu.gridLabels.length; row++) {
						for (int col = 0; col < Menu.gridLabels[row].length; col++) {
							cells[row][col] = new TextLabel(Menu.gridLabels[row][col], DefaultLayer.boldFont,
									13615259);
						}
					}
					this.addItem(new GridPanel(cells, 4, 0));
				}
				this.setLabel(0, Lang.strings[27], -1, -1);
				break;
			case 12:
				this.scrollMode = 0;
				this.itemIndices[this.focusIndex] = 0;
				// Action types 3, 12, 13 and 9 lead runAction to exitGame(false), exitGame(true),
				// resume and enterState(0); the argument -1 is not used by those cases.
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[1], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 3, -1);
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[62], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 12, -1);
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[76], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 13, -1);
				this.addItemWithAction(new MultiLineText(TextWrap.wrap(Lang.strings[48], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259), 9, -1);
				this.setLabel(0, Lang.strings[27], 1, -1);
				break;

			case 13:
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[17], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259));
				// A Layer2(8, 8) item sits between the title and the three times.
				this.addItem(new Layer2(8, 8));
				for (int level = 0; level < 3; level++) {
					// Records are in milliseconds. Example: 125430 gives minute 2, second (125430
					// - 120000) / 1000 = 5, dsecond 0, msecond 5, shown as "2.05". A zero record
					// is shown as "--.--" instead.
					int minute = this.game.records[level] / 60000;
					int second = (this.game.records[level] - minute * 60000) / 1000;
					int dsecond = second / 10;
					int msecond = second - dsecond * 10;
					if (this.game.records[level] != 0) {
						this.addItem(new MultiLineText(
								TextWrap.wrap(Lang.strings[0] + (level + 1) + ": " + minute + "." + dsecond + msecond,
										Layer.defaultFont, this.contentHeight),
								Layer.defaultFont, 13615259));
					} else {
						this.addItem(
								new MultiLineText(
										TextWrap.wrap(Lang.strings[0] + (level + 1) + ": --.--", Layer.defaultFont,
												this.contentHeight),
										Layer.defaultFont, 13615259));
					}
				}
				this.setLabel(1, Lang.strings[11], 0, 0);
				break;
			case 14:
				this.scrollMode = 1; //menu with text
				String scoreText = Lang.strings[52] + Game.scoreText;
				this.addItem(new MultiLineText(TextWrap.wrap(scoreText, DefaultLayer.defaultFont, this.contentHeight),
						DefaultLayer.defaultFont, 13615259));
				this.setLabel(1, Lang.strings[11], 0, 0);
				break;
			case 15:
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[61], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259));
				this.setLabel(1, Lang.strings[11], 0, 0);
				break;
			case 16:
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[59], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259));
				this.setLabel(0, Lang.strings[1], 11, -1);
				break;
			case 17:
				this.scrollMode = 1; //menu with text
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[63], Layer.defaultFont, this.contentHeight), Layer.defaultFont, 13615259));
				this.setLabel(0, Lang.strings[8], 6, 1);
				this.setLabel(1, Lang.strings[9], 6, 0);
				break;
			case 18:
				this.scrollMode = 1; //menu with text
				// This menu wraps at half the usual width and is painted top-left over
				// backgroundImage instead of menuImage.
				this.addItem(new MultiLineText(TextWrap.wrap(Lang.strings[75], Layer.defaultFont, this.contentHeight / 2), Layer.defaultFont, 13615259));
				this.setLabel(1, Lang.strings[11], 0, 0);
				break;
			}
			// Runs after every case, once the items are in place.
			this.updateLayout();
		} catch (Exception ex) {
			Log.debug("GUI::setMenu = " + ex);
		}
	}

	public final void update(long elapsed) {
		// actionState 0 handles input. 1 runs the action queued in actionType/actionArg once. 2 waits
		// until needsRepaint is true again; runAction case 8 clears it before sending.
		switch (this.actionState) {
		case 0:
			// Pressing any arrow-type key primes the repeat timer at 250, so the first step
			// happens in this same update. Example: in mode 0 a press with elapsed 30 gives 280,
			// so focus moves and the timer resets; while held it then gains 30 per update and
			// moves again after nine updates (270).
			if (this.owner.isPressed(16) || this.owner.isPressed(8) || this.owner.isPressed(512)
					|| this.owner.isPressed(32768)) {
				this.selectedIndex = 250;
			}
			boolean canMove;
			switch (this.scrollMode) {
			case 0:
				// Keys 8 and 512 move focus back, 16 and 32768 forward, once per 250 of
				// accumulated elapsed time.
				if (this.items.size() <= 0) {
					break;
				}
				if ((this.owner.isHeld(8) || this.owner.isPressed(8))
						|| (this.owner.isHeld(512) || this.owner.isPressed(512))) {
					this.selectedIndex = (int) (this.selectedIndex + elapsed);
					if (this.selectedIndex >= 250) {
						this.selectedIndex = 0;
						this.unhighlightItem(this.itemIndices[this.focusIndex]);
						canMove = false;
						// skip spacer items (and the first item of menu 9)
						while (!canMove) {
							// When the whole list fits, focus just wraps around and no scrolling
							// is done.
							if (this.totalHeight <= this.viewHeight) {
								if (this.itemIndices[this.focusIndex] > 0) {
									this.itemIndices[this.focusIndex]--;
								} else {
									this.itemIndices[this.focusIndex] = this.items.size() - 1;
								}
							} else if (this.itemIndices[this.focusIndex] > 0) {
								this.itemIndices[this.focusIndex]--;
								// Items are stacked by their height, so tt is the top of the
								// new item. The offset is pulled back so one body-font line above
								// it stays visible, never below 0.
								int tt = 0;
								for (int i = 0; i < this.itemIndices[this.focusIndex]; i++) {
									tt = tt + ((Sprite) this.items.elementAt(i)).height;
								}
								if (this.scrollOffsets[this.focusIndex] > tt - Layer.defaultFont.getHeight()) {
									this.scrollOffsets[this.focusIndex] = tt - Layer.defaultFont.getHeight();
									if (this.scrollOffsets[this.focusIndex] < 0) {
										this.scrollOffsets[this.focusIndex] = 0;
									}
								}
							} else {
								// Wrapping to the last item scrolls to the end: the first value is
								// always above totalHeight - viewHeight, so the clamp sets it;
								// e.g. total 400, view 300 gives 100.
								this.itemIndices[this.focusIndex] = this.items.size() - 1;
								this.scrollOffsets[this.focusIndex] = (this.totalHeight + Layer.defaultFont.getHeight())
										- this.viewHeight;
								if (this.scrollOffsets[this.focusIndex] > this.totalHeight - this.viewHeight) {
									this.scrollOffsets[this.focusIndex] = this.totalHeight - this.viewHeight;
								}
							}
							canMove = (!(this.items.elementAt(this.itemIndices[this.focusIndex]) instanceof Layer2));
							if (this.focusIndex == 9 && this.itemIndices[this.focusIndex] < 1) {
								canMove = false;
							}
						}
						this.highlightItem(this.itemIndices[this.focusIndex]);
						this.recalcScroll();
					}
				}
				if ((this.owner.isHeld(16) || this.owner.isPressed(16))
						|| (this.owner.isHeld(32768) || this.owner.isPressed(32768))) {
					this.selectedIndex = (int) (this.selectedIndex + elapsed);
					if (this.selectedIndex >= 250) {
						this.selectedIndex = 0;
						this.unhighlightItem(this.itemIndices[this.focusIndex]);
						canMove = false;
						while (!canMove) {
							if (this.totalHeight <= this.viewHeight) {
								if (this.itemIndices[this.focusIndex] < this.items.size() - 1) {
									this.itemIndices[this.focusIndex]++;
								} else {
									this.itemIndices[this.focusIndex] = 0;
								}
							} else if (this.itemIndices[this.focusIndex] < this.items.size() - 1) {
								this.itemIndices[this.focusIndex]++;
								// sheight is the bottom of the new item. If that bottom plus one
								// font line is below the view, the offset is raised just enough,
								// then clamped. Example: items 40 high, moving to index 7 gives
								// 320; with font 16 and view 300 the offset becomes 36 unless it
								// is already larger.
								int sheight = 0;
								for (int i = 0; i < this.itemIndices[this.focusIndex] + 1; i++) {
									sheight = sheight + ((Sprite) this.items.elementAt(i)).height;
								}
								if (this.scrollOffsets[this.focusIndex] + this.viewHeight < sheight
										+ Layer.defaultFont.getHeight()) {
									this.scrollOffsets[this.focusIndex] = (sheight + Layer.defaultFont.getHeight())
											- this.viewHeight;
									if (this.scrollOffsets[this.focusIndex] > this.totalHeight - this.viewHeight) {
										this.scrollOffsets[this.focusIndex] = this.totalHeight - this.viewHeight;
									}
								}
							} else {
								// Wrapping past the last item returns to the top.
								this.itemIndices[this.focusIndex] = 0;
								this.scrollOffsets[this.focusIndex] = 0;
							}
							canMove = (!(this.items.elementAt(this.itemIndices[this.focusIndex]) instanceof Layer2));
							if (this.focusIndex == 9 && this.itemIndices[this.focusIndex] < 1) {
								canMove = false;
							}
						}
						this.highlightItem(this.itemIndices[this.focusIndex]);
						this.recalcScroll();
					}
				}
				break;
			case 1:
				// Text that fits in the view never scrolls.
				if (this.items.size() <= 0 || this.totalHeight <= this.viewHeight) {
					break;
				}
				if ((this.owner.isHeld(8) || this.owner.isPressed(8))
						|| (this.owner.isHeld(512) || this.owner.isPressed(512))) {
					this.selectedIndex = (int) (this.selectedIndex + elapsed);
					// Text scrolls 6 pixels per 50 of elapsed time within 0 to totalHeight - 1 -
					// viewHeight; e.g. total 500 and view 300 give a limit of 199.
					if (this.selectedIndex >= 50) {
						this.selectedIndex = 0;
						if (this.scrollOffsets[this.focusIndex] > 0) {
							this.scrollOffsets[this.focusIndex] -= 6;
							if (this.scrollOffsets[this.focusIndex] < 0) {
								this.scrollOffsets[this.focusIndex] = 0;
							}
						}
						this.recalcScroll();
					}
				}
				if ((this.owner.isHeld(16) || this.owner.isPressed(16))
						|| (this.owner.isHeld(32768) || this.owner.isPressed(32768))) {
					this.selectedIndex = (int) (this.selectedIndex + elapsed);
					if (this.selectedIndex >= 50) {
						this.selectedIndex = 0;
						if (this.scrollOffsets[this.focusIndex] < this.totalHeight - 1 - this.viewHeight) {
							this.scrollOffsets[this.focusIndex] += 6;
							if (this.scrollOffsets[this.focusIndex] > this.totalHeight - 1 - this.viewHeight) {
								this.scrollOffsets[this.focusIndex] = this.totalHeight - 1 - this.viewHeight;
							}
						}
						this.recalcScroll();
					}
				}
				break;
			}
			// Keys 1, 4 and 4096 activate label slot 0; keys 2 and 4194304 activate slot 1. Both
			// are checked, so both can fire in one update.
			if (this.owner.isPressed(1) || this.owner.isPressed(4) || this.owner.isPressed(4096)) {
				this.activateItem(0);
			}
			if (this.owner.isPressed(2) || this.owner.isPressed(4194304)) {
				this.activateItem(1);
				break;
			}
			break;
		case 1:
			// needsRepaint decides whether input resumes at once or waits in state 2.
			this.runAction(this.actionType, this.actionArg);
			if (this.needsRepaint) {
				this.actionState = 0;
				return;
			} else {
				this.actionState = 2;
				return;
			}
		case 2:
			if (this.needsRepaint) {
				this.actionState = 0;
			}
			break;
		default:
			break;
		}
	}

	public final void paint(Graphics g) {
		try {
			// The full-screen clip is set first because the list step below narrows it and later
			// steps restore it.
			g.setClip(0, 0, 240, 320);
			// With visible false the background is left undrawn but the list and labels are still
			// painted.
			if (this.visible) {
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				if (this.focusIndex == 18) {
					if (this.backgroundImage != null) {
						g.drawImage(this.backgroundImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
					}
				} else {
					if (this.menuImage != null) {
						g.drawImage(this.menuImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
					}
				}
			}
			switch (this.actionState) {
			case 0:
				g.setClip(this.originX, this.originY, this.contentHeight, this.viewHeight);
				int drawY = 0;
				int offset = 0;
				// A short list is centred vertically; e.g. view 300 and total 120 give an offset
				// of 90.
				if (this.totalHeight < this.viewHeight) {
					offset = (this.viewHeight - this.totalHeight) / 2;
				}
				for (int i = 0; i < this.items.size(); i++) {
					Sprite item = (Sprite) this.items.elementAt(i);
					// Each item's y is its stacked position shifted by the centring offset and the
					// menu's scroll offset; items for which overlapsRange is false are skipped,
					// but their height still advances drawY.
					if (item.overlapsRange((this.originY + offset + (drawY - this.scrollOffsets[this.focusIndex])),
							this.originY, this.viewHeight)) {
						if (this.focusIndex == 18) {
							item.paint(g, this.centerX,
									(this.originY + offset + (drawY - this.scrollOffsets[this.focusIndex])), Graphics.TOP | Graphics.LEFT);
						} else {
							item.paint(g, this.centerX,
									(this.originY + offset + (drawY - this.scrollOffsets[this.focusIndex])),
									this.layoutFlags);
						}
					}
					drawY += item.height;
				}
				g.setClip(0, 0, 240, 320);
				// The scrollbar frame and thumb appear only when the content is taller than the
				// view; the thumb uses scrollPos and scrollLimit.
				if (this.totalHeight > this.viewHeight) {
					g.setColor(this.backgroundColor);
					g.drawRect(this.rightEdge, this.topEdge, this.arrowWidth, (this.listHeight - 1));
					g.setColor(this.highlightColor);
					g.fillRect((this.rightEdge + 2), (this.topEdge + 2) + this.scrollPos, (this.arrowWidth - 3),
							this.scrollLimit);
				}
				g.setFont(Layer.defaultFont);
				g.setColor(13615259);
				if (this.labels[0] != "") {
					// The labels sit in the bottom corners at y 319.
					g.drawString(this.labels[0], 1, 319, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (this.labels[1] != "") {
					g.drawString(this.labels[1], this.originX + this.viewWidth, 319, Graphics.BOTTOM | Graphics.RIGHT);
				}
				break;
			case 1:
			case 2:
				g.setColor(13615259);
				// The y is originY + ((viewHeight - fontHeight) >> 1), since subtraction binds
				// tighter than the shift; e.g. 300 and 16 give 2 + 142 = 144.
				g.drawString(Lang.strings[10], this.originX + (this.viewWidth >> 1),
						this.originY + (this.viewHeight - g.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			Log.debug("GUI::render = " + ex);
		}
	}

	/**
	 * Types 5, 7 and anything above 13 do nothing. Type 1 looks up the focused item's stored
	 * type/argument pair and runs that through the same switch.
	 */
	public final void runAction(int actionType, int index) {
		switch (actionType) {
		case 0:
			this.selectIndex(index);
			return;
		case 1:
			int[] itemData = (int[]) this.itemActions.elementAt(this.itemIndices[this.focusIndex]);
			this.runAction(itemData[0], itemData[1]);
			return;
		case 2:
			this.game.quit();
			return;
		case 3:
			this.game.exitGame(false);
			return;
		case 4:
			// With saveFlag 0 the only level entry leads to menu 16 instead of a game command.
			if (Game.saveFlag == 0) {
				this.selectIndex(16);
				return;
			} else {
				this.game.setCommand(index);
				return;
			}
		case 6:
			this.game.startGame(index == 1);
			return;

		case 8:
			this.needsRepaint = false;
			SmsSender.sendSms(this, TextConstants.smsText, TextConstants.smsAddress);
			this.leftIndex = 8;
			this.rightIndex = 7;
			return;

		case 9:
			this.game.enterState(0);
			return;

		// Request code 0 goes to menu 0, 1 exits the application, 3 goes to menu 14 and other
		// codes do nothing; without a browser, menu 14, which shows Game.scoreText, is opened at
		// once.
		case 10:
			if (BrowserBridge.isAvailable()) {
				int reqCode = BrowserBridge.request(this.owner.midlet, Game.scoreText);
				Log.debug("Browser request code: " + reqCode);
				switch (reqCode) {
				case 0:
					this.selectIndex(0);
					break;
				case 1:
					this.owner.exit();
					break;
				case 3:
					this.selectIndex(14);
					break;
				default:
					break;
				}
			} else {
				this.selectIndex(14);
			}
			return;

		case 11:
			this.game.setCommand(0);
			return;
		case 12:
			this.game.exitGame(true);
			return;
		case 13:
			this.game.resume();
			return;
		default:
			return;
		}
	}

	/**
	 * Image entries show focusImage while focused instead of ScrollList's default highlight.
	 */
	@Override
	public final void highlightItem(int index) {
		Sprite item = (Sprite) this.items.elementAt(index);
		if (item instanceof ImageSprite) {
			ImageSprite imgItem = (ImageSprite) item;
			imgItem.image = this.focusImage;
			return;
		}
		super.highlightItem(index);
	}

	/**
	 * Image entries go back to iconImage when focus leaves; other items use ScrollList's handling.
	 */
	@Override
	public final void unhighlightItem(int index) {
		Sprite item = (Sprite) this.items.elementAt(index);
		if (item instanceof ImageSprite) {
			ImageSprite imgItem = (ImageSprite) item;
			imgItem.image = this.iconImage;
			return;
		}
		super.unhighlightItem(index);
	}
}
