/*
 * Plain holder that stores a config, an entries list, a listener and a tag in final fields; the
 * entries list is kept as the reference passed in.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResultHolder2
{
 public static final int EMPTY_FLAGS;

 public final ResultConfig config;
 public final List entries;
 public final ResultListener listener;
 public final String tag;

 static {
  EMPTY_FLAGS = 0;
  Collections.unmodifiableList(new ArrayList<>());
 }

 public ResultHolder2(ResultConfig config, List entries, ResultListener listener, String tag)
 {
  this.config = config;
  this.entries = entries;
  this.listener = listener;
  this.tag = tag;
 }
}
