// Stand-in for Bliss's Display (not the real enum): how a view lays out its children.
package sm0keysa1m0n.bliss;

public enum Display {
    FLEX
}
