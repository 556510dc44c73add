/*
 * Keeps a vertical list of sprites with two labelled buttons, a focus position and a scroll bar.
 * relayout clears the list and items are added after it; updateLayout then sums their sizes,
 * highlights the focused item and places its scroll offset, and recalcScroll turns that offset
 * into bar position and length. Button presses go through activateItem to queueAction, which
 * stores one pending action with actionState 1. What selecting an index does is left to
 * layoutItem.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ScrollList implements SmsListener {

    public int leftIndex;
    public int rightIndex;
    public int originX;
    public int originY;
    public int viewWidth;
    public int viewHeight;
    public int listHeight;
    public int selectedIndex;
    /**
     * -1 after relayout; 0 highlights and places the focused item, 1 resets its offset and stores
     * no item actions.
     */
    public int scrollMode;
    /**
     * Picks the entry in scrollOffsets and itemIndices, so it must stay below capacity.
     */
    public int focusIndex;
    /**
     * Scroll offset in pixels for each focus slot; a negative value makes updateLayout compute it
     * in mode 0.
     */
    public int[] scrollOffsets;
    public int totalHeight;
    public Vector items;
    public Vector itemActions;
    private int[] itemHeights;
    public int[] itemIndices;
    public String[] labels;
    private int[] actionA;
    private int[] actionB;
    public int arrowWidth;
    public int rightEdge;
    public int topEdge;
    public int scrollPos;
    public int scrollLimit;
    public boolean needsRepaint;
    public GameCanvas owner;
    private int capacity;
    public int padding;
    public int actionType;
    public int actionArg;
    public int actionState = 0;
    public static int backgroundColor = 13615259;
    public static int highlightColor = 13615259;
    public int centerX;
    public int layoutFlags;
    private int maxItemWidth;
    /**
     * Holds a width: viewWidth, less arrow and padding when the list scrolls.
     */
    public int contentHeight;

    public ScrollList(GameCanvas owner, int capacity) {
        this.capacity = capacity;
        needsRepaint = true;
        leftIndex = 0;
        rightIndex = 0;
        this.owner = owner;
        items = null;
        itemActions = null;
        // All three arrays are sized by capacity and start at 0.
        itemHeights = new int[this.capacity];
        itemIndices = new int[this.capacity];
        scrollOffsets = new int[this.capacity];
        for (int i = 0; i < this.capacity; i++) {
            itemHeights[i] = 0;
            itemIndices[i] = 0;
            scrollOffsets[i] = 0;
        }
        labels = new String[]{"", ""};
        // One action pair per button; -1 marks none.
        actionA = new int[]{-1, -1};
        actionB = new int[]{-1, -1};
        items = new Vector();
        itemActions = new Vector();
        arrowWidth = 5;
        padding = 2;
        setBounds(0, 0, 240, 320);
        // An HCENTER anchor makes relayout center centerX.
        layoutFlags = Graphics.HCENTER | Graphics.TOP;
    }

    public final void selectIndex(int index) {
        layoutItem(index, -1);
    }

    public abstract void layoutItem(int index, int param);

    public final void queueAction(int type, int arg) {
        actionType = type;
        actionArg = arg;
        actionState = 1;
    }

    public final void setLabel(int buttonIndex, String text, int actionA, int actionB) {
        labels[buttonIndex] = text;
        this.actionA[buttonIndex] = actionA;
        this.actionB[buttonIndex] = actionB;
    }

    public final void activateItem(int index) {
        // Queues the button's stored pair unless its label is the "" literal.
        if (labels[index] != "") {
            queueAction(actionA[index], actionB[index]);
        }
    }


    public final void recalcScroll() {
        // Example: listHeight 300, totalHeight 600, viewHeight 300 and offset 150 give scrollPos
        // 150 * 297 / 600 = 74 and scrollLimit 148 after integer division; a list that fits gets
        // position 0 and the whole track.
        if (totalHeight > viewHeight) {
            scrollPos = scrollOffsets[focusIndex] * (listHeight - 3) / totalHeight;
            scrollLimit = viewHeight * (listHeight - 3) / totalHeight;
        } else {
            scrollPos = 0;
            scrollLimit = listHeight - 3;
        }
    }

    public void highlightItem(int index) {
        Sprite sprite = (Sprite)items.elementAt(index);
        // Only text sprites change color; image sprites and Layer2 items keep theirs.
        if (!(sprite instanceof ImageSprite) && !(sprite instanceof Layer2)) {
            ((TextSprite)sprite).color = 16762660;
        }
    }

    /**
     * Resets text sprites to the value that backgroundColor and highlightColor start with.
     */
    public void unhighlightItem(int index) {
        Sprite sprite = (Sprite)items.elementAt(index);
        if (!(sprite instanceof ImageSprite) && !(sprite instanceof Layer2)) {
            ((TextSprite)sprite).color = 13615259;
        }
    }

    public final void relayout() {
        contentHeight = viewWidth - arrowWidth - padding;
        rightEdge = originX + viewWidth - arrowWidth;
        if ((layoutFlags & Graphics.HCENTER) != 0) {
            // centerX = originX + contentHeight / 2 when HCENTER is set, else originX.
            centerX = originX + (contentHeight >> 1);
        } else {
            centerX = originX;
        }
        // Clears items, their actions and both buttons, so callers rebuild the list after this.
        items.setSize(0);
        itemActions.setSize(0);
        setLabel(0, "", -1, -1);
        setLabel(1, "", -1, -1);
        scrollMode = -1;
    }

    public final void updateLayout() {
        totalHeight = 0;
        maxItemWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            Sprite item = (Sprite)items.elementAt(i);
            // Item heights are summed, and the largest width is kept as maxItemWidth.
            totalHeight += item.height;
            if (item.width > maxItemWidth) {
                maxItemWidth = item.width;
            }
        }
        // A list that fits uses the whole width; otherwise room is left for the arrow and padding.
        if (totalHeight <= viewHeight) {
            contentHeight = viewWidth;
        } else {
            contentHeight = viewWidth - arrowWidth - padding;
        }
        if (scrollMode == 0) {
            if (items.size() > 0) {
                highlightItem(itemIndices[focusIndex]);
            }
            if (scrollOffsets[focusIndex] < 0) {
                if (totalHeight > viewHeight) {
                    int sum = 0;
                    for (int i = 0; i < itemIndices[focusIndex]; i++) {
                        sum += ((Sprite)items.elementAt(i)).height;
                    }
                    // Scrolls so the focused item sits one font line below the top: 20-pixel
                    // items, focus on item 10 and a 16-pixel font give 200 - 16 = 184, then
                    // clamped to the range 0 to totalHeight - viewHeight.
                    scrollOffsets[focusIndex] = sum - Layer.defaultFont.getHeight();
                    if (scrollOffsets[focusIndex] < 0) {
                        scrollOffsets[focusIndex] = 0;
                    }
                    if (scrollOffsets[focusIndex] > totalHeight - viewHeight) {
                        scrollOffsets[focusIndex] = totalHeight - viewHeight;
                    }
                } else {
                    scrollOffsets[focusIndex] = 0;
                }
            }
        }
        if (scrollMode == 1) {
            scrollOffsets[focusIndex] = 0;
        }
        recalcScroll();
    }

    public final void addItem(Sprite sprite) {
        addItemWithAction(sprite, -1, -1);
    }

    public final void addItemWithAction(Sprite sprite, int actionA, int actionB) {
        // In mode 1 no action pair is stored, so itemActions then holds fewer entries than items.
        if (scrollMode != 1) {
            if (itemActions == null) {
                itemActions = new Vector();
            }
            int[] actions = new int[2];
            actions[0] = actionA;
            actions[1] = actionB;
            itemActions.addElement(actions);
        }
        items.addElement(sprite);
    }

    public final void setBounds(int x, int y, int w, int h) {
        originX = x;
        originY = y;
        viewWidth = w;
        // One font line is taken off the height, and listHeight starts equal to what remains.
        viewHeight = h - Layer.defaultFont.getHeight();
        rightEdge = originX + viewWidth - arrowWidth;
        topEdge = originY;
        listHeight = viewHeight;
    }

    public final void markDirty() {
        needsRepaint = true;
    }

    public final void onStart() {
        selectIndex(leftIndex);
        markDirty();
    }

    public final void onStop() {
        selectIndex(rightIndex);
        markDirty();
    }
}
