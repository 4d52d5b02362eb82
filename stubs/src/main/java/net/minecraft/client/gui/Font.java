// Stand-in for Minecraft's Font (not the real class): the stand-in draws text as plain characters, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
