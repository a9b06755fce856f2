/*
 * Value holder that pairs a view tag with a list of handler tags, and builds equality, hashing and
 * text from both fields.
 */
package unnamed;

import java.util.List;

public final class VirtualChildren {
  public final List handlerTags;

  public final int viewTag;

  public VirtualChildren(int viewTag, List handlerTags) {

    this.handlerTags = handlerTags;
    this.viewTag = viewTag;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else {
      if (other instanceof VirtualChildren) {
        VirtualChildren that = (VirtualChildren) other;
        // Lists are compared with List.equals, element by element. A null handlerTags would throw
        // here and in hashCode.
        if (this.handlerTags.equals(that.handlerTags) && this.viewTag == that.viewTag) {
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Equal objects hash the same, because both this method and equals use both fields.
    return this.handlerTags.hashCode() * 31 + Integer.hashCode(this.viewTag);
  }

  @Override
  public String toString() {
    return "VirtualChildren(handlerTags=" + this.handlerTags + ", viewTag=" + this.viewTag + ")";
  }
}
