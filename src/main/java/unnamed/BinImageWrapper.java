/*
 * Collects integer codes in a pending list, then turns them into FrameImage objects in one load
 * call, reusing images cached under the same code and fetching only the misses through
 * BinImageLoader in a single batch. Subclasses map each code to a row, column and level, and
 * either give one shared resource path or a separate path per code. Each load empties the pending
 * list, so codes must be added again before the next load.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public abstract class BinImageWrapper {

    /**
     * Cache from Integer code to FrameImage, replaced on every load so it keeps only the images
     * for codes asked for in the latest call.
     */
    private Hashtable loadedImages = new Hashtable();
    /**
     * Pending codes, null until the first add and set back to null by reset and after load.
     */
    private Vector codes = null;

    public final void reset() {
        loadedImages.clear();
        codes = null;
    }

    public final short addCode(int code) {
        if (codes == null) {
            codes = new Vector();
        }
       
        // The returned index is this code's slot in the array load returns; for example, the third
        // code added gets 2. The cast to short wraps positions above 32767.
        short index = (short) codes.size();

        codes.addElement(new Integer(code));
        return index;
    }

    public final short addCodes(int[] codeArray) {
        if (codes == null) {
            codes = new Vector();
        }
        
        // Returns the slot of the first code in the batch; an empty array adds nothing and returns
        // the current size.
        short index = (short) codes.size();

        for (int i = 0; i < codeArray.length; ++i) {
            codes.addElement(new Integer(codeArray[i]));
        }
        return index;
    }

    public final FrameImage[] load() {
        FrameImage[] result;
        try {
            // Returning here skips clearing the pending list, so an empty list stays in place.
            if (codes == null || codes.size() == 0) {
                return null;
            }
            FrameImage image;
            int[] levels, rows, cols;
            String[] paths;
            int count = 0;
            Log.debug("BinImageWrapper::load, before clear = " + loadedImages.size());
            // Swapping in this table drops cached images for any code not asked for in this call.
            Hashtable tempImages = new Hashtable();
            result = new FrameImage[codes.size()];

            //首先尝试从loadedImages中取值
            for (int i = 0; i < codes.size(); ++i) {
                image = (FrameImage) loadedImages.get(codes.elementAt(i));
                if (image != null) {
                    tempImages.put(codes.elementAt(i), image);
                    result[i] = image;
                } else {
                    // Counts the misses, which sets the size of the parallel arrays filled below.
                    ++count;
                }
            }
            loadedImages = tempImages;
            Log.debug("BinImageWrapper::load, after clear = " + loadedImages.size());
            if (count != 0) {
                Log.debug("BinImageWrapper::load count: " + count);
                //代码走到这里，说明没有全部缓存，需要重新loadimage
                levels = new int[count];
                rows = new int[count];
                cols = new int[count];
                int tempCount = 0;

                FrameImage[] loadImages = null;
                //如果有resourcePath，则直接使用resourcepath加载图片
                if (getResourcePath() == null) {
                    paths = new String[count];
                    for (int i = 0; i < result.length; ++i) {
                        if (result[i] == null) {
                            // Codes are narrowed to short before the subclass maps them.
                            rows[tempCount] = getRowIndex(((Integer) codes.elementAt(i)).shortValue());
                            cols[tempCount] = getColIndex(((Integer) codes.elementAt(i)).shortValue());
                            levels[tempCount] = getLevel(((Integer) codes.elementAt(i)).shortValue());
                            paths[tempCount] = getPath(((Integer) codes.elementAt(i)).shortValue());
                            ++tempCount;
                        }
                    }
                  
                    // Each missing image is loaded from its own path, since no shared resource
                    // path was given.
                    loadImages = BinImageLoader.createGroupedImages(levels,cols,rows,paths);
                } else {
                    for (int i = 0; i < result.length; ++i) {
                        if (result[i] == null) {
                            rows[tempCount] = getRowIndex(((Integer) codes.elementAt(i)).shortValue());
                            cols[tempCount] = getColIndex(((Integer) codes.elementAt(i)).shortValue());
                            levels[tempCount] = getLevel(((Integer) codes.elementAt(i)).shortValue());
                            ++tempCount;
                        }
                    }
                 
                    loadImages = BinImageLoader.loadMultipalImages(getResourcePath(), levels, rows, cols);
                }

                //加载的image存回result，loadedImages中放入缓存
                for (int i = 0; i < result.length; ++i) {
                    if (result[i] == null) {
                        short code = ((Integer) codes.elementAt(i)).shortValue();
                        short row = getRowIndex(code);
                        short col = getColIndex(code);
                        short level = getLevel(code);
                        // Loaded images are matched by row, column and level, not position.
                        for (int j = 0; j < loadImages.length; ++j) {
                            if (rows[j] == row && cols[j] == col && levels[j] == level) {
                                result[i] = loadImages[j];
                                loadedImages.put(codes.elementAt(i), result[i]);
                            }
                        }
                    }
                }
            }

            Log.debug("BinImageWrapper::load, after load = " + loadedImages.size());
        } catch (Exception e) {
            Log.debug("BinImageWrapper::load = " + e);
            result = null;
        }
        // The pending list is cleared whether loading worked or failed.
        codes = null;
        return result;

    }

    public abstract short getChannelCount();

    public abstract short getRowIndex(short code);

    public abstract short getColIndex(short code);

    public abstract short getLevel(short code);

    public abstract String getPath(short code);

    /**
     * Returning null makes load fetch each missing image through getPath.
     */
    public abstract String getResourcePath();
}
