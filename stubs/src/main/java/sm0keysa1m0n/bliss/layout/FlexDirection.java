// Stand-in for Bliss's FlexDirection (not the real enum): children side by side (ROW) or stacked (COLUMN).
package sm0keysa1m0n.bliss.layout;

public enum FlexDirection {
    ROW,
    COLUMN
}
