// Stand-in for blaze3d's PoseStack (not the real class): the stand-in renders no geometry, so it holds nothing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
