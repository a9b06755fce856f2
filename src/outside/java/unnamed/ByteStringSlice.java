/*
 * A window onto part of a shared byte array. Indexes 0 to length-1 map to bytes starting at
 * offset.
 */
package unnamed;

public final class ByteStringSlice extends ByteStringBase {
  public final int offset;
  public final int length;

  public ByteStringSlice(byte[] bytes, int offset, int length) {
    super(bytes);
    // The range is checked once here, which is what allows internalByteAt to skip its own checks.
    ByteStringBase.checkRange(offset, offset + length, bytes.length);
    this.offset = offset;
    this.length = length;
  }

  @Override
  public byte byteAt(int index) {
    // OR-ing the two values gives a negative result if index is negative or index is at least
    // length. Example: with length 4 and index 4, 4-5 is -1, so the call throws.
    if ((index | this.length - (index + 1)) < 0) {
      if (index < 0) {
        throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
      } else {
        throw new ArrayIndexOutOfBoundsException(
            "Index > length: " + index + ", " + this.length);
      }
    } else {
      return this.bytes[this.offset + index];
    }
  }

  @Override
  public byte internalByteAt(int index) {
    // No bounds check is made; callers must pass an index that is already valid.
    return this.bytes[this.offset + index];
  }

  @Override
  public int getOffset() {
    return this.offset;
  }

  @Override
  public int getLength() {
    return this.length;
  }

  @Override
  public void copyTo(byte[] target, int count) {
    // Copies count bytes from the start of the slice into target, beginning at position 0.
    System.arraycopy(this.bytes, this.offset, target, 0, count);
  }
}
