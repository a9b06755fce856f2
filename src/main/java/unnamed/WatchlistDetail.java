/*
 * Value holder for a watchlist's id, optional name and list of coin ids, with equality, hashing
 * and text built from all three fields.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class WatchlistDetail {
  public final String watchlistId;

  public final String watchlistName;

  public final ArrayList coinIds;

  public WatchlistDetail(String id, String name, ArrayList coinIds) {
    this.watchlistId = id;
    this.watchlistName = name;
    this.coinIds = coinIds;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else {
      if (other instanceof WatchlistDetail) {
        WatchlistDetail that = (WatchlistDetail) other;
        // Name is compared null-tolerantly, and hashCode treats a null name the same way.
        if (this.watchlistId.equals(that.watchlistId) && Intrinsics.areEqual(this.watchlistName, that.watchlistName) && this.coinIds.equals(that.coinIds)) {
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public int hashCode() {
    // The id and coinIds must be non-null, or hashing throws. Each step multiplies by 31 and adds
    // the next field's hash, and a null name contributes 0.
    var hashCode = this.watchlistId.hashCode();
    hashCode = hashCode * 31 + (this.watchlistName == null ? 0 : this.watchlistName.hashCode());
    hashCode = hashCode * 31 + this.coinIds.hashCode();
    return hashCode;
  }

  @Override
  public String toString() {
    // The text labels the fields as id, name and coinIds.
    return "WatchlistDetail(id=" + this.watchlistId + ", name=" + this.watchlistName + ", coinIds=" + this.coinIds + ")";
  }
}
