/*
 * Decodes a GIF stream into full-canvas images, one per image block, each stored with its delay in
 * milliseconds. decode resets the frame list, readHeader checks the signature and reads the canvas
 * size and global colours, and readFrames walks the blocks: a graphic control extension sets
 * disposal, transparency and delay for the next image, and each image is LZW-decoded into colour
 * indices that composeFrame paints over a canvas built from the earlier frames. Results are then
 * read with getFrameCount, getFrame and getDelay. The static frameImage and previousImage carry
 * the canvas from one frame to the next.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

final class GifDecoder {

  private DataInputStream input;

  /**
   * 0 while decoding goes well, 1 on bad or short data, 2 when decode got no stream.
   */
  private int status;

  private int width;

  private int height;

  private boolean hasGlobalTable;

  private int globalTableSize;

  private int[] globalTable;

  private int[] localTable;

  /**
   * Table used for the current image, either the local or the global one; entries left at 0 are
   * drawn as see-through.
   */
  private int[] activeTable;

  private int backgroundIndex;

  private int backgroundColor;

  private int previousBackground;

  private boolean hasLocalTable;

  private boolean interlaced;

  private int localTableSize;

  private int frameX;

  private int frameY;

  private int frameWidth;

  private int frameHeight;

  private int prevX;

  private int prevY;

  private int prevWidth;

  private int prevHeight;

  private static Image frameImage;

  private static Image previousImage;

  private byte[] blockBuffer = new byte[256];

  private int blockLength = 0;

  /**
   * Disposal method from the last graphic control extension, with 0 read as 1; it returns to 0
   * after each frame, and lastDisposal holds the value of the frame just drawn.
   */
  private int disposal = 0;

  private int lastDisposal = 0;

  private boolean hasTransparency = false;

  private int delay = 0;

  private int transparentIndex;

  /**
   * LZW dictionary: each code above the clear code is a prefix code plus one suffix byte, with
   * 4096 entries for 12-bit codes.
   */
  private short[] prefixCodes;

  private byte[] suffixCodes;

  private byte[] pixelStack;

  private byte[] indexBuffer;

  private int[] pixels;

  private int[] previousPixels;

  private Vector frames;

  private int frameCount;

  /**
   * Returns -1 for an index outside 0 to frameCount - 1.
   */
  public final int getDelay(int i) {
    int frameDelay = -1;
    if (i >= 0 && i < this.frameCount) {
      frameDelay = ((Frame) this.frames.elementAt(i)).delay;
    }
    return frameDelay;
  }

  public final int getFrameCount() {
    return this.frameCount;
  }

  public final Image getFirstFrame() {
    return getFrame(0);
  }

  private void composeFrame() {
    int pass = 1;
    try {
      // Starts from the blank canvas that readFrames creates just before this call.
      this.pixels = new int[this.width * this.height];
      frameImage.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
    } catch (Exception ex) {
    }
    // apply the disposal method of the previous frame
    if (this.lastDisposal > 0) {
      // For disposal 3 the canvas restarts from the frame two before this one, since frameCount
      // already counts this frame: drawing the fourth frame, kept is 2 and getFrame(1) gives the
      // second. With fewer frames previousImage is null and the blank canvas stays.
      if (this.lastDisposal == 3) {
        int kept = this.frameCount - 2;
        if (kept > 0) {
          previousImage = getFrame(kept - 1);
        } else {
          previousImage = null;
        }
      }
      // For the other disposals previousImage is the frame just drawn, set after each frame in
      // readFrames.
      if (previousImage != null) {
        try {
          this.previousPixels = new int[this.width * this.height];
          previousImage.getRGB(this.previousPixels, 0, this.width, 0, 0, this.width, this.height);
        } catch (Exception ex) {
        }
        // Starts the canvas from the kept image. With disposal 2, the previous frame's rectangle,
        // cut at the canvas's edges, is then cleared to its background, or to 0 when this frame
        // has a transparent colour.
        System.arraycopy(this.previousPixels, 0, this.pixels, 0, this.width * this.height);
        if (this.lastDisposal == 2) {
          int fill = 0;
          if (!this.hasTransparency) {
            fill = this.previousBackground;
          }

          for (int row = 0; row < this.prevHeight && this.prevY + row < this.height; row++) {
            int start = (this.prevY + row) * this.width + this.prevX;
            int end = Math.min(start + this.prevWidth, (this.prevY + row + 1) * this.width);
            for (int p = start; p < end; p++) {
              this.pixels[p] = fill;
            }
          }
        }
      }
    }
    int step = 8;
    int nextLine = 0;

    for (int row = 0; row < this.frameHeight; row++) {
      int line = row;
      if (this.interlaced) {
        if (nextLine >= this.frameHeight) {
          switch (++pass) {
            case 2:
              nextLine = 4;
              break;

            case 3:
              nextLine = 2;
              step = 4;
              break;

            case 4:
              nextLine = 1;
              step = 2;
              break;

            default:
              break;
          }
        }
        line = nextLine;
        nextLine += step;
      }
      // Rows below the canvas are skipped and each row is cut at the canvas's right edge.
      int canvasLine = line + this.frameY;
      if (canvasLine < this.height) {
        int lineStart = canvasLine * this.width;
        int dest = lineStart + this.frameX;
        int destEnd = dest + this.frameWidth;
        if (lineStart + this.width < destEnd) {
          destEnd = lineStart + this.width;
        }
        int src = row * this.frameWidth;
        for (int p = dest; p < destEnd; p++) {
          int index = this.indexBuffer[src++] & 0xff;
          int color = this.activeTable[index];
          // Loaded table colours all carry full alpha, so only the slot blanked in readFrames and
          // unloaded entries are 0, and there the canvas shows through.
          if (color != 0) {
            this.pixels[p] = color;
          }
        }
      }
    }
    frameImage = Image.createRGBImage(this.pixels, this.width, this.height, false);
  }

  public final Image getFrame(int i) {
    Image image = null;
    if (i >= 0 && i < this.frameCount) {
      image = ((Frame) this.frames.elementAt(i)).image;
    }
    return image;
  }

  /**
   * Closes the stream in every case and returns the status; frames decoded before an error stay
   * readable.
   */
  public final int decode(DataInputStream dis) {
    this.status = 0;
    this.frameCount = 0;
    this.frames = new Vector();
    this.globalTable = null;
    this.localTable = null;
    if (dis != null) {
      this.input = dis;
      readHeader();
    } else {
      this.status = 2;
    }
    if (!isError()) {
      readFrames();
      if (this.frameCount < 0) {
        this.status = 1;
      }
    }
    if (dis != null) {
      try {
        dis.close();
      } catch (IOException ex) {
      }
    }
    return this.status;
  }

  private boolean isError() {
    return this.status != 0;
  }

  /**
   * Returns 0 and sets status 1 on an IOException; at end of stream read gives -1, which
   * readFrames treats as an unknown block and stops on.
   */
  private int readByte() {
    int i = 0;
    try {
      i = this.input.read();
    } catch (IOException ex) {
      this.status = 1;
    }
    return i;
  }

  /**
   * Reads a length byte, then loops until that many bytes are in blockBuffer, since one read may
   * return fewer; a short block sets status 1. A zero length marks the end of a run of sub-blocks.
   */
  private int readBlock() {
    this.blockLength = readByte();
    int i = 0;
    if (this.blockLength > 0) {
      try {
        int j = 0;
        for (int k = this.blockLength; i < k; i += j) {
          j = this.input.read(this.blockBuffer, i, this.blockLength - i);
          if (j == -1) {
            break;
          }
        }
      } catch (IOException ex) {
      }
      if (i < this.blockLength) {
        this.status = 1;
      }
    }
    return i;
  }

  /**
   * Packs each RGB triple into an opaque ARGB int in a 256-entry table, so any index byte is in
   * range and the unused entries are 0. Data cut short sets status 1 and returns null.
   */
  private int[] readColorTable(int ncolors) {
    int nbytes = ncolors * 3;
    int[] tab = null;
    byte[] c = new byte[nbytes];
    int i = 0;
    try {
      for (i = 0; i < nbytes; i++) {
        c[i] = this.input.readByte();
      }
    } catch (IOException ex) {
    }
    if (i < nbytes) {
      this.status = 1;
    } else {
      tab = new int[256];
      i = 0;
      for (int j = 0; i < ncolors; ) {
        int r = c[j++] & 0xff;
        int g = c[j++] & 0xff;
        int b = c[j++] & 0xff;
        tab[i++] = 0xff000000 | r << 16 | g << 8 | b;
      }
    }
    return tab;
  }

  private void readHeader() {
    String id = "";
    for (int i = 0; i < 6; i++) {
      id = id + (char) readByte();
    }

    // Only the GIF prefix is checked, so both the 87a and 89a versions pass.
    if (!id.startsWith("GIF")) {
      this.status = 1;
      return;
    }
    this.width = readShort();
    this.height = readShort();
    int packed = readByte();
    this.hasGlobalTable = (packed & 0x80) != 0;

    // The low three bits give the table size as 2 << n: 0 gives 2 colours, 7 gives 256.
    this.globalTableSize = 2 << (packed & 7);
    this.backgroundIndex = readByte();
    readByte();
    if ((this.hasGlobalTable) && (!isError())) {
      this.globalTable = readColorTable(this.globalTableSize);
      if (this.globalTable != null) {
        this.backgroundColor = this.globalTable[this.backgroundIndex];
      }
    }
  }

  /**
   * Skips the looping sub-blocks up to the zero-length terminator; the loop count is not kept.
   */
  private void skipLoopExtension() {
    do {
      readBlock();
    } while ((this.blockLength > 0) && (!isError()));
  }

  private int readShort() {
    // Little-endian: bytes 0x40 then 0x01 give 320.
    return readByte() | readByte() << 8;
  }

  private void skipOtherExtension() {
    do {
      readBlock();
    } while ((this.blockLength > 0) && (!isError()));
  }

  private void readFrames() {
    boolean done = false;
    while ((!done) && (!isError())) {
      switch (readByte()) {
        // Image descriptor (0x2C): position and size of this image within the canvas, then its own
        // table and interlace flags.
        case 44:
          this.frameX = readShort();
          this.frameY = readShort();
          this.frameWidth = readShort();
          this.frameHeight = readShort();
          int packed = readByte();
          this.hasLocalTable = ((packed & 0x80) != 0);
          this.interlaced = ((packed & 0x40) != 0);
          this.localTableSize = (2 << (packed & 7));
          if (this.hasLocalTable) {
            this.localTable = readColorTable(this.localTableSize);
            this.activeTable = this.localTable;
          } else {
            this.activeTable = this.globalTable;
            // Without a local table, a transparent frame whose background index equals the
            // transparent index makes the background fully transparent.
            if (this.hasTransparency && this.backgroundIndex == this.transparentIndex) {
              this.backgroundColor = 0;
            }
          }
          // The transparent slot is set to 0 so composeFrame skips it, and its colour is saved to
          // be put back after drawing.
          int save = 0;
          if (this.hasTransparency && this.activeTable != null) {
            save = this.activeTable[this.transparentIndex];
            this.activeTable[this.transparentIndex] = 0;
          }
          if (this.activeTable == null) {
            this.status = 1;
          }
          if (isError()) {
            break;
          }
          int npix = this.frameWidth * this.frameHeight;
          if ((this.indexBuffer == null) || (this.indexBuffer.length < npix)) {
            this.indexBuffer = new byte[npix];
          }
          if (this.prefixCodes == null) {
            this.prefixCodes = new short[4096];
          }
          if (this.suffixCodes == null) {
            this.suffixCodes = new byte[4096];
          }
          if (this.pixelStack == null) {
            this.pixelStack = new byte[4097];
          }
          // LZW-compressed image data
          int data_size = readByte();
          int clear = 1 << data_size;
          int end_of_information = clear + 1;
          int available = clear + 2;
          int old_code = -1;
          int code_size = data_size + 1;
          int code_mask = (1 << code_size) - 1;
          for (int code = 0; code < clear; code++) {
            this.prefixCodes[code] = 0;
            this.suffixCodes[code] = ((byte) code);
          }
          int i = 0;
          int pixel_stack_pointer = 0;
          int data_sub_block_count = 0;
          int bits = 0;
          int count = 0;
          int datum = 0;
          int j = 0;
          // Bytes of the current sub-block are added above the bits still held in datum, and codes
          // are taken from the low end; decoded bytes are pushed on pixelStack and popped one per
          // index, which puts them back in order.
          for (; j < npix; ) {
            if (pixel_stack_pointer == 0) {
              if (count < code_size) {
                if (data_sub_block_count == 0) {
                  data_sub_block_count = readBlock();
                  if (data_sub_block_count <= 0) {
                    break;
                  }
                  i = 0;
                }
                datum += (this.blockBuffer[i] & 0xFF) << count;
                count += 8;
                i++;
                data_sub_block_count--;
              } else {
                int code = datum & code_mask;
                datum >>= code_size;
                count -= code_size;
                if ((code > available) || (code == end_of_information)) {
                  break;
                }
                if (code == clear) {
                  code_size = data_size + 1;
                  code_mask = (1 << code_size) - 1;
                  available = clear + 2;
                  old_code = -1;
                } else {
                  if (old_code == -1) {
                    this.pixelStack[(pixel_stack_pointer++)] = this.suffixCodes[code];
                    old_code = code;
                    bits = code;
                  } else {
                    int in_code = code;
                    // A code not yet in the table is the previous string plus its own first byte,
                    // so that byte is pushed first and old_code is decoded in its place.
                    if (code == available) {
                      this.pixelStack[(pixel_stack_pointer++)] = ((byte) bits);
                      code = old_code;
                    }
                    while (code > clear) {
                      this.pixelStack[(pixel_stack_pointer++)] = this.suffixCodes[code];
                      code = this.prefixCodes[code];
                    }
                    bits = this.suffixCodes[code] & 0xFF;
                    // At 4096 entries the table is full and decoding of this image stops.
                    if (available >= 4096) {
                      break;
                    }
                    this.pixelStack[(pixel_stack_pointer++)] = ((byte) bits);
                    this.prefixCodes[available] = ((short) old_code);
                    this.suffixCodes[available] = ((byte) bits);
                    available++;
                    // Codes grow one bit when the next free code leaves the mask's range:
                    // available 8 with mask 7 makes the mask 15 and the size 4 bits, up to 12
                    // bits.
                    if (((available & code_mask) == 0) && (available < 4096)) {
                      code_size++;
                      code_mask += available;
                    }
                    old_code = in_code;
                  }
                }
              }
            } else {
              pixel_stack_pointer--;
              this.indexBuffer[(j++)] = this.pixelStack[pixel_stack_pointer];
            }
          }
          // Indices the data did not supply are set to 0.
          for (int k = j; k < npix; k++) {
            this.indexBuffer[k] = 0;
          }
          // Consumes any remaining sub-blocks of the image data up to their terminator.
          skipOtherExtension();
          if (isError()) {
            break;
          }
          this.frameCount += 1;
          // A fresh canvas for each frame; composeFrame replaces it with the drawn image, which is
          // stored and then kept as previousImage.
          frameImage = Image.createImage(this.width, this.height);
          composeFrame();
          this.frames.addElement(new Frame(frameImage, this.delay));
          if (this.hasTransparency) {
            this.activeTable[this.transparentIndex] = save;
          }
          this.lastDisposal = this.disposal;
          this.prevX = this.frameX;
          this.prevY = this.frameY;
          this.prevWidth = this.frameWidth;
          this.prevHeight = this.frameHeight;

          previousImage = frameImage;
          this.previousBackground = this.backgroundColor;
          // Cleared so that a following frame without its own table falls back to the global one,
          // and one without its own graphic control block to no disposal, transparency or delay.
          this.localTable = null;
          this.disposal = 0;
          this.hasTransparency = false;
          this.delay = 0;

          break;
        case 33:
          int b = readByte();
          switch (b) {
            // Graphic control extension: block size, packed flags, delay in hundredths of a second
            // kept here in milliseconds, transparent index and terminator.
            case 249:
              readByte();
              packed = readByte();
              this.disposal = ((packed & 0x1C) >> 2);
              if (this.disposal == 0) {
                this.disposal = 1;
              }
              this.hasTransparency = ((packed & 1) != 0);

              this.delay = (readShort() * 10);
              this.transparentIndex = readByte();
              readByte();

              break;
            case 255:
              readBlock();
              String app = "";
              for (int n = 0; n < 11; n++) {
                app = app + (char) this.blockBuffer[n];
              }
              // The first sub-block holds the 11-byte application name; the remaining sub-blocks
              // are skipped either way.
              if (app.equals("NETSCAPE2.0")) {
                skipLoopExtension();
              } else {
                skipOtherExtension();
              }
              break;
            default:
              skipOtherExtension();
          }
          break;
        // Trailer (0x3B) ends the stream; a lone 0 is passed over, and any other byte is a format
        // error.
        case 59:
          done = true;
          break;
        case 0:
          break;
        default:
          this.status = 1;
      }
    }
  }
}
