/*
 * Builds an iterator whose kind is chosen by mode; source and order are untyped, and each branch
 * casts them to the types it needs. The File constructor fixes mode 2 and stores a top-down walk
 * direction in order. Mode 4 is the only eager branch: it drains another FileTreeIterable's
 * iterator into a list, sorts the list using order, and returns the list's iterator. Unknown modes
 * fall back to a ChainIterator over this.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sequence whose iterator depends on {@link #mode}; mode 4 returns the source's items sorted.
 */
public final class FileTreeIterable implements ItemSequence
{
    public final int mode;
    public final Object source;
    public final Object order;

 public FileTreeIterable( File file) {
  this.mode = 2;
  this.source = file;
  this.order = WalkDirection.TOP_DOWN;
 }

public FileTreeIterable(int mode, Object source, Object order) {
  this.mode = mode;
  this.source = source;
  this.order = order;
 }

 @Override
 public Iterator iterator() {
  switch (this.mode) {
   case 0:
    return new WalkIterator(new ChainIterator((SequenceSource)this.source), (ItemFilter)this.order);
   case 1:
    return new ChainIterator(this);
   case 2:
    return new WalkIterator(this);
   case 3:
    return new FlowTarget(this);
   case 4:
    FileTreeIterable sourceIterable = (FileTreeIterable)this.source;
    ArrayList list = new ArrayList();
    Iterator iterator = sourceIterable.iterator();

    while(true) {
     if (!((BaseIterator)iterator).hasNext()) {
      ListUtils.sortWith(list, (com.microsoft.clarity.g.r)this.order);
      return list.iterator();
     }

     final Object item = ((BaseIterator)iterator).next();
     list.add(item);
    }
   default:
    return new ChainIterator(this, (byte)0);
  }
 }
}
