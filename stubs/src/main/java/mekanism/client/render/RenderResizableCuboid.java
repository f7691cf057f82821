// Stand-in for Mekanism: which faces of a cuboid are drawn.
package mekanism.client.render;

public class RenderResizableCuboid {
    public enum FaceDisplay {
        FRONT, BACK, BOTH
    }
}
