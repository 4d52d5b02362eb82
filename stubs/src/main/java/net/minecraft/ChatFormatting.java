// Stand-in for Minecraft's ChatFormatting (not the real enum): the colours and styles the project's texts use.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    GREEN,
    YELLOW,
    GOLD,
    RED,
    WHITE,
    BOLD
}
