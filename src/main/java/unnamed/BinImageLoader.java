/*
 * Reads indexed-colour images from bundled resource files and turns them into drawable Images by
 * building PNG bytes in memory. Each file holds a version byte that must be 2, a big-endian 16-bit
 * entry count, a table of 4-byte entry sizes, and then the entries' data back to back. loadFrame
 * and loadPalette reach one entry by summing the sizes before it. loadMultipalImages and
 * loadSinglepalImages read the whole size table once and walk the entries in order, decoding only
 * the requested ones. createGroupedImages splits requests by file name and runs loadMultipalImages
 * once per file. Each decoded entry goes through createImage, and srcXFor, srcYFor, widthFor and
 * heightFor adjust its rectangle for the same transform code; failures are logged and reported as
 * null rather than thrown.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class BinImageLoader {
    
    /**
     * Swaps the two bytes of a 16-bit value, e.g. 0x1234 becomes 0x3412. createImage uses it
     * because deflate stored blocks need a little-endian length, while ByteUtils.writeShort writes
     * big-endian.
     */
    private static int swapBytes16(int word16)    {
       return (word16 << 8 | (word16 >> 8) & 0xff) & 0xffff;
    }
    
    /**
     * Maps a power of two from 1 to 1024 to its bit position, e.g. 64 gives 6. Zero, negative
     * numbers, 2048 and any non-power such as 3 give -1.
     */
    public final static int bitIndex(int value) {
        switch(value) {
            case 1: return 0;
            case 2: return 1;
            case 4: return 2;
            case 8: return 3;
            case 16: return 4;
            case 32: return 5;
            case 64: return 6;
            case 128: return 7;
            case 256: return 8;
            case 512: return 9;
            case 1024: return 10;
        }
        return -1;
    }
    
    public static final BinImage loadFrame(String fileName, int index) {
        BinImage image = null;
        int fsize, pos;
        
        DataInputStream in = null;
        try {
            in = new DataInputStream(fileName.getClass().getResourceAsStream(fileName));
            // Only format version 2 is accepted; any other first byte aborts into the catch, which
            // returns null.
            if(in.readUnsignedByte() != 2)
                throw new Exception("BinImageLoader::loadImage - Bin file format corrupt or unsupoerted version!");
            byte[] buf = new byte[4];
            in.readFully(buf, 0, 2);
            int fileCount = ByteUtils.readUnsignedShort(buf, 0);
            // Valid indices run from 0 to fileCount - 1, so a count of 0 rejects every index.
            if(index < 0 || index > fileCount - 1)
                throw new Exception("BinImageLoader::loadImage - image index out of bounds");
            fsize = pos = 0;
            // Sums the sizes of the entries before index to find where that entry starts in the data
            // area.
            for(int l = 0; l < index; l++) {
                in.readFully(buf, 0, 4);
                pos += ByteUtils.readInt(buf, 0);
            }

            // The stream now stands at this entry's own size field, which gives the byte count
            // handed to BinImage.read.
            in.readFully(buf, 0, 4);
            fsize = ByteUtils.readInt(buf, 0);
            // Skips the rest of the size table (4 bytes per remaining entry) plus the data of
            // earlier entries; with 5 entries and index = 1 that is pos + 12 bytes.
            in.readFully(new byte[pos + (fileCount - 1 - index << 2)]);
            // After the skip, the stream sits at this entry's first data byte.
            image = BinImage.read(in, fsize);
        } catch(Exception ex) {
            image = null;
            // Any failure, such as a missing resource or a short read, is logged and yields null.
            Log.showError("Error loading image " + index + " from "  + fileName + " - " + ex);
        } finally {
            // If the stream was never created, close throws on null and the empty catch swallows
            // that, so the finally block cannot replace the result.
            try { in.close(); } catch(Exception ex) { }
        }
        return image;
    }
    
    /*
        Builds an in-memory PNG (8-bit indexed, single IDAT made of stored deflate
        blocks, no filtering) and decodes it into an Image.
        colors   RGB palette, 3 bytes per entry
        pixels   pixels[y][x] holds palette indices
        transIn  palette index drawn transparent; out of range for an opaque image
        type     bit 0 -> mirror X
                 bit 1 -> mirror Y
                 bit 2 -> rotate
                 bit 3 -> mirror both axes
                 bit 4 -> rotate, other direction
                 bit 5 -> grayscale
                 bit 6 -> dim colors
                 bit 7 -> brighten colors
                 bit 8 -> move part of green and blue into red
     */
    public static final Image createImage(byte colors[], byte pixels[][],
                                          int transIn, int type) {
        Image img = null;
        int written = 0;
        int headerCrc;
        boolean transOff, applyMirGray, guiDim, applyMirLit, applyMirPurp;
        int h, w, uncompDataLen, compressDataLen, compressedDataOffset;
        boolean needVirtualFilterByte;
        try {
            // Rows come from pixels.length and columns from the first row, so every row must be at
            // least that long. An empty pixels array throws here and the method returns null.
            h = pixels.length;
            w = pixels[0].length;
            
            // if it is rotated, swap the image dimensions
            if(((type & 4) != 0) || ((type & 0x10) != 0)) {
                // XOR swap of the output size for the two rotations, e.g. h = 3, w = 5 becomes h =
                // 5, w = 3. All later offsets use the swapped values.
                h ^= w;
                w ^= h;
                h ^= w;
            }
            int clen = colors.length;
            // Transparency applies only when transIn names an existing palette entry. With 48
            // palette bytes (16 colours), transIn must be 0 to 15.
            transOff = (transIn >= 0) && (transIn < clen / 3);
            // one filter byte in front of every row
            uncompDataLen = (w + 1) * h;
            // stored deflate blocks hold at most 65535 bytes and need 5 header bytes each,
            // plus the zlib header and the Adler-32 sum
            int dif = uncompDataLen / 65535;
            if(uncompDataLen % 65535 != 0)
                dif++;
            // Worked example: a 100 x 100 image gives 101 * 100 = 10100 raw bytes, one block, and
            // 10100 + 5 + 6 = 10111 IDAT data bytes. 70000 raw bytes would need two blocks and
            // 70016 bytes.
            compressDataLen = uncompDataLen + 5 * dif + 6;
            // The 57 fixed bytes are the 8-byte signature, the 25-byte IHDR chunk, the 12 bytes of
            // PLTE length, type and CRC, and the 12-byte IEND chunk. IDAT adds its data plus 12
            // bytes of length, type and CRC.
            int pngLen = 57 + clen + (compressDataLen + 12);
            if(transOff)
                pngLen += 13;
            // The buffer is sized exactly, so every write below must land at the offsets implied
            // by that sum.
            byte dat[] = new byte[pngLen];
            int index = 0;
            // SIGNATURE
            ByteUtils.writeInt(dat, 0, -1991225785);
            index += 4;
            ByteUtils.writeInt(dat, 4, 218765834);
            index += 4;
            // SIZE = 13
            ByteUtils.writeInt(dat, 8, 0x0000000D); // Fixed Chunk Size (IHDR)
            index += 4;
            // TYPE = IHDR
            ByteUtils.writeInt(dat, 12, 0x49484452); // Fixed Chunk Type (IHDR)
            index += 4;
            // Width and height are written after the rotation swap, so the PNG describes the
            // output rather than the source array.
            ByteUtils.writeInt(dat, 16, w);
            index += 4;
            ByteUtils.writeInt(dat, 20, h);
            index += 4;
            dat[24] = 8;		// Bit Depth 8-bit
            index++;
            dat[25] = 3;		// Indexed
            index++;
            // compression, filter and interlace methods
            ByteUtils.writeMedium(dat, 26, 0);
            index += 3;
            // CRC
            headerCrc = Crc32.checksum(dat, 12, 12 + 5);
            ByteUtils.writeInt(dat, 29, headerCrc);
            index += 4;
            // LEN
            ByteUtils.writeInt(dat, 33, clen);
            index += 4;
            // TYPE
            ByteUtils.writeInt(dat, 37, 0x504C5445);
            index += 4;
            // PALETTE DATA
            applyMirGray = (type & 0x20) != 0;
            guiDim = (type & 0x40) != 0;
            applyMirLit = (type & 0x80) != 0;
            applyMirPurp = (type & 0x100) != 0;
            // no colour transformations applied
            if(!(applyMirGray || guiDim || applyMirLit || applyMirPurp)) {
                // An unchanged palette is copied straight into the PLTE data. Both branches leave
                // index just past the palette.
                System.arraycopy(colors, 0, dat, 41, clen);
                index = 41 + clen;
            } else {
                for(int j = 0; j < clen; j += 3) {
                    int R = ByteUtils.readUnsignedByte(colors, j);
                    int G = ByteUtils.readUnsignedByte(colors, j + 1);
                    int B = ByteUtils.readUnsignedByte(colors, j + 2);
                    if(applyMirGray) {
                        // Integer average, e.g. (255, 0, 0) becomes (85, 85, 85).
                        int gray = (R + G + B) / 3;
                        R = G = B = gray;
                    }
                    if(guiDim) {
                        // Removes three fifths of each channel, rounded down, e.g. 200 becomes 200
                        // - 120 = 80, while 4 stays 4 because 4 / 5 is 0.
                        R -= (R / 5) * 3;
                        G -= (G / 5) * 3;
                        B -= (B / 5) * 3;
                    }
                    if(applyMirLit) {
                        // Triples each channel and clamps at 255, e.g. 60 becomes 180, and 100
                        // would be 300, which is clamped to 255.
                        R += (R << 1);
                        G += (G << 1);
                        B += (B << 1);
                        if(R > 255)
                            R = 255;
                        if(G > 255)
                            G = 255;
                        if(B > 255)
                            B = 255;
                    }
                    if(applyMirPurp) {
                        int diffR;
                        // A third of green and a third of blue move into red, e.g. (90, 60, 30)
                        // becomes (120, 40, 20). Only red can overflow, so only red is clamped.
                        int diffG = G / 3;
                        int diffB = B / 3;
                        diffR = diffG;
                        diffR += diffB;
                        R += diffR;
                        if(R > 255)
                            R = 255;
                        G -= diffG;
                        B -= diffB;
                    }
                    // The (byte) casts keep the low 8 bits; every channel is already in the range
                    // 0 to 255 here.
                    dat[index] = (byte)R;
                    index++;
                    dat[index] = (byte)G;
                    index++;
                    dat[index] = (byte)B;
                    index++;
                }
            }
            // The transparent index is swapped with index zero,
            // as index zero is the one marked transparent in tRNS
            if(transOff) {
                // index is at the palette end in both branches, so palStart is offset 41. For
                // example, transIn = 5 swaps the triple at palStart + 15 with the one at palStart.
                int palStart = index - clen;
                int swapPos = palStart + transIn * 3;
                int oldR = ByteUtils.readUnsignedByte(dat, swapPos);
                int oldG = ByteUtils.readUnsignedByte(dat, swapPos + 1);
                int oldB = ByteUtils.readUnsignedByte(dat, swapPos + 2);
                dat[swapPos] = dat[palStart];
                dat[swapPos + 1] = dat[palStart + 1];
                dat[swapPos + 2] = dat[palStart + 2];
                dat[palStart] = (byte)oldR;
                dat[palStart + 1] = (byte)oldG;
                dat[palStart + 2] = (byte)oldB;
            }
            // CRC
            headerCrc = Crc32.checksum(dat, index - clen - 4, clen + 4);
            ByteUtils.writeInt(dat, index, headerCrc);
            index += 4;
            // If this is going to be a transparent image...
            // ...we need to write a tRNS chunk
            if(transOff) {
                // tRNS holds one alpha value, 0, for palette entry 0. PNG treats entries past the
                // tRNS data as opaque, so only the swapped-in transparent colour becomes
                // see-through.
                ByteUtils.writeInt(dat, index, 1);
                index += 4;
                ByteUtils.writeInt(dat, index, 0x74524E53);
                index += 4;
                dat[index] = 0;
                index++;
                // CRC over the chunk type and the single alpha byte
                ByteUtils.writeInt(dat, index, Crc32.checksum(dat, index - 1 - 4, 1 + 4));
                index += 4;
            }
            boolean flipX = (type & 1) != 0;  //Fliplr on 0x0001
            boolean flipY = (type & 2) != 0; //Flipud on 0x0002
            boolean rotate90 = (type & 4) != 0;  //Rotate on 0x0004
            boolean mirRotated = (type & 8) != 0;  //MirRotated on 0x0008
            boolean rotRotated = (type & 0x10) != 0;  //RotRotated on 0x0010
            // LEN
            ByteUtils.writeInt(dat, index, compressDataLen);
            index += 4;
            // Marks the IDAT type field, because the chunk CRC covers the type and data but not
            // the length.
            compressedDataOffset = index;
            // TYPE
            ByteUtils.writeInt(dat, index, 0x49444154);
            index += 4;
            // zlib header
            ByteUtils.writeShort(dat, index, 0x789C);
            index += 2;
            // Adler-32 starts at A = 1, B = 0 and runs over the uncompressed bytes only. That
            // includes the row filter bytes but not the block headers.
            int adlerA = 1;
            int adlerB = 0;
            int x = 0;
            int y = 0;
            // The stream opens with the first row's filter byte, before any pixel.
            needVirtualFilterByte = true;
            // Each pass writes one stored block header followed by up to 65535 raw bytes. x, y and
            // needVirtualFilterByte carry over between passes, so a row may be split across two
            // blocks.
            while(written < uncompDataLen) {
                int blockStart = written;
                int amountInThisBlock;
                // The header byte is 0 (stored block, more follow) for a full 65535-byte block and
                // 1 (stored block, last) for the remainder. For example, 70000 bytes give a
                // 65535-byte block marked 0, then a 4465-byte block marked 1.
                if((amountInThisBlock = uncompDataLen - blockStart) > 65535) {
                    amountInThisBlock = 65535;
                    dat[index] = 0;
                } else {
                    // final block
                    dat[index] = 1;
                }
                index++;
                // LEN is little-endian, hence the byte swap before the big-endian write. NLEN is
                // its ones' complement, and writeShort keeps only the low 16 bits of ~swapped.
                int swapped = swapBytes16(amountInThisBlock);
                ByteUtils.writeShort(dat, index, swapped);
                index += 2;
                ByteUtils.writeShort(dat, index, ~swapped);
                index += 2;
                while(written < blockStart + amountInThisBlock) {
                    //Each row starts with a "none" filter byte
                    int c;
                    if(needVirtualFilterByte) {
                        needVirtualFilterByte = false;
                        c = 0;
                    } else {
                        // The source coordinate is derived from output (x, y) step by step: flips
                        // first, then whichever rotation flags are set, each step working on the
                        // result of the previous one.
                        int srcX = x;
                        int srcY = y;
                        if(flipX)
                            srcX = w - srcX - 1;
                        if(flipY)
                            srcY = h - srcY - 1;
                        // Example with a source of 2 rows by 3 columns, so output w = 2 and h = 3:
                        // output (0, 0) reads srcY = 2 - 1 - 0 = 1 and srcX = 0, i.e.
                        // pixels[1][0].
                        if(rotate90) {
                            srcY = w - 1 - srcX;
                            srcX = y;
                        }
                        // Reverses both axes within the output size, a half turn that keeps the
                        // dimensions.
                        if(mirRotated) {
                            srcY = h - 1 - srcY;
                            srcX = w - 1 - srcX;
                        }
                        // The other quarter turn: output (x, y) reads column h - 1 - srcY of row
                        // x.
                        if(rotRotated) {
                            srcX = h - 1 - srcY;
                            srcY = x;
                        }
                        c = ByteUtils.readUnsignedByte(pixels[srcY], srcX);
                        // Mirrors the palette swap above: pixels using transIn now point at entry
                        // 0, and pixels using 0 point at the entry that took its colour.
                        if(transOff) {
                            if(c == transIn) {
                                c = 0;
                            } else if(c == 0) {
                                c = transIn;
                            }
                        }
                        // The byte
                        c = (byte)c;
                        // Handle running out of line on this image and needing to have a new filter byte.
                        if(++x == w) {
                            x = 0;
                            y++;
                            needVirtualFilterByte = true;
                        }
                    }
                    dat[index] = (byte)c;
                    index++;
                    written++;
                    if(c < 0)
                        c += 256;
                    // Both sums are reduced modulo 65521 after every byte, so they stay below 16
                    // bits and the int cannot overflow.
                    adlerA = (adlerA + c) % 65521;
                    adlerB = (adlerB + adlerA) % 65521;
                }
            }
            // Adler-32
            ByteUtils.writeInt(dat, index, (adlerB << 16) + adlerA);
            index += 4;
            // CRC
            headerCrc = Crc32.checksum(dat, compressedDataOffset, compressDataLen + 4);
            ByteUtils.writeInt(dat, index, headerCrc);
            index += 4;
            // LEN
            ByteUtils.writeInt(dat, index, 0);
            index += 4;
            // TYPE
            ByteUtils.writeInt(dat, index, 0x49454E44);
            index += 4;
            // CRC
            ByteUtils.writeInt(dat, index, -1371381630);
            // create Image object from PNG data
            img = Image.createImage(dat, 0, pngLen);
        } catch(Exception ex) {
            // Any failure while building or decoding is logged, and null is returned.
            Log.showError("--- BinImageLoader::createImage " + ex);
        }
        return img;
    }
    
    /**
     * Reads one palette entry: a count byte holding the number of colours minus one, then that
     * many RGB triples. For example, a count byte of 15 reads 16 * 3 = 48 bytes. Returns null if
     * the read fails.
     */
    private static byte[] readPalette(DataInputStream in) {
        byte[] pal = null;
        try {
            int ncolors = in.readUnsignedByte();
            pal = new byte[(ncolors + 1) * 3];
            in.readFully(pal);
        } catch(Exception ex) {
            pal = null;
            Log.showError("BinImageLoader::readPalette - " + ex);
        }
        return pal;
    }
    
    /**
     * Picks the frame's source X for transform code a, matching only the single-bit codes 1, 2, 4,
     * 8 and 16. Any other code, including one with colour bits added, falls back to the
     * untransformed rectX. Codes 1 and 8 mirror the offset horizontally as width - frameSize -
     * rectX, and the rotations take X from the Y side.
     */
    private static final short srcXFor(BinImage m, int a)
    {
    	switch (a)
    	{
    	case 1:
    		return (short) (m.width - m.frameSize - m.rectX);
    	case 2:
    		return m.rectX;
    	case 4:
    		return (short) (m.height - m.frameCount - m.rectY);
    	case 8:
    		return (short) (m.width - m.frameSize - m.rectX);
    	case 16:
    		return m.rectY;
    	default:
    		return m.rectX;
    	}
    }
    
    /**
     * Counterpart of srcXFor for Y. Codes 2 and 8 mirror vertically as height - frameCount -
     * rectY, code 4 takes rectX, and code 16 takes the mirrored X offset, so each rotation pairs
     * with the swap in srcXFor.
     */
    private static final short srcYFor(BinImage m, int a)
    {
    	switch (a)
    	{
    	case 1:
    		return m.rectY;
    	case 2:
    		return (short) (m.height - m.frameCount - m.rectY);
    	case 4:
    		return m.rectX;
    	case 8:
    		return (short) (m.height - m.frameCount - m.rectY);
    	case 16:
    		return (short) (m.width - m.frameSize - m.rectX);
    	default:
    		return m.rectY;
    	}
    }
    
    /**
     * Width and height trade places only for the rotation codes 4 and 16, matching the dimension
     * swap inside createImage.
     */
    private static final short widthFor(BinImage m, int a)
    {
    	switch (a)
    	{
    	case 4:
    	case 16:
    		return m.height;
    	default:
    		return m.width;
    	}
    }
    
    /**
     * Same switch as widthFor, with the roles reversed.
     */
    private static final short heightFor(BinImage m, int a)
    {
    	switch (a)
    	{
    	case 4:
    	case 16:
    		return m.width;
    	default:
    		return m.height;
    	}
    }
    
    /**
     * Positioning works as in loadFrame; the 4-byte read skips that entry's own size field before the
     * skip.
     */
    public static final byte[] loadPalette(String fileName, int index) {
        byte[] pal = null;

        DataInputStream in = null;
        try {
            in = new DataInputStream(fileName.getClass().getResourceAsStream(fileName));
            if(in.readUnsignedByte() != 2) {
                throw new Exception("BinImageLoader::loadImage - Bin file format corrupt or unsupoerted version!");
            } else {
                byte[] buf = new byte[4];
                in.readFully(buf, 0, 2);
    
                int fileCount = ByteUtils.readUnsignedShort(buf, 0);
                if(index < 0 || index > fileCount - 1)
                    throw new Exception("palette index out of bounds");
                int pos = 0;
                for(int l = 0; l < index; l++) {
                    in.readFully(buf, 0, 4);
                    pos += ByteUtils.readInt(buf, 0);
                }

                in.readFully(buf, 0, 4);
                in.readFully(new byte[pos + (fileCount - 1 - index << 2)]);
                // The stream stands at the palette entry's count byte. A read failure inside
                // readPalette returns null without reaching this method's catch or its log line.
                pal = readPalette(in);
            }
        } catch(Exception ex) {
            pal = null;
            Log.showError("Error loading palette " + index + " from " + fileName + " - " + ex);
        } finally {
            try { in.close(); } catch(Exception ex) { }
        }
        return pal;
    }
    
    /**
     * Splits image requests by source file name. For each distinct non-null name in s, it builds
     * copies of the request arrays in which other files' slots hold -1, calls loadMultipalImages,
     * and merges the non-null results by slot. t supplies loadMultipalImages' entry indices and f
     * its transform codes. p, t and f are read at every index below s.length.
     */
    public static final FrameImage[] createGroupedImages(int p[], int f[], int t[], String s[]) {
        FrameImage m[] = new FrameImage[p.length];
        try {
            Object[] loaded;
            int pal[], fr[], tr[];

            Vector used = new Vector();
            for(int j = 0; j < s.length; j++) {
                if(s[j] == null)
                    continue;
                boolean exist = false;
                for(int i = 0; i < used.size(); i++) {
                    // Names are compared with ==, so only the very same String object counts as
                    // already handled; an equal name in a different object is loaded again.
                    if(s[j] == ((String) used.elementAt(i)))
                        exist = true;
                }

                if(!exist) {
                    used.addElement(s[j]);
                    pal = new int[p.length];
                    fr = new int[t.length];
                    tr = new int[f.length];
                    // Slots for other files get -1, which loadMultipalImages skips both when
                    // loading palettes and when matching entries.
                    for(int i = 0; i < s.length; i++)
                        if(s[j] == s[i]) {
                            pal[i] = p[i];
                            fr[i] = t[i];
                            tr[i] = f[i];
                        } else {
                            pal[i] = -1;
                            fr[i] = -1;
                            tr[i] = -1;
                        }

                    loaded = loadMultipalImages(s[j], pal, fr, tr);
                    for(int i = 0; i < loaded.length; i++)
                        if(loaded[i] != null)                                                                        // do not overwrite with null
                            m[i] = ((FrameImage)loaded[i]);
                }
            }
        } catch(Exception ex) {
            // Any exception discards every result gathered so far and returns null.
            m = null;
            Log.showError("BinImageLoader::createMultibinMultipalImages " + ex);
        }
        return m;
    }
    
    /**
     * Loads frames from one file, each with its own palette index p[i], entry index f[i] and
     * transform code t[i]; a null t means no transform. Distinct palettes are loaded first, then
     * the size table is read once and entries are walked in file order. Each entry is therefore
     * decoded or skipped exactly once, and slots sharing an entry reuse one BinImage. Slots with a
     * negative f stay null.
     */
    public static final FrameImage[] loadMultipalImages(String s, int p[], int f[], int t[]) {
        Log.showError("::Loading from " + s + "...");
        FrameImage m[] = null;

        DataInputStream in = null;
        try {
            Hashtable palHashTable = new Hashtable();
            for(int i = 0; i < p.length; i++)
                if(p[i] >= 0 && palHashTable.get(new Integer(p[i])) == null) {
                    byte[] pal = loadPalette(s, p[i]);
                    // Hashtable rejects null values, so a palette that fails to load throws here
                    // and the whole call returns null.
                    palHashTable.put(new Integer(p[i]), pal);
                }

            in = new DataInputStream(s.getClass().getResourceAsStream(s));
            if(in.readUnsignedByte() != 2) {
                throw new Exception("BinImageLoader::createAllImages - Bin file format corrupt or unsupoerted version!");
            } else {
                byte[] buf = new byte[4];
                in.readFully(buf, 0, 2);
    
                int fileCount = 0;
                // Files with fewer than two entries are rejected.
                if((fileCount = ByteUtils.readUnsignedShort(buf, 0)) < 2)
                    throw new Exception("BinImageLoader::createAllImages - fileCount < 2");
                int[] fs = new int[fileCount];
                // Reading the whole size table leaves the stream at entry 0's data, which the
                // in-order walk below relies on.
                for(int i = 0; i < fileCount; i++) {
                    in.readFully(buf, 0, 4);
                    fs[i] = ByteUtils.readInt(buf, 0);
                }

                m = new FrameImage[f.length];
                boolean[] used = new boolean[fileCount];
                for(int i = 0; i < fileCount; i++)
                    used[i] = false;

                // An f value at or above fileCount throws an index error and fails the whole load.
                for(int i = 0; i < f.length; i++)
                    if(f[i] >= 0)
                        used[f[i]] = true;

                // Entries are visited in file order, so the stream never has to go back; unused
                // entries are read into a scratch array to skip them.
                for(int i = 0; i < fileCount; i++)
                    if(used[i]) {
                        BinImage Mdata = BinImage.read(in, fs[i]);
                        for(int ii = 0; ii < f.length; ii++) {
                            if(f[ii] != i)
                                continue;
                            m[ii] = new FrameImage();
                            if(t != null) {
                                // anchorCode is passed as createImage's transparent palette index
                                // and t[ii] as its transform code; the rectangle is adjusted by
                                // the same code.
                                m[ii].image = createImage(((byte[])palHashTable.get(new Integer(p[ii])))/*palette*/, Mdata.frames, Mdata.anchorCode, t[ii]);
                                m[ii].srcX = srcXFor(Mdata, t[ii]);
                                m[ii].srcY = srcYFor(Mdata, t[ii]);
                                m[ii].width = widthFor(Mdata, t[ii]);
                                m[ii].height = heightFor(Mdata, t[ii]);
                            } else {
                                m[ii].image = createImage(((byte[])palHashTable.get(new Integer(p[ii])))/*palette*/, Mdata.frames, Mdata.anchorCode, 0);
                                m[ii].srcX = Mdata.rectX;
                                m[ii].srcY = Mdata.rectY;
                                m[ii].width = Mdata.width;
                                m[ii].height = Mdata.height;
                            }
                        }
                    } else {
                        // readFully, as skip may move past fewer bytes than asked
                        in.readFully(new byte[fs[i]]);
                    }
            }
        } catch(Exception ex) {
            m = null;
            Log.showError("BinImageLoader::createMultipalImages - loading images from " + s + " - " + ex);
        } finally {
            try { in.close(); } catch(Exception ex) { }
        }
        return m;
    }
    
    /**
     * Same walk as loadMultipalImages, but with one shared palette. No frameNum value is skipped
     * as negative, so each must be a valid entry index. The catch leaves m as it was: a failure
     * after the array is allocated returns it partly filled, and one before returns null.
     */
    public static final FrameImage[] loadSinglepalImages(String s, byte[] pal, int frameNum[], int frameTrans[]) {
        FrameImage m[] = null;
        DataInputStream in = null;
        try {
            in = new DataInputStream(s.getClass().getResourceAsStream(s));
            if(in.readUnsignedByte() != 2) {
                throw new Exception("BinImageLoader::createAllImages - Bin file format corrupt or unsupoerted version!");
            } else {
                byte[] buf = new byte[4];
                in.readFully(buf, 0, 2);

                int fileCount = 0;
                if((fileCount = ByteUtils.readUnsignedShort(buf, 0)) < 2)
                    throw new Exception("BinImageLoader::createAllImages - fileCount < 2");
                int[] sizes = new int[fileCount];
                for(int i = 0; i < fileCount; i++) {
                    in.readFully(buf, 0, 4);
                    sizes[i] = ByteUtils.readInt(buf, 0);
                }

                m = new FrameImage[frameNum.length];
                boolean[] used = new boolean[fileCount];
                for(int i = 0; i < fileCount; i++)
                    used[i] = false;

                for(int i = 0; i < frameNum.length; i++)
                    used[frameNum[i]] = true;

                for(int i = 0; i < fileCount; i++)
                    if(used[i]) {
                        BinImage Mdata = BinImage.read(in, sizes[i]);
                        for(int ii = 0; ii < frameNum.length; ii++) {
                            if(frameNum[ii] != i)
                                continue;
                            m[ii] = new FrameImage();
                            if(frameTrans != null) {
                                m[ii].image = createImage(pal, Mdata.frames, Mdata.anchorCode, frameTrans[ii]);
                                m[ii].srcX = srcXFor(Mdata, frameTrans[ii]);
                                m[ii].srcY = srcYFor(Mdata, frameTrans[ii]);
                                m[ii].width = widthFor(Mdata, frameTrans[ii]);
                                m[ii].height = heightFor(Mdata, frameTrans[ii]);
                            } else {
                                m[ii].image = createImage(pal, Mdata.frames, Mdata.anchorCode, 0);
                                m[ii].srcX = Mdata.rectX;
                                m[ii].srcY = Mdata.rectY;
                                m[ii].width = Mdata.width;
                                m[ii].height = Mdata.height;
                            }
                        }
                    } else {
                        in.readFully(new byte[sizes[i]]);
                    }
            }
        } catch(Exception ex) {
            Log.showError("BinImageLoader::createSinglepalImages - loading images from " + s + " - " + ex);
        } finally {
            try { in.close(); } catch(Exception ex) { }
        }
        return m;
    }
}
