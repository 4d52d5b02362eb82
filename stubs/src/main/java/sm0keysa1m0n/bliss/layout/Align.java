// Stand-in for Bliss's Align (not the real enum): kept as a style; the stand-in's plain layout does not align.
package sm0keysa1m0n.bliss.layout;

public enum Align {
    CENTER
}
