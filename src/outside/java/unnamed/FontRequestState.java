/*
 * A mutable holder for a loaded emoji metadata repository and an emoji node; both fields start as
 * null.
 */
package unnamed;

public final class FontRequestState {
    public EmojiMetadataRepo result;
    public EmojiNode metadataRepo;
}
