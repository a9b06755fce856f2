/*
 * Models one axis of a widget's constraint solving with a start node, an end node and a dimension
 * node, linked into a dependency graph through targets and dependents lists. Static helpers map an
 * anchor to the node on the widget it targets, and the link methods record edges in both
 * directions. resolveConstraint waits until both anchor targets are resolved. If the size is still
 * open and matchState is 3, it chooses the size by resolution mode, then places start and end
 * flush with the span or shifted by the bias. Subclasses supply the axis-specific resolving and
 * apply steps.
 */
package unnamed;

public abstract class AxisRun implements RunDependency {
    public final DimensionNode dimension = new DimensionNode(this);
    public int groupIndex = 0;
    public boolean dirty = false;
    public final ResolutionNode startNode = new ResolutionNode(this);
    public final ResolutionNode endNode = new ResolutionNode(this);
    public RunSet run;
    public LayoutWidget widget;
    /**
     * resolveConstraint only computes a size itself when this equals 3.
     */
    public int matchState;
    public int runType = 1;
    /**
     * Selects the sizing rule used when matchState is 3: 0 takes the span, 1 takes the wrap size
     * capped by the span, 2 takes a percent of the parent, 3 takes a ratio of the other axis.
     */
    public int resolution;

    public AxisRun(LayoutWidget widget) {
        this.widget = widget;
    }

    /**
     * Records the edge both ways: widgetRun lists target as a target, and target lists widgetRun
     * as a dependent. margin is overwritten, so the last call's offset wins.
     */
    public static void addDependency(ResolutionNode widgetRun, ResolutionNode target, int offset) {
        widgetRun.targets.add(target);
        widgetRun.margin = offset;
        target.dependents.add(widgetRun);
    }

    /**
     * Index 1 and 3 map to the other widget's horizontal start and end, 2 and 4 to its vertical
     * start and end, and 5 to its vertical baseline. No target or any other index yields null.
     */
    public static ResolutionNode getAnchorNode(Anchor key) {
        int index;
        Anchor other = key.target;
        if (other != null) {
            LayoutWidget otherWidget = other.owner;
            index = ProtoCaseIndex.indexOf(other.type);
            if(index == 1) {
                return otherWidget.horizontalRun.startNode;
            } else if(index == 2) {
                return otherWidget.verticalRun.startNode;
            } else if (index == 3) {
                return otherWidget.horizontalRun.endNode;
            } else if (index == 4) {
                return otherWidget.verticalRun.endNode;
            } else if (index == 5) {
                return otherWidget.verticalRun.baseline;
            }
        }
        return null;
    }

    /**
     * max chooses the axis, 0 for horizontal and anything else for vertical. Index 1 or 2 yields
     * that run's start, 3 or 4 its end, and anything else or a missing target yields null.
     */
    public static ResolutionNode getTargetNode(Anchor key, int max) {
        int index;
        Anchor target = key.target;
        if (target != null) {
            LayoutWidget reference = target.owner;
            AxisRun referenceRun;
            if (max == 0) {
                referenceRun = reference.horizontalRun;
            } else {
                referenceRun = reference.verticalRun;
            }
            index = ProtoCaseIndex.indexOf(target.type);
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index == 4) {
                            return referenceRun.endNode;
                        }
                    } else {
                        return referenceRun.endNode;
                    }
                } else {
                    return referenceRun.startNode;
                }
            } else {
                return referenceRun.startNode;
            }
        }
        return null;
    }

    public abstract void applyToWidget();

    public abstract void clearDependencies();

    /**
     * The node depends on both the target and this run's dimension. It is registered as a
     * dependent of targetDependency and of dimensionDependency, and offset is stored as the
     * dimension factor.
     */
    public final void linkWithDimension(ResolutionNode widgetRun, ResolutionNode targetDependency, int offset, DimensionNode dimensionDependency) {
        widgetRun.targets.add(targetDependency);
        widgetRun.targets.add(this.dimension);
        widgetRun.dimensionFactor = offset;
        widgetRun.dimensionSource = dimensionDependency;
        targetDependency.dependents.add(widgetRun);
        dimensionDependency.dependents.add(widgetRun);
    }

    /**
     * top picks width (0) or height limits. For example, minWidth 50, maxWidth 0 and left 30
     * return 50, while maxWidth 100 and left 150 return 100.
     */
    public final int getLimitedDimension(int left, int top) {
        int min;
        int max;
        LayoutWidget w = this.widget;
        if (top == 0) {
            min = w.maxWidth;
            max = Math.max(w.minWidth, left);
            if (min > 0) {
                max = Math.min(min, left);
            }
            if (max != left) {
                left = max;
            }
            return left;
        } else {
            min = w.maxHeight;
            max = Math.max(w.minHeight, left);
            if (min > 0) {
                max = Math.min(min, left);
            }
            if (max != left) {
                left = max;
            }
            return left;
        }
    }

    public abstract boolean canResolve();

    public abstract void resolveDimension();

    /**
     * Reports 0 while the dimension is unresolved.
     */
    public long getResolvedValue() {
        ResolutionNode node;
        node = this.dimension;
        if (node.resolved) {
            return (long) node.value;
        }
        return (long) 0;
    }

    public final void resolveConstraint(Anchor startAnchor, Anchor endAnchor, int orientation) {
        // Both lookups return null for an anchor without a target, and the next line dereferences
        // them, so callers must pass connected anchors.
        ResolutionNode startTarget = AxisRun.getAnchorNode(startAnchor);
        ResolutionNode endTarget = AxisRun.getAnchorNode(endAnchor);
        // If either target is unresolved, the method returns without changing anything.
        if (startTarget.resolved && endTarget.resolved) {
            // Example: start target 0 with margin 8 and end target 200 with margin 8 give
            // startOffset 8, endOffset 192 and size 184.
            int startOffset = startTarget.value + startAnchor.getMargin();
            int endOffset = endTarget.value - endAnchor.getMargin();
            int size = endOffset - startOffset;
            DimensionNode dim = this.dimension;
            // Only a still-open dimension with matchState 3 gets a size chosen here; otherwise an
            // existing size is just positioned.
            if (!dim.resolved && this.matchState == 3) {
                int mode = this.resolution;
                if (mode != 0) {
                    if (mode != 1) {
                        if (mode != 2) {
                            if (mode == 3) {
                                LayoutWidget w = this.widget;
                                AxisRun horizontalRun = w.horizontalRun;
                                // When both axes are ratio-sized, neither axis derives its size
                                // from the other at this point.
                                if (horizontalRun.matchState != 3 || horizontalRun.resolution != 3
                                        || w.verticalRun.matchState != 3 || w.verticalRun.resolution != 3) {
                                    AxisRun otherRun;
                                    if (orientation == 0) {
                                        otherRun = w.verticalRun;
                                    } else {
                                        otherRun = horizontalRun;
                                    }
                                    ResolutionNode referenceNode = otherRun.dimension;
                                    if (referenceNode.resolved) {
                                        float ratio = w.dimensionRatio;
                                        int referenceSize = referenceNode.value;
                                        // Vertical divides the other axis by the ratio and
                                        // horizontal multiplies by it, with +0.5F rounding. Ratio
                                        // 2.0 turns width 300 into height 150, or height 100 into
                                        // width 200.
                                        dim.resolve(orientation == 1 ? (int) (referenceSize / ratio + 0.5F) : (int) (ratio * referenceSize + 0.5F));
                                    }
                                }
                            }
                        } else {
                            // Percent mode, for example parent width 400 and percentWidth 0.25
                            // give 100 before the min/max clamp. With no parent or an unresolved
                            // parent size, nothing is set.
                            LayoutWidget w = this.widget;
                            LayoutWidget outer = w.parent;
                            if (outer != null) {
                                AxisRun outerRun;
                                if (orientation == 0) {
                                    outerRun = outer.horizontalRun;
                                } else {
                                    outerRun = outer.verticalRun;
                                }
                                ResolutionNode diffNode = outerRun.dimension;
                                if (diffNode.resolved) {
                                    float ratio;
                                    if (orientation == 0) {
                                        ratio = w.percentWidth;
                                    } else {
                                        ratio = w.percentHeight;
                                    }
                                    dim.resolve(this.getLimitedDimension((int) (diffNode.value * ratio + 0.5F), orientation));
                                }
                            }
                        }
                    } else {
                        // Wrap mode, for example a clamped wrap size of 250 against a span of 184
                        // resolves to 184.
                        dim.resolve(Math.min(this.getLimitedDimension(dim.wrapSize, orientation), size));
                    }
                } else {
                    // Span mode takes the whole available span, limited by the widget's min and
                    // max.
                    dim.resolve(this.getLimitedDimension(size, orientation));
                }
            }
            if (dim.resolved) {
                int dimValue = dim.value;
                // An exact fit sets start and end straight to the span edges, with no bias needed.
                if (dimValue == size) {
                    this.startNode.resolve(startOffset);
                    this.endNode.resolve(endOffset);
                    return;
                }
                // Leftover space is split by the bias. For example, startOffset 8, endOffset 192,
                // dimValue 100 and bias 0.3 place start at (int)(84*0.3+8.5)=33 and end at 133.
                LayoutWidget w = this.widget;
                float ratio;
                if (orientation == 0) {
                    ratio = w.horizontalBias;
                } else {
                    ratio = w.verticalBias;
                }
                // When both anchors resolve to the same node, margins are dropped and the size is
                // centered on that node with bias 0.5.
                if (startTarget == endTarget) {
                    startOffset = startTarget.value;
                    endOffset = endTarget.value;
                    ratio = 0.5F;
                }
                // Place the resolved size inside the available span according to the bias.
                this.startNode.resolve((int) ((endOffset - startOffset - dimValue) * ratio + (startOffset + 0.5F)));
                this.endNode.resolve(this.startNode.value + dim.value);
            }
        }
    }
}
