/*
 * Three-state choice: still undecided, override, or do not override.
 */
package unnamed;

public enum OverrideDecision {
    UNDECIDED,
    SHOULD_OVERRIDE,
    DO_NOT_OVERRIDE
}
