/*
 * Decodes one payload of bitmap subtitle segments into a list of bitmap cues. r first tries to
 * zlib-inflate the payload and then walks it segment by segment through parse. parse routes
 * palette, object and presentation segments into a shared PgsSegmentParser, whose state builds up
 * until an end segment asks it to produce a bitmap. The Inflater and its output buffer persist
 * across calls, while the parser is reset at the start of every call. The cues end up in a
 * PgsSubtitle.
 */
package app.subtitle;

import android.graphics.Bitmap;
import android.graphics.Color;

import h6.b_2;
import h6.c_2;
import h6.e_2;
import h6.g_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import u6.b0_2;
import u6.q_2;

public final class PgsDecoder extends c_2 {

  /**
   * Reused across calls; each decode resets it to either the inflated bytes or the raw input.
   */
  public final q_2 buffer;
  public final PgsSegmentParser parser;

  /**
   * Created on the first compressed input and kept, along with the growing inflatedData buffer,
   * for later calls.
   */
  public Inflater inflater;
  public byte[] inflatedData;
  public int inflatedDataSize;

  public PgsDecoder() {
    super("PgsDecoder");
    buffer = new q_2();
    parser = new PgsSegmentParser();
  }

  @Override
  public e_2 r(byte[] data, int size, boolean reset)
      throws g_2 {
    // Inflated bytes are used only when inflateData ran the stream to its end; otherwise the
    // original bytes are parsed as they are.
    if (inflateData(data, size)) {
      buffer.reset(inflatedData, inflatedDataSize);
    } else {
      buffer.reset(data, size);
    }

    // Parser state is cleared on every call, so a display set split across two calls is not
    // joined.
    parser.reset();
    ArrayList<h6.b_2> cues = new ArrayList<>();
    // Three bytes is the size of a segment header (a type byte plus a 16-bit size); fewer trailing
    // bytes are ignored.
    while (buffer.bytesLeft() >= 3) {
      b_2 cue = parse(buffer, parser);
      if (cue != null) {
        cues.add(cue);
      }
    }
    return new PgsSubtitle(Collections.unmodifiableList(cues));
  }


  /**
   * Treats input that begins with 0x78 as compressed. The output buffer starts at the input size
   * and doubles whenever it fills, for example 100, then 200, then 400 bytes. The loop stops when
   * the stream ends or the inflater wants a dictionary or more input. Returns true only for a
   * finished stream, and the reset in finally readies the inflater for the next call either way.
   */
  public final boolean inflateData(byte[] data, int size) {

    if (size == 0 || data[0] != 0x78) {

      return false;
    }

    if (inflater == null) {
      inflater = new Inflater();
      inflatedData = new byte[size];
    }

    inflatedDataSize = 0;
    inflater.setInput(data, 0, size);
    try {
      while (!inflater.finished() && !inflater.needsDictionary() && !inflater.needsInput()) {
        if (inflatedDataSize == inflatedData.length) {
          inflatedData = Arrays.copyOf(inflatedData, inflatedData.length * 2);
        }
        inflatedDataSize += inflater.inflate(inflatedData, inflatedDataSize,
            inflatedData.length - inflatedDataSize);
      }
      return inflater.finished();
    } catch (DataFormatException e) {
      return false;
    } finally {
      inflater.reset();
    }
  }

  /**
   * Reads a type byte and a 16-bit body length, then hands the body to the parser. A length that
   * runs past the limit moves the position to the limit, which ends the caller's loop. Afterwards
   * the position is always set to the computed next start, so a reader that consumes fewer bytes,
   * or none for unknown types, cannot misalign the stream.
   */
  public static b_2 parse(q_2 buffer, PgsSegmentParser parser) {
    int limit = buffer.limit();
    int segmentType = buffer.readUnsignedByte();
    int segmentSize = buffer.readUnsignedShort();

    int nextSegmentStartPosition = buffer.getPosition() + segmentSize;
    if (nextSegmentStartPosition > limit) {
      buffer.setPosition(limit);
      return null;
    }
    b_2 subtitle = null;
    switch (segmentType) {
      case 20: // palette
        parser.readPalette(buffer, segmentSize);
        break;
      case 21: // object
        parser.readObject(buffer, segmentSize);
        break;
      case 22: // presentation
        parser.readPresentation(buffer, segmentSize);
        break;
      case 128: // end
        // An end segment returns whatever display set was gathered (null if it is incomplete) and
        // clears the state for the next set.
        subtitle = parser.build();
        parser.reset();
        break;
      default:
        break;
    }

    buffer.setPosition(nextSegmentStartPosition);
    return subtitle;
  }

  public static final class PgsSegmentParser {

    /**
     * Holds the joined run-length pixel data: its limit is the declared total size, and its
     * position counts how many bytes have arrived.
     */
    public final q_2 objectData;
    /**
     * Maps one-byte colour indexes to ARGB values; indexes not set by the latest palette segment
     * stay transparent.
     */
    public final int[] palette;

    public boolean hasPalette;
    public int videoWidth;
    public int videoHeight;
    public int windowX;
    public int windowY;
    public int objectWidth;
    public int objectHeight;

    public PgsSegmentParser() {
      objectData = new q_2();
      palette = new int[256];
    }

    public void reset() {
      videoWidth = 0;
      videoHeight = 0;
      windowX = 0;
      windowY = 0;
      objectWidth = 0;
      objectHeight = 0;
      objectData.reset(0);
      hasPalette = false;
    }

    /**
     * Returns null unless the sizes, a palette and every object byte are present. Decoding: a
     * non-zero byte is one pixel of that palette colour, and a zero followed by a zero switch byte
     * ends a line with no output. Otherwise bit 0x40 makes a 14-bit length using the next byte,
     * and bit 0x80 reads a colour index, else colour 0 is used. For example, 00 C1 02 07 fills 258
     * pixels with palette[7].
     */
    public b_2 build() {
      if (videoWidth == 0 || videoHeight == 0 || objectWidth == 0 || objectHeight == 0
          || objectData.limit() == 0 || objectData.getPosition() != objectData.limit()
          || !hasPalette) {
        return null;
      }

      objectData.setPosition(0);
      int[] colors = new int[objectWidth * objectHeight];
      int colorsIndex = 0;
      while (colorsIndex < colors.length) {
        int colorIndex = objectData.readUnsignedByte();
        if (colorIndex != 0) {
          colors[colorsIndex++] = palette[colorIndex];
        } else {
          int switchBits = objectData.readUnsignedByte();
          if (switchBits != 0) {
            int runLength =
                (switchBits & 0x40) == 0 ? (switchBits & 0x3F)
                    : ((switchBits & 0x3F) << 8) | objectData.readUnsignedByte();
            int color = (switchBits & 0x80) == 0 ? 0 : palette[objectData.readUnsignedByte()];
            // Clamps each run to the pixel array, so an oversized length cannot write past its
            // end.
            int limitIndex = Math.min(colorsIndex + runLength, colors.length);
            Arrays.fill(colors, colorsIndex, limitIndex, color);
            colorsIndex = limitIndex;
          }
        }
      }

      Bitmap bitmap = Bitmap.createBitmap(colors, objectWidth, objectHeight, Bitmap.Config.ARGB_8888);
      // Position and size are fractions of the video frame; for example, windowX 480 on a
      // 1920-wide video gives 0.25.
      return new b_2(bitmap, (float) windowX / videoWidth, 0,
          (float) windowY / videoHeight, 0,
          (float) this.objectWidth / videoWidth, (float) this.objectHeight / videoHeight);
    }

    public final void readPresentation(q_2 data, int sectionLength) {
      // Reads the video size, skips 11 bytes, then reads the window position; any remaining bytes
      // are skipped by parse's repositioning.
      if (sectionLength < 19) {
        return;
      }
      videoWidth = data.readUnsignedShort();
      videoHeight = data.readUnsignedShort();
      // Skip up to the window position.
      data.skipBytes(11);
      windowX = data.readUnsignedShort();
      windowY = data.readUnsignedShort();
    }

    public final void readPalette(q_2 data, int sectionLength) {
      // Segment length is 2 + 5 * number_of_palette_entries.
      if (sectionLength % 5 != 2) {
        return;
      }
      // Skip palette_id (8), palette_version_number(8).
      data.skipBytes(2);
      // The palette is cleared before filling, so indexes missing from this segment become
      // transparent.
      Arrays.fill(palette, Color.TRANSPARENT);
      // For a length of 2 + 5n, integer division gives n; for example, 12 bytes hold 2 entries.
      int entryCount = sectionLength / 5;
      for (int i = 0; i < entryCount; i++) {
        int index = data.readUnsignedByte();
        int y = data.readUnsignedByte();
        int cr = data.readUnsignedByte();
        int cb = data.readUnsignedByte();
        int a = data.readUnsignedByte();
        // Converts Y, Cr and Cb to RGB. Each channel goes through constrainValue with bounds 0 and
        // 255, and alpha fills the top byte.
        double r = y + (1.402 * (cr - 128));
        double g = y - (0.34414 * (cb - 128)) - (0.71414 * (cr - 128));
        double b = y + (1.772 * (cb - 128));
        palette[index] =
            (a << 24)
                | (b0_2.constrainValue((int) r, 0, 255) << 16)
                | (b0_2.constrainValue((int) g, 0, 255) << 8)
                | b0_2.constrainValue((int) b, 0, 255);
      }
      hasPalette = true;
    }

    /**
     * A first fragment (flag 0x80) gives a 24-bit total that includes the 4 bytes of width and
     * height, so the buffer is sized to the total minus 4, using 7 header bytes. Each fragment
     * then appends at most the space left in objectData, dropping any excess; build treats the
     * object as complete when position reaches limit.
     */
    public final void readObject(q_2 data, int sectionLength) {
      if (sectionLength < 4) {
        return;
      }
      // Skip object_id (16), object_version_number (8).
      data.skipBytes(3);
      boolean isFirstInSequence = (data.readUnsignedByte() & 0x80) != 0;
      int remainingSectionLength = sectionLength - 4;

      if (isFirstInSequence) {
        if (remainingSectionLength < 7) {
          return;
        }
        int totalObjectDataLength = data.readUnsignedInt24();
        // A total under 4 cannot even hold the width and height, so the fragment is skipped.
        if (totalObjectDataLength < 4) {
          return;
        }
        // Set the buffer up to contain objectDataLength bytes. object_width (16), object_height
        // (16).
        objectWidth = data.readUnsignedShort();
        objectHeight = data.readUnsignedShort();
        objectData.reset(totalObjectDataLength - 4);
        remainingSectionLength -= 7;
      }
      int currentObjectDataGuardPosition = objectData.getPosition();
      int currentObjectDataGuardLimit = objectData.limit();
      if (currentObjectDataGuardPosition < currentObjectDataGuardLimit && remainingSectionLength > 0) {
        int bytesToRead = Math.min(remainingSectionLength, currentObjectDataGuardLimit - currentObjectDataGuardPosition);
        data.readBytes(objectData.data, currentObjectDataGuardPosition, bytesToRead);
        objectData.setPosition(currentObjectDataGuardPosition + bytesToRead);
      }
    }
  }
}
