// Stand-in for Bliss's Justify (not the real enum): kept as a style; the stand-in's plain layout does not justify.
package sm0keysa1m0n.bliss.layout;

public enum Justify {
    CENTER,
    SPACE_AROUND
}
