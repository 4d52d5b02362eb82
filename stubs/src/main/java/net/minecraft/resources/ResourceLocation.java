// Stand-in for Minecraft's ResourceLocation (not the real class): a namespaced id such as immerse:play.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // There is no check here; Minecraft rejects invalid characters.
        this.namespace = namespace;
        this.path = path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
