/*
 * Stand-in for a media player library's parsable byte array under the shortened name the subtitle
 * decoder imports: bytes read big-endian from a position up to a limit.
 */
package u6;

public final class q_2 {
    public byte[] data = new byte[0];
    private int position;
    private int limit;

    /** Empties the array and makes it size bytes long. */
    public void reset(int size) {
        reset(data.length < size ? new byte[size] : data, size);
    }

    /** Reads the first limit bytes of data from the start. */
    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int limit() {
        return limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) throw new IllegalArgumentException("position " + position + " past " + limit);
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return (readUnsignedShort() << 8) | readUnsignedByte();
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
