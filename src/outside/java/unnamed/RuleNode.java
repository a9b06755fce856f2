/*
 * Base for nodes that copy themselves, test a target in two ways, and keep a children list.
 */
package unnamed;

import java.util.ArrayList;

public abstract class RuleNode
{
  public abstract RuleNode copy();
  public abstract boolean matchesEntry(MatchTarget unit);
  public abstract boolean matchesAll(MatchTarget unit);

  public ArrayList children;
}
